/*
 * Shows a notice dialog with four share buttons and a close button, and requests share text from
 * the server as soon as it is built. The constructor inflates the layout, sets the visibility of
 * the action rows from notStarted, wires the clicks, and then posts a share-content request. The
 * request's callback fills shareLink, or fills errorMessage when the request fails with an
 * ApiException. onClick reads both fields at tap time. A non-empty link is shared through
 * ShareUtils, otherwise a non-empty error is shown as a toast, and while the request is still
 * pending a tap does nothing.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.garritia.baseframe.net.ApiException;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.util.ShareUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AdNoticeDialog extends Dialog implements android.view.View.OnClickListener {

    private View qqButton;
    private View wechatButton;
    private View qzoneButton;
    private View weiboButton;
    private View closeButton;

    private View primaryAction;
    private View secondaryAction;

    private AdNotice notice;
    /**
     * Filled only by the asynchronous share-content response. It starts empty, so share taps made
     * before the response arrives fall through to the error branch.
     */
    private String shareLink;

    /**
     * Set only when the request fails with an ApiException. Any other exception leaves it empty,
     * so later share taps do nothing at all.
     */
    private String errorMessage;

    private Activity activity;

    public AdNoticeDialog(Activity activity, boolean notStarted, AdNotice notice) {
        super(activity, R.style.loading_dialog);
        this.shareLink = "";
        this.errorMessage = "";
        this.notice = notice;
        this.activity = activity;

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        setContentView(R.layout.layout_pop_ad_notice);

        // initViews must run before bindClickListeners, because bindClickListeners dereferences
        // the button fields that initViews assigns.
        this.initViews(notStarted);
        this.bindClickListeners();

        User user = SessionManager.getInstance().getUser();
        // Sends request type 4 when a user is signed in and their id equals the notice's sender
        // uid, and type 6 otherwise. For example, user 12 viewing a notice sent by uid 12 gets
        // type 4, and a session with no user gets type 6.
        this.loadShareInfo((user != null && user.getuId() == notice.getSenderUid()) ? 4 : 6);
    }

    private void bindClickListeners() {
        this.qqButton.setOnClickListener(this);
        this.wechatButton.setOnClickListener(this);
        this.qzoneButton.setOnClickListener(this);
        this.weiboButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    private void loadShareInfo(int shareType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(shareType));
        // The prevue id is sent as text in the "params" field. Concatenating it with "" turns the
        // value into a string.
        params.put("params", notice.getPrevueId() + "");

        ApiRequests.postFormWithAuth(String.format(ApiUrls.SHARE_CONTENT_URL), params,
                new ResponseCallback<AbsResponse<LiveShareInfo>>() {

                    @Override
                    public void onResponse(AbsResponse<LiveShareInfo> response) {
                        // Only a successful response that carries data overwrites shareLink. A
                        // failed or empty response leaves the previous value, which is empty at
                        // first.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            LiveShareInfo shareInfo = response.getData();
                            shareLink = shareInfo.getContent();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Errors that are not ApiException are dropped, so they never produce a
                        // toast.
                        if(e instanceof ApiException) {
                            errorMessage = e.getMessage();
                        }
                    }
                });
    }

    private void initViews(boolean notStarted) {
        this.qqButton = this.findViewById(R.id.share_qq);
        this.wechatButton = this.findViewById(R.id.share_wechat);
        this.qzoneButton = this.findViewById(R.id.share_qzone);
        this.weiboButton = this.findViewById(R.id.share_weibo);
        this.closeButton = this.findViewById(R.id.close);

        this.primaryAction = this.findViewById(R.id.primary_actions);
        this.secondaryAction = this.findViewById(R.id.secondary_actions);
        // Both action rows follow the same flag. They are shown when notStarted is true and
        // removed from the layout otherwise.
        this.primaryAction.setVisibility(notStarted ? View.VISIBLE : View.GONE);
        this.secondaryAction.setVisibility(notStarted ? View.VISIBLE : View.GONE);

    }

    /**
     * Changes the notice used by later taps, but shareLink stays the one fetched for the notice
     * given to the constructor.
     */
    public void setNotice(AdNotice notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View view) {
        // Every share branch follows the same order. It returns when there is no notice, uses the
        // fetched link when present, and otherwise toasts a fetched error message.
        if(view.getId() == R.id.share_qq) {
            if(null == notice) return;
            if(!TextUtils.isEmpty(shareLink)) {
                // For QQ the fetched text fills both of the text arguments, where the other
                // branches pass the app name first. The last argument is the prevue share URL with
                // the prevue id appended.
                ShareUtils.shareWebpage(activity, 1,
                        notice.getCoverOrAvatar(),
                        shareLink, shareLink, ApiUrls.PREVUE_SHARE_URL + notice.getPrevueId());
            } else if(!TextUtils.isEmpty(errorMessage)){
                ToastUtils.showToast(activity, errorMessage);
            }
        } else if(view.getId() == R.id.share_wechat) {
            if(null == notice)
                return;
            if(!TextUtils.isEmpty(shareLink)) {
                // WeChat receives the cover or avatar image, the app name, the fetched text and
                // the prevue URL.
                ShareUtils.shareToWeChat(activity,
                        notice.getCoverOrAvatar(),
                        activity.getResources().getString(com.garritia.lvdou.R.string.app_name),
                        shareLink,
                        ApiUrls.PREVUE_SHARE_URL + notice.getPrevueId());
            } else if(!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToast(activity, errorMessage);
            }
        } else if(view.getId() == R.id.share_qzone) {
            if(null == notice) return;
            if(!TextUtils.isEmpty(shareLink)) {
                // Uses the same ShareUtils.shareWebpage call as the QQ branch, with 0 instead of 1
                // and the app name as the first text argument.
                ShareUtils.shareWebpage(activity, 0,
                        notice.getCoverOrAvatar(),
                        activity.getResources().getString(com.garritia.lvdou.R.string.app_name),
                        shareLink,
                        ApiUrls.PREVUE_SHARE_URL + notice.getPrevueId());
            } else if(!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToast(activity, errorMessage);
            }
        } else if(view.getId() == R.id.share_weibo) {
            if(null == notice) return;
            if(!TextUtils.isEmpty(shareLink)) {

                ShareUtils.shareToWeibo(activity, notice.getCoverOrAvatar(),
                        activity.getResources().getString(com.garritia.lvdou.R.string.app_name),
                        shareLink,
                        ApiUrls.PREVUE_SHARE_URL + notice.getPrevueId());
            } else if(!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToast(activity, errorMessage);
            }
        } else if(view.getId() == R.id.close) {
            // Close only dismisses the dialog. No request or share state is reset.
            dismiss();
        }
    }
}
