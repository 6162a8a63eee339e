/*
 * Shows a full-screen summary after a live stream closes, with the publisher's avatar, name, a
 * blurred cover, and viewer, fan and income figures. Exactly one of the two activity arguments is
 * expected to be non-null, and it selects the mode. In host mode, the figures come from the passed
 * CloseLiveObject and the follow button is hidden. In guest mode, only the viewer count is shown,
 * fetched from the server, and the avatar or follow button may open the publisher's profile. The
 * constructor must run setView before the other setup steps, because that call assigns every view
 * field they use.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CloseLiveObject;
import com.garritia.lvdou.bean.Follow;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.WatchObject;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveHostActy;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveExitDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private Live liveInfo;
	private CloseLiveObject closeLiveObject;
	private User currentUser;
	private boolean isFocus = false;
	private Animation animationShow;
	private Animation animationDismiss;
	private View baseView;
	private ImageView image_exit_bg;
	private RoundedImageView avatar;
	private TextView user_name;
	private TextView user_count;
	private LinearLayout ll_fans_income;
	private LinearLayout ll_fans_count;
	private LinearLayout ll_user_count;
	private LinearLayout ll_income_count;
	private View fans_count_view;
	private TextView fans_count;
	private TextView income_count;
	private TextView tv_bottom_foucs;
	private TextView tv_bottom_back;
	private LiveHostActy hostActivity;
	private LiveMemberActy memberActivity;
	private int watchCount = 0;
	private User liveUser;

	/**
	 * liveInfo and its publisher must be non-null, and context must be a FragmentActivity because
	 * setView and onBackPressed cast it. setData runs after setShowFansAndIncome, so in guest mode
	 * its follow-button visibility replaces the one set earlier.
	 */
	public LiveExitDialog(Context context, Live liveInfo, CloseLiveObject closeLiveObject,LiveHostActy activity,LiveMemberActy memberActivity) {
		super(context, R.style.live_stat);
		this.context = context;
		this.liveInfo = liveInfo;
		this.closeLiveObject = closeLiveObject;
		this.hostActivity = activity;
		this.memberActivity = memberActivity;
		this.currentUser = AccountManager.getInstance().getCurrentUser();
		this.liveUser = liveInfo.getPublisher();
		this.animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
		this.animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
		setCanceledOnTouchOutside(true);
		setView();
		setShowFansAndIncome();
		initListener();
		setData();
	}

	/**
	 * Sends a DELETE for the publisher/current-user pair and, on success, reports an unfollow and
	 * sets the button to the not-followed label; a null or unsuccessful response only shows the
	 * failure toast. currentUser must be non-null here.
	 */
	private void FollowUser() {
		Map<String,Object> params = new LinkedHashMap<String,Object>();
		params.put("followedId",liveUser.getuId());
		params.put("uId",currentUser.getuId());
		String jsonParmas = GsonUtils.toJson(params);
		HttpUtils.doOkHttpDeleteRequest(UrlConstant.POST_OR_DELETE_FOLLOW_URL, jsonParmas, new ResultCallback<AbsResponse<Object>>() {
			@Override
			public void onError(Request request, Exception e) {
				showToast("取消关注失败");
			}

			@Override
			public void onResponse(AbsResponse<Object> response) {
				if (response != null && response.isSuccess()) {
					showToast("取消关注成功");
					AccountManager.getInstance().sendUMcount(context, "UM_UNFOCU_COUNT");
					switchFocus(false);
				}else {
					showToast("取消关注失败");
				}
			}
		});
	}

	/**
	 * Sends a POST with the same body as FollowUser and, on success, sets the button to the
	 * followed label.
	 */
	private void UnFollowUser() {
		Map<String,Object> params = new LinkedHashMap<String,Object>();
		params.put("followedId",liveUser.getuId());
		params.put("uId",currentUser.getuId());
		String jsonParmas = GsonUtils.toJson(params);
		HttpUtils.doOkHttpPostRequest(UrlConstant.POST_OR_DELETE_FOLLOW_URL, jsonParmas,new ResultCallback<AbsResponse<Object>>() {
			@Override
			public void onError(Request request, Exception e) {
				showToast("关注失败");
			}

			@Override
			public void onResponse(AbsResponse<Object> response) {
				if (response != null && response.isSuccess()) {
					showToast("关注成功");
					AccountManager.getInstance().sendUMcount(context, "UM_FOCU_COUN");
					switchFocus(true);
				}else {
					showToast("关注失败");
				}
			}
		});
	}
	/**
	 * Uses the application context, so the toast does not depend on this dialog's window still
	 * being attached.
	 */
	protected static void showToast(String msg) {
		if (msg != null) {
			Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Plays the exit animation first and calls the real Dialog.dismiss only when it ends; the
	 * listener is set again on each call.
	 */
	@Override
	public void dismiss() {
		animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
			@Override
			public void run() {
				LiveExitDialog.super.dismiss();
			}
		}));
		baseView.startAnimation(animationDismiss);
	}

	/**
	 * At least one of hostActivity and memberActivity must be non-null; host takes priority when
	 * both are set.
	 */
	private void back(){
		if(hostActivity != null){
			hostActivity.finish();
		}else{
			memberActivity.finish();
		}
	}

	private void initListener(){
		avatar.setOnClickListener(this);
		tv_bottom_foucs.setOnClickListener(this);
		tv_bottom_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.avatar:
			case R.id.tv_bottom_foucs:
				jumpPersonal();
				break;
			case R.id.tv_bottom_back:
				back();
				break;
		}
	}

	/**
	 * Back closes the whole activity rather than just the dialog, so the user cannot return to the
	 * finished stream.
	 */
	@Override
	public void onBackPressed() {
		((FragmentActivity)context).finish();
	}

	private void jumpPersonal(){
		if(hostActivity != null){
			//主直播间
		}else{
			//嘉宾直播间
			getUserType(liveUser.getuId()+"");
		}
	}

	/**
	 * Asks the server whether currentUser follows the publisher and sets the button label when the
	 * answer's isFollowed is 1. Errors and empty answers leave the label unchanged, and a
	 * logged-out user skips the request.
	 */
	private void requestIfFollowed()
	{
		if(currentUser == null){
			return;
		}
		Map<String,String> params = new HashMap<String,String>();
		params.put("followedId",liveUser.getuId() + "");
		params.put("userId",currentUser.getuId() + "");
		HttpUtils.doOkHttpGetRequest(UrlConstant.GET_IF_FOLLOWED_URL, params, new ResultCallback<AbsResponse<Follow>>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(AbsResponse<Follow> response) {
				if (response != null && response.isSuccess()) {
					if (response.getData() != null) {
						switchFocus( (response.getData()).getIsFollowed() == 1);
					}
				}
			}
		});
	}

	/**
	 * Both paths end in setWatchCount, so the field always gets a value. If the request fails, it
	 * shows the last stored count, which is 0 until a successful reply arrives.
	 */
	private void requestWatchCount()
	{
		Map<String,String> params = new HashMap<String,String>();
		params.put("liveId", liveInfo.getLiveId() + "");
		HttpUtils.doOkHttpGetRequest(UrlConstant.GET_WATCH_COUNT_URL, params, new ResultCallback<AbsResponse<WatchObject>>() {
			@Override
			public void onError(Request request, Exception e) {
				setWatchCount();
			}

			@Override
			public void onResponse(AbsResponse<WatchObject> response) {
				if (response != null && response.isSuccess()) {
					if(response.getData() != null){
						watchCount = response.getData().getWatchPeopleNum();
					}
				}
				setWatchCount();
			}
		});
	}

	/**
	 * Looks up the user by id, which goes both in the URL path and as a query parameter. A user
	 * whose verifiedStatus is 2 opens UserInfoActy with the publisher and isSelf=false; any other
	 * status closes the activity through back(). Errors and empty replies do nothing.
	 */
	public void getUserType(String uId) {
		Map<String,String> params = new HashMap<>();
		params.put("uId",uId);
		HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL+uId, params, new ResultCallback<AbsResponse<User>>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(AbsResponse<User> response) {
				if (response != null && response.isSuccess()) {
					if(response.getData() != null){
						User responseuser = response.getData();
						if (responseuser.getVerifiedStatus() != 2) {
							back();
						} else {
							Intent intent = new Intent(context,UserInfoActy.class);
							intent.putExtra("userInfo",liveUser);
							intent.putExtra("isSelf", false);
							context.startActivity(intent);
						}
					}
				}
			}
		});
	}

	private void setData(){
		if(memberActivity != null){
			// Shows the follow button only to a logged-in viewer whose id differs from the
			// publisher's id.
			tv_bottom_foucs.setVisibility(currentUser != null&&currentUser.getuId()!=liveInfo.getPublisher().getuId()?View.VISIBLE:View.GONE);
			//嘉宾模式需要从服务器获取实时观看人数统计
			requestWatchCount();
		}else{
			//主播直播间使用直播关闭统计的数据
			user_count.setText(closeLiveObject.getWatchTotal() + "");
			// In this branch, closeLiveObject must be non-null; the guest branch never reads it.
			fans_count.setText(closeLiveObject.getFansAddedNum() + "");
			income_count.setText(closeLiveObject.getIncome() + "");
		}

		AppUtils.showAvatar(context,avatar,liveUser.getAvatarThubmnail(),liveUser.getGender(),liveUser.getVerifiedStatus());
		user_name.setText(liveUser.getNickName());
		// The last argument is passed unchanged to AppUtils.showBlurImage.
		AppUtils.showBlurImage(context,image_exit_bg,liveInfo.getCoverUrl(),1);
	}

	private void setWatchCount(){
		user_count.setText(watchCount + "");
	}

	/**
	 * Updates the stored state and the button label together, so the two stay in step after every
	 * server reply.
	 */
	private void switchFocus(boolean focus) {
		isFocus = focus;
		tv_bottom_foucs.setText(focus ? context.getString(R.string.isfocus) : context.getString(R.string.focus));
	}

	/**
	 * In guest mode, the fan and income cells are set INVISIBLE rather than GONE, so they keep
	 * their space and the viewer count stays in its usual place. If the layout has no
	 * ll_fans_count, the whole stats row is hidden instead.
	 */
	private void setShowFansAndIncome(){
		if(hostActivity != null){
			ll_fans_income.setVisibility(View.VISIBLE);
			tv_bottom_foucs.setVisibility(View.GONE);
		}else{
			if(ll_fans_count != null){
				ll_fans_income.setVisibility(View.VISIBLE);
				ll_fans_count.setVisibility(View.INVISIBLE);
				ll_user_count.setVisibility(View.VISIBLE);
				ll_income_count.setVisibility(View.INVISIBLE);
				fans_count_view.setVisibility(View.GONE);
			}else{
				ll_fans_income.setVisibility(View.GONE);
			}
			tv_bottom_foucs.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * requestWindowFeature is called before setContentView, because Android rejects feature
	 * requests after content is set. The window is then sized to the full display so the cover
	 * fills the screen.
	 */
	private void setView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseView = inflater.inflate(R.layout.dialog_live_exit, null);
		setContentView(baseView);

		image_exit_bg = (ImageView) baseView.findViewById(R.id.image_exit_bg);
		avatar = (RoundedImageView) baseView.findViewById(R.id.avatar);
		user_name = (TextView)baseView.findViewById(R.id.user_name);
		user_count = (TextView)baseView.findViewById(R.id.user_count);
		ll_fans_income = (LinearLayout) baseView.findViewById(R.id.ll_fans_income);
		ll_fans_count = (LinearLayout) baseView.findViewById(R.id.ll_fans_count);
		fans_count_view = baseView.findViewById(R.id.fans_count_view);
		ll_user_count = (LinearLayout) baseView.findViewById(R.id.ll_user_count);
		ll_income_count = (LinearLayout) baseView.findViewById(R.id.ll_income_count);
		fans_count = (TextView)baseView.findViewById(R.id.fans_count);
		income_count = (TextView)baseView.findViewById(R.id.income_count);
		tv_bottom_foucs = (TextView) baseView.findViewById(R.id.tv_bottom_foucs);
		tv_bottom_back = (TextView) baseView.findViewById(R.id.tv_bottom_back);
		Display display = ((FragmentActivity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		getWindow().setAttributes(lp);
	}

	/**
	 * The view is animated only after super.show() has attached it. Plain show() from Dialog skips
	 * the entry animation.
	 */
	public void show(boolean isAnim) {
		super.show();
		if(isAnim) {
			baseView.startAnimation(animationShow);
		}
	}

}
