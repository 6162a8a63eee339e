/*
 * Shows a viewer the end-of-show screen for the Live in the "live" extra: the cover, the
 * publisher's avatar and nickname, and a watcher count fetched from the server. onCreate reads the
 * Live and its publisher, finds views, wires clicks, sets panel visibility and then binds data.
 * The order matters because updatePanels and bindData both set the profile button's visibility,
 * and the later call wins. The avatar and the profile button open the publisher's UserInfoActy;
 * the close button and Back finish the screen.
 */
package com.garritia.lvdou.ui.acty.ilive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.WatchObject;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.AppActions;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class LiveUserExitActivity extends BaseActivity {

    private ImageView coverImage;

    private RoundedImageView avatar;

    private TextView nickName;

    private TextView watchCountText;

    private LinearLayout panelOne,panelTwo,panelThree,panelFour;

    private TextView userInfoButton;

    private TextView closeButton;

    private Live live;

    /**
     * Starts at 0 and is replaced only by a successful response, so a failed request displays 0.
     */
    private int watchPeopleNum = 0;

    /**
     * Stays null when the intent carries no Live; bindData and openUserInfo dereference it.
     */
    private User publisher;

    private User currentUser;

    private void bindData(){
        currentUser = SessionManager.getInstance().getUser();
        // Hidden for a visitor who isn't logged in and for the publisher viewing their own show,
        // e.g. uId 7 on a show published by uId 7; anyone else sees it.
        userInfoButton.setVisibility(currentUser==null || currentUser.getuId()==live.getPublisher().getuId() ?
                View.GONE : View.VISIBLE);
        requestWatchCount();
        AppActions.loadAvatar(this, avatar, publisher.getAvatarThubmnail(), publisher.getGender(), publisher.getVerifiedStatus());
        nickName.setText(publisher.getNickName());
        AppActions.loadImage((Context) this, coverImage, live.getCoverUrl(), 1);
    }

    private void setClickListeners(){
        avatar.setOnClickListener(this);
        userInfoButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }



    private void openUserInfo(){
        Intent intent = new Intent(this, UserInfoActy.class);
        intent.putExtra("userInfo", publisher);
        // isSelf is always false here, so the profile opens in its other-user form.
        intent.putExtra("isSelf", false);
        startActivity(intent);
    }

    private void requestWatchCount(){
        Map<String,String> map = new HashMap<>();
        map.put("liveId", String.valueOf(live.getLiveId()));
        ApiRequests.<AbsResponse<WatchObject>>postFormWithAuth(ApiUrls.WATCH_PEOPLE_NUM, map, new ResponseCallback<AbsResponse<WatchObject>>() {
            @Override
            public void onResponse(AbsResponse<WatchObject> response) {
                // Both the success path and the error path refresh the text, so the field always
                // shows a number once the request settles.
                if(response!= null && response.isSuccess() && response.getData()!=null){
                    watchPeopleNum = response.getData().getWatchPeopleNum();
                }
                refreshWatchCount();
            }

            @Override
            public void onError(Request request, Exception ex) {
                refreshWatchCount();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acty_live_user_exit_layout);
        live = (Live)getIntent().getSerializableExtra("live");
        // The publisher is taken from the Live only when the extra is present.
        if(live!=null){
            publisher = live.getPublisher();
        }
        initViews();
        setClickListeners();
        updatePanels();
        bindData();
    }

    private void updatePanels(){
        // panelTwo is used to tell whether the layout has the four-panel arrangement. If it does,
        // panels one and three show, while two and four turn INVISIBLE and keep their space. If it
        // doesn't, panelOne is removed with GONE.
        if(panelTwo!=null){
            panelOne.setVisibility(View.VISIBLE);
            panelTwo.setVisibility(View.INVISIBLE);
            panelThree.setVisibility(View.VISIBLE);
            panelFour.setVisibility(View.INVISIBLE);
        }else{
            panelOne.setVisibility(View.GONE);
        }
        // bindData runs after this and may hide the button again for a logged-out user or the
        // publisher.
        userInfoButton.setVisibility(View.VISIBLE);
    }

    private void initViews(){
        coverImage = findViewById(R.id.cover_image);
        avatar = findViewById(R.id.avatar);
        nickName = findViewById(R.id.nick_name);
        watchCountText = findViewById(R.id.watch_count_text);
        panelOne = findViewById(R.id.panel_one);
        panelTwo = findViewById(R.id.panel_two);
        panelThree = findViewById(R.id.panel_three);
        panelFour = findViewById(R.id.panel_four);
        userInfoButton = findViewById(R.id.look_user_info);
        closeButton = findViewById(R.id.close_btn);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.avatar:
            case R.id.look_user_info:
                openUserInfo();
                break;
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void refreshWatchCount(){
        // The count is turned into text by string concatenation, so 0 shows as "0".
        watchCountText.setText(watchPeopleNum+"");
    }
}
