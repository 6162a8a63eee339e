/*
 * Shows an end-of-live summary for either the host or a viewer; the role depends on which activity
 * argument is non-null. The host sees total watches, new fans and income from the CloseLiveObject,
 * with no profile button. A viewer gets the watcher count from the server and may open the
 * publisher's profile, which first fetches the publisher's verification status and then either
 * opens UserInfoActy or finishes the live screen. The constructor must run initViews,
 * updateVisibility, bindClickListeners and bindData in that order, because each later step uses
 * the views and the settings made before it.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CloseLiveObject;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.WatchObject;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LiveHostActy;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.util.AppActions;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class LiveEndDialog extends Dialog implements View.OnClickListener {

    private View rootView;    // 根View

    private ImageView coverImage;	// 封面图片

    private RoundedImageView avatarImage;			    // 头像
    private TextView nicknameText;			    // 昵称

    private TextView watchTotalText;			    // 观看次数
    private LinearLayout statsLayout; 		// 统计布局
    private LinearLayout memberStatsLayout;		// 会员统计布局
    private LinearLayout fansLayout;
    private LinearLayout incomeLayout;
    private TextView fansAddedText;			    // 新增粉丝数量
    private TextView incomeText;				// 收益

    private TextView profileButton;			    // 查看我的TA的资料按钮
    private TextView closeButton;			    // 关闭按钮

    private View divider;			    // 分割线

    /**
     * Stays 0 when the watch-count request fails or returns no data, so the viewer then sees "0".
     */
    private int watchPeopleNum = 0;

    /**
     * A non-null host activity selects host mode throughout; otherwise memberActivity is used.
     */
    private LiveHostActy hostActivity;

    private LiveMemberActy memberActivity;

    private Live live;						    // 直播信息
    private CloseLiveObject closeLiveObject;	// 结束直播的信息
    private Context context;				    // 上下文
    private User publisher;				    // 直播者
    private User currentUser;

    private Animation enterAnimation;			// 进入动画
    private Animation exitAnimation;			// 退出动画

    /**
     * Finishes the host activity when it is set, otherwise the member activity, so in viewer mode
     * memberActivity must be non-null.
     */
    private void exitLive() {
        if (hostActivity != null) {
            hostActivity.finish();
        } else {
            memberActivity.finish();
        }
    }

    private void bindClickListeners() {
        avatarImage.setOnClickListener(this);		// 头像点击
        profileButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);	    // 关闭按钮
    }

    /**
     * Does nothing for the host. For a viewer, the publisher's id is passed on and
     * checkUserAndOpenInfo decides the result.
     */
    private void openPublisherProfile() {
        if (hostActivity == null) {
            checkUserAndOpenInfo(publisher.getuId() + "");
        }
    }

    /**
     * Both the success and the error path call showWatchCount, so the label is always written,
     * keeping 0 on failure.
     */
    private void loadWatchCount() {
        // 封装参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(live.getLiveId()));

        ApiRequests.postFormWithAuth(ApiUrls.LIVE_WATCH_COUNT, params, new ResponseCallback<AbsResponse<WatchObject>>() {
            @Override
            public void onResponse(AbsResponse<WatchObject> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    watchPeopleNum = response.getData().getWatchPeopleNum();
                }

                showWatchCount();
            }

            @Override
            public void onError(Request request, Exception e) {
                showWatchCount();
            }
        });
    }

    private void bindData() {
        // Viewer mode fetches the count from the server; host mode reads closeLiveObject, which
        // must then be non-null.
        if (memberActivity != null) {
            // Overrides the VISIBLE set by updateVisibility, since bindData runs later. The button
            // shows only for a logged-in user who is not the publisher.
            profileButton.setVisibility(currentUser != null && currentUser.getuId() != live.getPublisher().getuId() ? View.VISIBLE : View.GONE);

            loadWatchCount();	// 加载观看次数
        } else {
            // 直播收益
            watchTotalText.setText(closeLiveObject.getWatchTotal() + "");
            fansAddedText.setText(closeLiveObject.getFansAddedNum() + "");
            incomeText.setText(closeLiveObject.getIncome() + "");
        }

        AppActions.loadAvatar(context, avatarImage, publisher.getAvatarThubmnail(), publisher.getGender(), publisher.getVerifiedStatus());

        nicknameText.setText(publisher.getNickName());								    // 昵称

        AppActions.loadImage(context, coverImage, live.getCoverUrl(), 1);	// 封面图片
    }

    private void updateVisibility() {
        if (hostActivity != null) {
            statsLayout.setVisibility(View.VISIBLE);
            profileButton.setVisibility(View.GONE);
        } else {
            // When the layout has no member_stats_layout, the whole stats block is hidden.
            // Otherwise the member stats and income are made invisible but keep their space, fans
            // stays visible and the divider is removed.
            if (memberStatsLayout != null) {
                statsLayout.setVisibility(View.VISIBLE);
                memberStatsLayout.setVisibility(View.INVISIBLE);

                fansLayout.setVisibility(View.VISIBLE);
                incomeLayout.setVisibility(View.INVISIBLE);

                divider.setVisibility(View.GONE);
            } else {
                statsLayout.setVisibility(View.GONE);
            }

            profileButton.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_live_end, null);
        setContentView(rootView);

        coverImage = (ImageView)rootView.findViewById(R.id.cover_img);    // 封面图片
        avatarImage = (RoundedImageView)rootView.findViewById(R.id.avatar_img);	    // 头像
        nicknameText = (TextView)rootView.findViewById(R.id.nickname_txtv);		    // 昵称

        watchTotalText = (TextView)rootView.findViewById(R.id.watch_total_txtv);	    // 观看次数
        statsLayout = (LinearLayout)rootView.findViewById(R.id.stats_layout);	    // 统计布局
        memberStatsLayout = (LinearLayout) rootView.findViewById(R.id.member_stats_layout);
        divider = rootView.findViewById(R.id.stat_divider);

        fansLayout = (LinearLayout)rootView.findViewById(R.id.fans_layout);
        incomeLayout = (LinearLayout)rootView.findViewById(R.id.income_layout);

        fansAddedText = (TextView)rootView.findViewById(R.id.fans_added_txtv);	    // 新增粉丝数量
        incomeText = (TextView)rootView.findViewById(R.id.income_txtv);			    // 收益

        profileButton = (TextView)rootView.findViewById(R.id.profile_btn);		    // 查看我的TA的资料
        closeButton = (TextView)rootView.findViewById(R.id.close_btn);				// 关闭按钮

        // Full-display size. context must be a FragmentActivity for this cast.
        Display display = ((FragmentActivity)context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);
    }

    /**
     * Constructor
     * @param context
     */
    public LiveEndDialog(Context context, Live live, CloseLiveObject closeLiveObject, LiveHostActy liveHostActy, LiveMemberActy liveMemberActy) {
        super(context, R.style.LiveEndDialogStyle);
        this.context = context;
        this.live = live;
        this.closeLiveObject = closeLiveObject;
        this.hostActivity = liveHostActy;
        this.memberActivity = liveMemberActy;

        // May be null; bindData checks for that before comparing ids.
        currentUser = SessionManager.getInstance().getUser();
        publisher = live.getPublisher();

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);

        setCanceledOnTouchOutside(true);

        initViews();	            // 初始化公共视图组件
        updateVisibility();         // 根据角色更新视图显隐
        bindClickListeners();	    // 绑定视图点击事件监听器
        bindData();
    }

    private void showWatchCount() {
        watchTotalText.setText(watchPeopleNum + "");	    // 更新总观众数量
    }

    // 查询用户认证状态：已认证则打开资料页，否则关闭直播页
    public void checkUserAndOpenInfo(String uId) {
        final Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        // The uId is both appended to the URL and sent as a form field.
        ApiRequests.postFormWithAuth(ApiUrls.USER_INFO + uId, params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if(response == null || !response.isSuccess() || response.getData() == null){
                    return;
                }
                // Any status other than 2 finishes the live screen instead of opening the profile.
                // A failed or empty response, or a network error, does nothing.
                if(response.getData().getVerifiedStatus()!= 2) {
                            exitLive();
                } else {
                    Intent intent = new Intent(context, UserInfoActy.class);
                    // Passes the publisher object taken from live, not the user just fetched.
                    intent.putExtra("userInfo", publisher);
                    intent.putExtra("isSelf", false);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * Display the dialog
     */
    public void showWithAnimation(boolean isHost) {
        // Only the host gets the enter animation; for a viewer the dialog just appears.
        super.show();

        if (isHost) {
            rootView.startAnimation(enterAnimation);
        }
    }

    /**
     * Dismiss the dialog
     */
    @Override
    public void dismiss() {
        exitAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                LiveEndDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(exitAnimation);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the activity behind the dialog without dismissing it first; context must
        // be a FragmentActivity.
        FragmentActivity fragmentActivity = (FragmentActivity)context;
        fragmentActivity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the profile button share one handler; in host mode
            // openPublisherProfile does nothing.
            case R.id.avatar_img:		// 打开用户信息页面
            case R.id.profile_btn:
                openPublisherProfile();
                break;
            case R.id.close_btn:		// 关闭按钮
                // Closing finishes the live activity rather than just dismissing this dialog.
                exitLive();
                break;
        }
    }
}
