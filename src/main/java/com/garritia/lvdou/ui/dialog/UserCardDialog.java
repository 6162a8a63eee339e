/*
 * Pops up a profile card for a live-room user at the bottom of the window, and builds its views
 * again on each show. The card has a home-page button. When the self flag is set and the user is
 * not the signed-in one, it also has a follow button that posts a follow request. setSelf and
 * setChatFragment hold state that is read later: the flag when show runs, and the fragment when
 * the follow reply arrives. Set both before calling show.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.DisplayUtil;
import com.garritia.baseframe.utils.JsonUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.ui.WsxPersonalAct;
import com.garritia.lvdou.ui.fragment.WsxChatRoomMiniFragment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 直播间里点头像弹出的名片：昵称、签名、看主页；主播的名片可以关注，关注后在聊天室里告知
 */
public class UserCardDialog extends PopupWindow {
    private boolean self;
    private WsxChatRoomMiniFragment chatFragment;

    public UserCardDialog() {
        // Full width and wrap height. Focusable so the popup takes input, and outside-touchable
        // with a background so a tap outside dismisses it.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /** 名片是直播间主播的 */
    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setChatFragment(WsxChatRoomMiniFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public void show(final Activity activity, View anchor, final User user) {
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dip2px(activity, 16);
        card.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(activity);
        name.setText(user.getNickName());
        name.setTextSize(18);
        card.addView(name);
        TextView signature = new TextView(activity);
        signature.setText(user.getSignature());
        card.addView(signature);

        Button home = new Button(activity);
        home.setText(R.string.user_card_home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the new page starts, so the card is gone when that page opens.
                dismiss();
                Intent intent = new Intent(activity, WsxPersonalAct.class);
                intent.putExtra(BaseActivity.STRING_DATA, String.valueOf(user.getuId()));
                intent.putExtra("isFromLive", true);
                activity.startActivity(intent);
            }
        });
        card.addView(home);

        // The follow button is left out of the user's own card, judged by comparing the signed-in
        // id with the card's id.
        if (self && UserManager.getInstance().getUserId() != user.getuId()) {
            final Button follow = new Button(activity);
            follow.setText(R.string.live_follow_host);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(activity, user, follow);
                }
            });
            card.addView(follow);
        }
        setContentView(card);
        // The anchor only supplies the window; with bottom gravity and zero offsets the card sits
        // on the window's bottom edge.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void follow(final Activity activity, User user, final View button) {
        // LinkedHashMap keeps followedId before uId in the JSON body.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("followedId", user.getuId());
        params.put("uId", UserManager.getInstance().getUserId());
        HttpClient.post(ApiUrls.FOLLOW, JsonUtil.toJson(params), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Hiding the button prevents a second follow from the same card. The chat room is
                // told only when a fragment was set.
                button.setVisibility(View.GONE);
                if (chatFragment != null) {
                    chatFragment.sendFollowMessage();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure the button stays, so the user can try again, and the server's message
                // is shown.
                ToastUtils.show(activity, errorMsg);
            }
        });
    }
}
