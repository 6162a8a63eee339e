/*
 * Shows a centered popup with a user's profile card in a live room and handles the card's buttons.
 * On its first call, show2 builds the PopupWindow and the LiveHostMenuView. Then loadHostInfo
 * fetches the user, checkFollowState settles whether the logged-in user follows them, and
 * showPopup binds and displays the card. A successful follow or unfollow flips the local following
 * flag, sets followChanged and reloads the user, so the next pass skips the follow-state query and
 * uses the local flag. The popup appears only after the user request succeeds, and after the
 * follow-state query too when one is made.
 */
package com.garritia.lvdou.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Follow;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.view.LiveHostMenuView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveHostInfoPopup {
    private Context context;
    private PopupWindow popupWindow;
    private LiveHostMenuView contentView;
    private View anchorView;
    private User hostUser;
    private User currentUser;
    /**
     * Whether currentUser follows hostUser; set from the follow-state query or by a successful
     * follow or unfollow, and passed to the card.
     */
    private boolean following = false;
    /**
     * Reset to false by show2; once a follow or unfollow succeeds it makes checkFollowState trust
     * following instead of asking the server again.
     */
    private boolean followChanged = false;
    private long liveId;
    /**
     * Read by showPopup on each display, so setLiveHoster takes effect at the next show.
     */
    private boolean liveHoster = false;

    /**
     * The user id goes both at the end of the URL and in the form. On success with data the
     * returned user replaces hostUser and the follow check runs; on failure, empty data or error
     * nothing happens and no popup is shown.
     */
    private void loadHostInfo(final User user) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", user.getuId() + "");
        ApiRequests.postFormWithAuth(ApiUrls.USER_INFO + user.getuId(), params, new ResponseCallback<AbsResponse<User>>() {

            @Override
            public void onResponse(AbsResponse<User> response) {

                if (response != null && response.isSuccess() && response.getData() != null) {
                    User myUser = response.getData();
                    hostUser = myUser;
                    checkFollowState();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Uses the application context, so it does not depend on this popup's context; a null message
     * is ignored.
     */
    protected static void showToast(String msg) {
        if (msg != null) {
            Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void cancelFollow() {
        // A LinkedHashMap keeps followedId before uId in the JSON body; followUser builds the same
        // body for the same URL but sends it through postJson instead of postRaw.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("followedId", hostUser.getuId());//被关注人的Id
        params.put("uId", currentUser.getuId());//关注人的Id
        String json = JsonUtils.toJson(params);

        ApiRequests.postRaw(ApiUrls.FOLLOW, json, new ResponseCallback<AbsResponse<Object>>() {

            @Override
            public void onResponse(AbsResponse<Object> response) {

                if (response != null && response.isSuccess()) {
                    following = false;
                    followChanged = true;
                    showToast("取消关注成功");
                    SessionManager.getInstance().trackEvent(context, "UM_UNFOCU_COUNT");
                    // Reloading the user leads back through checkFollowState, which, with
                    // followChanged now true, shows the card again using the local following flag.
                    loadHostInfo(hostUser);
                } else {
                    showToast("取消关注失败");
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                showToast("取消关注失败");
            }
        });
    }

    private void followUser() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("followedId", hostUser.getuId());//被关注人的Id
        params.put("uId", currentUser.getuId());//关注人的Id
        String json = JsonUtils.toJson(params);

        ApiRequests.postJson(ApiUrls.FOLLOW, json, new ResponseCallback<AbsResponse<Object>>() {

            @Override
            public void onResponse(AbsResponse<Object> response) {

                if (response != null && response.isSuccess()) {
                    following = true;
                    followChanged = true;
                    showToast("关注成功");
                    SessionManager.getInstance().trackEvent(context, "UM_FOCU_COUN");
                    loadHostInfo(hostUser);
                    // Only a follow, not an unfollow, also posts a live-room message with the
                    // follow_anchor text for the current liveId.
                    sendLiveMessage(2, 5, context.getString(R.string.follow_anchor), liveId);

                } else {
                    showToast("关注失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                showToast("关注失败");
            }
        });
    }

    /**
     * A changed follow state or no logged-in user shows the popup at once without a request;
     * otherwise the server is asked. With no user, following keeps its previous value.
     */
    private void checkFollowState() {
        AppLog.info("LiveHostInfoPopupWindow", "uid==" + hostUser.getuId());

        if (followChanged) {
            showPopup();
            return;
        }

        if (currentUser==null) {
            showPopup();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("followedId", String.valueOf(hostUser.getuId()));
        params.put("userId", String.valueOf(currentUser.getuId()));
        ApiRequests.postFormWithAuth(ApiUrls.FOLLOW_STATE, params, new ResponseCallback<AbsResponse<Follow>>() {
            @Override
            public void onResponse(AbsResponse<Follow> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // An isFollowed of 1 means following; any other value means not following. The
                    // popup is shown only on success with data; failures and errors leave it
                    // hidden.
                    following = response.getData().getIsFollowed() == 1;
                    showPopup();
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    private void showPopup() {
        contentView.setLiveHoster(liveHoster);
        contentView.bindUser(hostUser, following);
        // Centered in the window that holds anchorView, with no offset.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    /**
     * popupWindow is created in show2, so dismiss and isShowing need show2 to have run first.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Needs a logged-in currentUser; the outcome of the request is ignored in both callbacks.
     */
    public void sendLiveMessage(int type, int conentType, String content, long liveId) {
        //用户发comment，
        Map<String, String> params = new HashMap<>();
        params.put("uId", "" + currentUser.getuId());
        params.put("type", "" + type);
        params.put("contentType", "" + conentType);
        params.put("content", content);
        params.put("liveId", "" + liveId);

        ApiRequests.deleteWithAuth(ApiUrls.SEND_LIVE_MESSAGE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


    /**
     * context, anchorView and liveId are updated on every call, but the window and menu view are
     * built only on the first one. The click listener captures the context parameter of that first
     * call, and memberMode from later calls has no effect.
     */
    public void show2(final Context context, final View anchorView, final User user, int memberMode, long liveId) {
        this.context = context;
        this.anchorView = anchorView;
        followChanged = false;
        this.liveId = liveId;
        if (popupWindow == null) {
            contentView = new LiveHostMenuView(anchorView.getContext(), memberMode, new LiveHostMenuView.OnMenuClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    switch (view.getId()) {
                        case R.id.btn_close:
                            popupWindow.dismiss();
                            break;
                        case R.id.btn_avatar:
                            intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("userInfo", hostUser);
                            User loginUser = SessionManager.getInstance().getUser();
                            // isSelf is true only when a user is logged in and has the same id as
                            // hostUser.
                            if (loginUser != null && hostUser.getuId() == loginUser.getuId()) {
                                intent.putExtra("isSelf", true);
                            } else {
                                intent.putExtra("isSelf", false);
                            }
                            intent.putExtra("isFromLive", true);
                            context.startActivity(intent);
                            break;
                        case R.id.btn_talking:
                            if (currentUser == null) {
                                ToastUtils.showToast(context, "请您先登录");
                                break;
                            }

                            intent = new Intent(context, MessageChatActivity.class);
                            // otherID is always the host. When the logged-in user's isChecked() is
                            // true, the host is sent as sender and the logged-in user as receiver;
                            // otherwise the roles are reversed.
                            if (SessionManager.getInstance().getUser().isChecked()) {
                                intent.putExtra("otherID", hostUser.getuId() + "");
                                intent.putExtra("senderUid", hostUser.getuId() + "");
                                intent.putExtra("receiverUid", SessionManager.getInstance().getUser().getuId() + "");
                            } else {
                                intent.putExtra("otherID", hostUser.getuId() + "");
                                intent.putExtra("senderUid", SessionManager.getInstance().getUser().getuId() + "");
                                intent.putExtra("receiverUid", hostUser.getuId() + "");

                            }

                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                            break;
                        case R.id.btn_follow:
                            // Login is checked against the session here rather than the
                            // currentUser captured in show2; the following flag then picks which
                            // request is sent.
                            if (SessionManager.getInstance().getUser() == null) {
                                ToastUtils.showToast(context, "请您先登录");
                                break;
                            }
                            if (following) {
                                cancelFollow();
                            } else {
                                followUser();
                            }
                            break;
                        case R.id.btn_up_mic:
                            // 上麦
                            if (context instanceof LiveMemberActy && !((LiveMemberActy) context).canShowCard()) {
                                break;
                            }
                            if (context instanceof LiveMemberActy) {
                                ((LiveMemberActy) context).showCard();
                            }
                            break;
                    }
                }
            });

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background set, touches outside dismiss the popup; being focusable, it also
            // receives key events such as back.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }

        // Refreshed on each call, so a login or logout between shows is picked up before the user
        // is loaded.
        currentUser = SessionManager.getInstance().getUser();
        loadHostInfo(user);
    }

    public void setLiveHoster(boolean liveHoster) {
        this.liveHoster = liveHoster;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

}
