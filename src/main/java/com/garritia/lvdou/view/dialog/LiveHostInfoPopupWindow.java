/*
 * Popup card for a user in a live room, with buttons for their profile page, following, reporting
 * and private chat. show stores the call data, builds the view and the PopupWindow on the first
 * call only, then fetches the user's info. A successful reply triggers a follow-status query, and
 * only that query's success calls showContent, which shows the popup centred on the anchor. A
 * follow change sets isFocusClick, so the refresh that follows skips the status query and uses the
 * locally known state; show clears the flag again. Creating a follow also posts a barrage to the
 * room.
 */
package com.garritia.lvdou.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.utils.LogUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Follow;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.view.LiveHostInfoView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveHostInfoPopupWindow {
	private Context context;
	
	private View anchor;

	private PopupWindow popupWindow;

	private LiveHostInfoView hostInfoView;

	private User currentUser;

	/**
	 * Whether the logged-in user follows the shown user. It decides which follow request focus_btn
	 * sends and what the card shows.
	 */
	private boolean isFocus = false;

	/**
	 * User shown in the card; each user-info request replaces it with the server copy.
	 */
	private User liveOrMemberUserInfo;

	//重复点击
	private boolean isFocusClick = false;

	private int type;

	private long liveId;

	/**
	 * Passed to the view in showContent; set it with setLiveHoster before show.
	 */
	private boolean isLiveHoster = false;
	

	/**
	 * Removes the follow by sending a JSON DELETE with followedId and uId; focus_btn calls it
	 * while isFocus is true. On success it clears isFocus, counts the event and refetches the user
	 * so the card redraws with fresh data.
	 */
	private void FollowUser() {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("followedId", liveOrMemberUserInfo.getuId());
		params.put("uId", currentUser.getuId());
		String jsonString = GsonUtils.toJson(params);

		HttpUtils.doOkHttpDeleteRequest(UrlConstant.POST_OR_DELETE_FOLLOW_URL, jsonString, new ResultCallback<AbsResponse<Object>>() {
			@Override
			public void onError(Request request, Exception e) {
				showToast("取消关注失败");
			}

			@Override
			public void onResponse(AbsResponse<Object> response) {
				if(response != null && response.isSuccess()) {
					isFocus = false;
					isFocusClick = true;
					showToast("取消关注成功");
					AccountManager.getInstance().sendUMcount(context,"UM_UNFOCU_COUNT");
					
					//同时请求UserInfo刷新界面
					requestUserData(liveOrMemberUserInfo);
				} else {
					showToast("取消关注失败");
				}
			}
		});
	}
	
	/**
	 * Creates the follow with a JSON POST to the same endpoint that FollowUser deletes from. On
	 * success it sets isFocus, refetches the user and posts the follow message as a barrage to the
	 * room in liveId.
	 */
	private void UnFollowUser() {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("followedId", liveOrMemberUserInfo.getuId());
		params.put("uId", currentUser.getuId());
		String jsonString = GsonUtils.toJson(params);

		HttpUtils.doOkHttpPostRequest(UrlConstant.POST_OR_DELETE_FOLLOW_URL, jsonString, new ResultCallback<AbsResponse<Object>>() {
			@Override
			public void onError(Request request, Exception e) {
				showToast("关注失败");
			}

			@Override
			public void onResponse(AbsResponse<Object> response) {
				if(response != null && response.isSuccess()) {
					isFocus = true;
					isFocusClick = true;
					showToast("关注成功");
					AccountManager.getInstance().sendUMcount(context,"UM_FOCU_COUN");
					//同时请求UserInfo刷新界面
					requestUserData(liveOrMemberUserInfo);

					//弹幕广播
					sendBarrage(2, 5, context.getString(R.string.live_msg_focus), liveId);
				} else {
					showToast("关注失败");
				}
			}
		});
	}
			
	/**
	 * Both need show to have run at least once, since popupWindow is created there.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShow() {
		return popupWindow.isShowing();
	}
	
	/**
	 * Uses the application context, so toasts work whatever the popup's context is; null messages
	 * are dropped.
	 */
	protected static void showToast(String msg) {
		if(msg!=null){
			Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns without a request when nobody is logged in. Code "1004" gets its own message, other
	 * failures show the server's description, and a missing response or header keeps the default
	 * failure text.
	 */
	private void applayGuest() {
		if(!AccountManager.getInstance().isUserLogin()) {
			return;
		}
			
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("guestsId", AccountManager.getInstance().getCurrentUserId());
		params.put("uId", liveOrMemberUserInfo.getuId());
        String jsonString = GsonUtils.toJson(params);
		
		HttpUtils.doOkHttpPostRequest(UrlConstant.POST_APPLY_GUEST_URL,jsonString, new ResultCallback<AbsResponse<Object>>() {
			@Override
			public void onError(Request request, Exception e) {
				showToast("申请失败");
			}
			
			@Override
			public void onResponse(AbsResponse<Object> response) {
				String msg = "申请失败";
				if(response != null && response.getHeader() != null) {
					if(response.isSuccess()) {
						msg = "申请成功";
					} else {
						if(response.getHeader().getCode().equals("1004")){
							msg = "您已是嘉宾";
						}else{
							msg = response.getHeader().getDescription() ;
						}
					}
				}
				showToast(msg);
			}
		});
	}
	
	
	/**
	 * Shows the card at once, with no request, when the follow state is known locally or no user
	 * was logged in at show time. Otherwise only a successful reply with data sets isFocus and
	 * shows the card, so errors leave it hidden.
	 */
	private void requestIfFollowed() {
		LogUtils.i("LiveHostInfoPopupWindow", "uid==" + liveOrMemberUserInfo.getuId());
		if(isFocusClick) {
			showContent();
			return;
		}
		if(currentUser == null) {
			showContent();
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("followedId", String.valueOf(liveOrMemberUserInfo.getuId()));
		params.put("userId", String.valueOf(currentUser.getuId()));
		HttpUtils.doOkHttpGetRequest(UrlConstant.GET_IF_FOLLOWED_URL, params, new ResultCallback<AbsResponse<Follow>>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(AbsResponse<Follow> response) {
				if(response != null && response.isSuccess() && response.getData() != null) {
					isFocus = (response.getData().getIsFollowed() == 1)?true:false;
					showContent();
				}
			}
		});
	}
	
	/**
	 * The uid is both appended to the URL and sent as a param. Success replaces
	 * liveOrMemberUserInfo and moves on to requestIfFollowed; a failure ends the chain without
	 * showing anything.
	 */
	private void requestUserData(final User tempUser) {
		Map<String, String> params = new HashMap<>();
		params.put("uId", "" + tempUser.getuId());

		HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + tempUser.getuId(), params, new ResultCallback<AbsResponse<User>>() {
			@Override
			public void onError(Request request, Exception e) {}

			@Override
			public void onResponse(AbsResponse<User> response) {
				if (response != null && response.isSuccess()) {
					if (response.getData() != null) {
						User userInfo = response.getData();
						liveOrMemberUserInfo = userInfo;
						requestIfFollowed();
					}
				}
			}
		});
	}

	/**
	 * Pushes the host flag first so refresh draws the card in the right mode before the popup
	 * appears.
	 */
	private void showContent() {
		hostInfoView.setLiveHoster(isLiveHoster);
		hostInfoView.refresh(liveOrMemberUserInfo, isFocus);
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Fire-and-forget: both callbacks ignore the outcome. It reads currentUser's uid, so it needs
	 * a logged-in user from show time.
	 */
	public void sendBarrage(int type, int contentType, String content, long liveId) {
		HashMap<String, String> param = new HashMap<>();
		param.put("uId", "" + currentUser.getuId());
		param.put("type", "" + type);
		param.put("contentType", "" + contentType);
		param.put("content", content);
		param.put("liveId", "" + liveId);
		HttpUtils.doOkHttpPostRequest(UrlConstant.POST_SEND_BARRAGE_LIVE, param, new ResultCallback<AbsResponse<String>>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(AbsResponse<String> response) {

			}
		});
	}

	public void setLiveHoster(boolean isLiveHoster) {
		this.isLiveHoster = isLiveHoster;
	}
	
	/**
	 * The view and popup are built only on the first call, so the type and the context used by the
	 * click handler come from that call. Later calls update only the fields.
	 */
	public void show(final Context context, View parent, User user, int type, final long liveId) {
		this.context = context;
		this.anchor = parent;
		this.isFocusClick = false;
		this.type = type;
		this.liveId = liveId;
		if (popupWindow == null) {
			hostInfoView = new LiveHostInfoView(parent.getContext(), type, new LiveHostInfoView.BtnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
                    case R.id.person_page_btn:
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo",liveOrMemberUserInfo);
                        User loginUser = AccountManager.getInstance().getCurrentUser();
                        // isSelf is true when the shown user has the logged-in user's uid.
                        if(loginUser != null && liveOrMemberUserInfo.getuId()==loginUser.getuId()){
                            intent.putExtra("isSelf", true);
                        }else{
                            intent.putExtra("isSelf", false);
                        }
						intent.putExtra("isFromLive",true);
                        context.startActivity(intent);
                        break;
                    case R.id.close_iv:
                        popupWindow.dismiss();
                        break;
                    case R.id.avatar:
                        break;
					// Needs a logged-in account. isFocus picks between removing the follow with
					// FollowUser and creating it with UnFollowUser.
					case R.id.focus_btn:
                        if (AccountManager.getInstance().getCurrentUser() == null) {
                            ToastUtils.show(context,"请您先登录");
                            return; }
                        if (isFocus) {
                            FollowUser();
						} else {
							UnFollowUser();
						}

						break;
					case R.id.report:
						// Reporting works only inside LiveMemberActy with a logged-in user;
						// otherwise the click is ignored.
						if (context instanceof LiveMemberActy && ((LiveMemberActy) context).isLogin()) {
							((LiveMemberActy) context).showReportDialog();
						} else {
							return;
						}
						break;
					case R.id.pri_letter_btn:
                        // Checks the currentUser captured at show time, while the ids below read
                        // the current account.
                        if (currentUser == null) {
                            ToastUtils.show(context,"请您先登录");
                            return; }
						Intent chat_video=new Intent(context, MessageChatActivity.class);
						// When the logged-in user's isChecked is true, the shown user goes in as
						// sender and the logged-in user as receiver; otherwise the roles are
						// reversed. otherID is the shown user in both cases.
						if(AccountManager.getInstance().getCurrentUser().isChecked()){
                            chat_video.putExtra("otherID",liveOrMemberUserInfo.getuId()+"");
                            chat_video.putExtra("senderUid",liveOrMemberUserInfo.getuId()+"");
                            chat_video.putExtra("receiverUid", AccountManager.getInstance().getCurrentUser().getuId()+"");
						}else{
                            chat_video.putExtra("otherID",liveOrMemberUserInfo.getuId()+"");
                            chat_video.putExtra("senderUid",AccountManager.getInstance().getCurrentUser().getuId()+"");
                            chat_video.putExtra("receiverUid", liveOrMemberUserInfo.getuId()+"");
						}
                        chat_video.putExtra("from",1);
                        context.startActivity(chat_video);

                        break;
					}
				}
			});

			popupWindow = new PopupWindow(hostInfoView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The background drawable lets setOutsideTouchable close the popup on outside touches,
			// and focusable lets it receive keys such as back.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
	        popupWindow.setOutsideTouchable(true);
	        popupWindow.setFocusable(true);
		}
		
		// Read again on every show, so a login or logout between calls is reflected in the follow
		// query and the buttons.
		currentUser = AccountManager.getInstance().getCurrentUser();
		// Starts the chain: user info, then follow status, then showContent.
		requestUserData(user);
	}
}
