/*
 * Shows the details of one live preview identified by an id passed in the intent. onCreate reads
 * the id and finishes at once if it is empty; otherwise it builds the views, requests the detail
 * from the server and binds click handlers. A successful response is stored in notice and rendered
 * by bindNotice. Click handlers that read notice return early while it is still null, so they do
 * nothing until the request succeeds. The order button books or cancels through AppActions, and
 * events of type 6 re-check whether the current user may see that button.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.view.RoundAngleImageView;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.Callback2;
import com.garritia.lvdou.view.dialog.AdNoticeDialog;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.garritia.lvdou.view.expandabletextview.ExpandableTextView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AdNoticeDetailActy extends BaseActivity {
    private RoundedImageView avatarView;
    private ImageView previewMask;
    private TextView nicknameText;
    private TextView titleText;
    private TextView appointmentTimeText;
    private ExpandableTextView contentText;
    private TextView orderButton;
    private RoundAngleImageView coverImage;
    private TextView infoButton;
    /**
     * Null until loadNotice succeeds; every click branch that reads it checks for null first.
     */
    private AdNotice notice;
    private ImageView overtimeIcon;
    private View orderBar;
    private TextView lawyerTagsText;
    private TextView chargeText;
    private TextView startTimeText;
    private TextView dateText;
    private RelativeLayout chatLayout;
    private LinearLayout contentLayout;
    private RelativeLayout avatarLayout;

    private void initView() {
        initTitleBar(R.id.title_rootView, R.drawable.btn_back_selector, 0, "直播预告详情");

        avatarView = (RoundedImageView) findViewById(R.id.prevue_avatar);
        previewMask = (ImageView) findViewById(R.id.prevue_mask);
        nicknameText = (TextView) findViewById(R.id.prevue_nickname);
        titleText = (TextView) findViewById(R.id.prevue_title);
        appointmentTimeText = (TextView) findViewById(R.id.prevue_time);
        contentText = (ExpandableTextView) findViewById(R.id.prevue_content);
        orderButton = (TextView) findViewById(R.id.prevue_order);
        infoButton = (TextView) findViewById(R.id.prevue_info);
        overtimeIcon = (ImageView) findViewById(R.id.overtime_icon);
        orderBar = findViewById(R.id.bottombar_layout);
        coverImage = (RoundAngleImageView) findViewById(R.id.prevue_cover);
        lawyerTagsText = (TextView) findViewById(R.id.lawyer_tags);
        chargeText = (TextView) findViewById(R.id.charge);
        startTimeText = (TextView) findViewById(R.id.start_time);
        dateText = (TextView) findViewById(R.id.date);
        chatLayout = (RelativeLayout) findViewById(R.id.prevue_chat);
        contentLayout = (LinearLayout) findViewById(R.id.prevue_content_layout);
        avatarLayout = (RelativeLayout) findViewById(R.id.prevue_info_layout);

    }

    /**
     * Set once in onCreate from the intent. It is used in the request URL and, parsed as a long,
     * when booking or cancelling.
     */
    private String prevueId;

    private void loadNotice() {
        showInteractingProgressDialog("加载中");

        // A guest has no user, so 0 is sent as the user id in the URL.
        long userId = 0;
        if (SessionManager.getInstance().getUser() != null) {
            userId = SessionManager.getInstance().getUserId();
        }
        Map<String, String> params = new HashMap<>();
        params.put("prevueId", prevueId);
        // The URL is formatted with userId first and prevueId second, and the same id is also sent
        // as a request parameter.
        ApiRequests.request(String.format(ApiUrls.PREVUE_DETAIL_URL, userId, prevueId), params, new ResponseCallback<AbsResponse<AdNotice>>() {
            @Override
            public void onResponse(AbsResponse<AdNotice> response) {
                dismissInteractingProgressDialog();

                // A null response, an unsuccessful flag or missing data all count as failure.
                // notice then stays null and the views stay unbound.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    ToastUtils.showToast(AdNoticeDetailActy.this, AdNoticeDetailActy.this.getString(R.string.get_prevue_info_error));
                    return;
                }
                notice = response.getData();
                bindNotice(notice);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                ToastUtils.showToast(AdNoticeDetailActy.this, AdNoticeDetailActy.this.getString(R.string.get_prevue_info_error));
            }
        });
    }

    /**
     * avatarView is not bound here; bindNotice gives it its listener once data has arrived.
     */
    private void bindClickListeners() {
        orderButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        chatLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
    }

    /**
     * Expects a notice with a sender whose lawyer tags string is not null, since methods are
     * called on both without checks.
     */
    public void bindNotice(AdNotice notice) {
        previewMask.setVisibility(View.VISIBLE);
        AppActions.loadAvatar(AdNoticeDetailActy.this, avatarView, notice.getSender().getAvatarThubmnail(), notice.getSender().getGender(), notice.getSender().getVerifiedStatus());
        avatarView.setOnClickListener(this);

        AppActions.loadImage(AdNoticeDetailActy.this, coverImage, notice.getCover());

        // Commas become bars for display, so tags "a,b" show as "a|b".
        lawyerTagsText.setText(notice.getSender().getLawyerTags().replace(",", "|"));
        // The charge number is followed by the per-minute unit, so a charge of 5 shows as "5元 /
        // 分钟".
        chargeText.setText(new StringBuilder(notice.getSender().getCharge() + "").append("元 / 分钟"));

        // The overtime branch hides the order controls. The other branch shows the info button and
        // bar but leaves orderButton alone. The sender check below runs in both cases and sets
        // orderButton's visibility last.
        if (this.notice.isOverTime()) {
            overtimeIcon.setVisibility(View.VISIBLE);
            infoButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);
            orderBar.setVisibility(View.GONE);
        } else {
            overtimeIcon.setVisibility(View.GONE);
            infoButton.setVisibility(View.VISIBLE);
            orderBar.setVisibility(View.VISIBLE);
        }

        orderButton.setText(this.notice.isOrdered() ? "取消预约" : "立即预约");
        // The button is hidden only when a logged-in user is the sender; guests and other users
        // see it. onEvent applies the same rule.
        if (SessionManager.getInstance().getUser() == null || SessionManager.getInstance().getUser().getuId() != notice.getSenderUid()) {
            orderButton.setVisibility(View.VISIBLE);
        } else {
            orderButton.setVisibility(View.GONE);
        }

        // The formatted time is split on spaces, with the date part at index 0 and the time part
        // at index 1. An empty part clears its view.
        String[] times = TimeUtils.formatDateTime(notice.getLiveTime()).split(" ");
        if (!TextUtils.isEmpty(times[1])) {
            startTimeText.setText(times[1]);
        } else {
            startTimeText.setText("");
        }
        if (!TextUtils.isEmpty(times[0])) {
            dateText.setText(times[0]);
        } else {
            dateText.setText("");
        }

        nicknameText.setText(notice.getSender().getNickName());
        titleText.setText(notice.getTitle());
        appointmentTimeText.setText(new StringBuilder("相约").append(TimeUtils.formatLiveTime(notice.getLiveTime())));

        // Null or empty content hides the whole content block instead of showing an empty
        // expandable text.
        if (!TextUtils.isEmpty(notice.getContent())) {
            contentText.setText(notice.getContent());
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the first info click and reused after that, so it keeps the notice it was built
     * with.
     */
    AdNoticeDialog introDialog;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            case R.id.tb_left://返回
                finishActivityWithOk();
                break;
            case R.id.prevue_info:
                if (notice == null) {
                    return;
                }

                if (introDialog == null) {
                    introDialog = new AdNoticeDialog(this, false, notice);
                }
                introDialog.show();
                break;
            case R.id.prevue_chat:
                // Checks run in order. A guest is sent to login, and a user with isChecked set
                // gets a tip. Then the notice must be loaded, and calling oneself is refused
                // before the call dialog opens.
                User user = SessionManager.getInstance().getUser();
                if (user == null) {
                    intent = new Intent(this, LoginActy.class);
                    startActivity(intent);
                    return;
                } else if (user.isChecked()) {
                    ToastUtils.showToast(this, getResources().getString(R.string.logout_mobile_tips));
                    return;
                }
                if (notice == null) {
                    return;
                }
                if (user.getuId() == notice.getSender().getuId()) {
                    ToastUtils.showToast(this, "不能与自己发起直连");
                    return;
                }

                new CallLawyerDialog(this, notice.getSender()).show();
                break;
            case R.id.prevue_info_layout://跳到用户资料
            case R.id.prevue_avatar:
                // Rapid repeat clicks are dropped before anything else, so the profile screen is
                // not opened twice.
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                if (notice == null) {
                    return;
                }
                // A guest can never be the sender, so isSelf is false for this path.
                if (SessionManager.getInstance().getUser() == null) {
                    intent = new Intent(this, UserInfoActy.class);
                    intent.putExtra("userInfo", notice.getSender());
                    intent.putExtra("isSelf", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(this, UserInfoActy.class);
                intent.putExtra("userInfo", notice.getSender());
                // isSelf is true only when the sender's uId equals the logged-in user's uId.
                intent.putExtra("isSelf", notice.getSender().getuId() == (SessionManager.getInstance().getUser()).getuId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.prevue_order:
                // Booking and cancelling both need a login, so a guest is sent to the login screen
                // instead.
                if (SessionManager.getInstance().getUser() == null) {
                    intent = new Intent(this, LoginActy.class);
                    startActivity(intent);
                    return;
                }
                if (notice == null) {
                    return;
                }
                // An ordered notice is cancelled and any other is booked. Both calls parse
                // prevueId with Long.valueOf, which throws NumberFormatException for a non-numeric
                // id.
                if (notice.isOrdered()) {
                    AppActions.cancelPrevue(Long.valueOf(prevueId), new Callback2() {
                        @Override
                        public void onComplete() {
                            // The flag and label change only inside onComplete, keeping the stored
                            // notice in step with the button's new text.
                            notice.setIsOrdered(0);
                            orderButton.setText("立即预约");
                            ToastUtils.showToast(AdNoticeDetailActy.this, "取消预约成功");
                        }
                    });
                    return;
                }

                AppActions.bookPrevue(Long.valueOf(prevueId), new Callback2() {
                    @Override
                    public void onComplete() {
                        // Mirrors the cancel path: the flag becomes 1 and the label switches to
                        // the cancel text once booking completes.
                        notice.setIsOrdered(1);
                        orderButton.setText("取消预约");
                        ToastUtils.showToast(AdNoticeDetailActy.this, "预约成功");
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_adnotice_detail);
        eventBus.register(this);

        // A null or empty id finishes the activity before any view is looked up. Registration has
        // already happened above, so the unregister in onDestroy still matches it.
        prevueId = getIntentData();
        if (TextUtils.isEmpty(prevueId)) {
            finishActivity();
            return;
        }
        initView();
        loadNotice();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    public void onEvent(final EventMessage event) {
        // The view change is posted to the UI thread, because the delivering thread is not fixed
        // here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only type 6 events act, and only after notice has loaded, since the sender
                // comparison needs it.
                if (event.getType() == 6 && notice != null) {
                    // 根据当前用户刷新预约按钮的显示
                    if (SessionManager.getInstance().getUser() == null || SessionManager.getInstance().getUser().getuId() != notice.getSenderUid()) {
                        orderButton.setVisibility(View.VISIBLE);
                    } else {
                        orderButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
