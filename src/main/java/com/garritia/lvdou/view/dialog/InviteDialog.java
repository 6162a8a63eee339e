/*
 * A full-width dialog that lets the user share a slogan to WeChat chat, WeChat Moments, QQ or
 * Weibo. The constructor loads the show and hide animations, builds a grid of four platform cells,
 * and then requests the slogan for the given share type; the reply fills shareContent later.
 * Tapping a cell does nothing until that text has arrived. After that, a tap builds the platform's
 * message, with the title, link and image picked by shareType, and closes the dialog. Closing goes
 * through the overridden dismiss, which plays the exit animation before really dismissing.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import android.widget.ArrayAdapter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.garritia.lvdou.utils.ShareUtils;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class InviteDialog extends Dialog implements View.OnClickListener {

	private String shareContent; //分享语
	private GridView gridView;
	private Context context;
	private Activity activity;
	private View rootView;
	/**
	 * Labels and icons are parallel arrays indexed by grid position, so both must stay the same
	 * length. Their order must match the cases in the item click switch: 0 WeChat chat, 1 Moments,
	 * 2 QQ, 3 Weibo.
	 */
	private String[] invitePlats = {"微信", "微信朋友圈", "QQ好友", "新浪微博"};
	private Integer[] invitePlatsIconRes = {R.drawable.wechat_icon, R.drawable.moment_icon, R.drawable.qq_icon, R.drawable.sina_icon};

	private Animation animationShow;
	private Animation animationDismiss;
	private int shareType;//0是应用分享，8是泰国游活动分享

	/**
	 * Held in a field so the QQ listener created in sendShareToQQ stays referenced after that
	 * method returns.
	 */
	private IUiListener iuListener;

	public InviteDialog(Context context, Activity activity, int shareType) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.activity = activity;
		this.shareType = shareType;
		initAnimation();
		initView();
		// The slogan request is sent last; until its reply sets shareContent, item taps return
		// early.
		getShareContent(shareType);
	}

	/**
	 * Asks the server for the slogan that matches shareType, sent as the string query parameter
	 * type (8 becomes "8"). On a network error, a failed response or missing data, shareContent
	 * stays null and the share options stay inert.
	 */
	private void getShareContent(int shareType) {
		Map<String, String> map = new HashMap<>();
		map.put("type", shareType + "");
		HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_SHARE_SLOGANS), map, new ResultCallback<AbsResponse<LiveShareInfo>>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(AbsResponse<LiveShareInfo> response) {
				if (response != null && response.isSuccess() && response.getData() != null) {
					shareContent = response.getData().getContent();
				}
			}
		});
	}


	private void initAnimation() {
		animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
		animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
		// Outside touches cancel the dialog, and cancelling ends in the overridden dismiss, so the
		// exit animation plays here too.
		this.setCanceledOnTouchOutside(true);
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// requestWindowFeature has to run before setContentView, because Android rejects it
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.invite_dialog, null);
		setContentView(rootView);

		// The context passed in must be an Activity, or this cast fails; the window width is then
		// set to the display's full width.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = display.getWidth();
		getWindow().setAttributes(layoutParams);

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setAdapter(new InviteAdapter(context));

		// Both the view with id view and the cancel button route to onClick, which only closes the
		// dialog.
		rootView.findViewById(R.id.view).setOnClickListener(this);
		rootView.findViewById(R.id.btn_cansel).setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps before the slogan has loaded, or after a failed request, are ignored and
				// the dialog stays open.
				if (TextUtils.isEmpty(shareContent)) {
					return;
				}
				AccountManager.getInstance().getCurrentUser();
				switch (position) {
					case 0:
						// The WeChat entries send only when ShareUtils reports WeChat is
						// available; otherwise nothing is sent, but the dialog still closes below.
						if (ShareUtils.isWeixinAvilible(activity)) {
							sendShareToWxOrFriends(SendMessageToWX.Req.WXSceneSession);//分享到微信好友
						}
						break;
					case 1:
						if (ShareUtils.isWeixinAvilible(activity)) {
							sendShareToWxOrFriends(SendMessageToWX.Req.WXSceneTimeline);//分享到微信朋友圈
						}
						break;
					case 2:
						sendShareToQQ(); //分享到QQ
						break;
					case 3:
						sendShareToSina();//分享到新浪微博
						break;
					default:
						break;
				}
				InviteDialog.this.dismiss();
			}

		});
	}


	@Override
	public void dismiss() {
		// Sets a fresh listener on each call and defers the real Dialog.dismiss until the exit
		// animation ends, so the view stays visible while it animates.
		animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
			@Override
			public void run() {
				InviteDialog.super.dismiss();
			}
		}));
		rootView.startAnimation(animationDismiss);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * The ArrayAdapter is created with no items; getCount is overridden to return the label count,
	 * so the grid shows four cells and getView binds each one by position.
	 */
	private class InviteAdapter extends ArrayAdapter<Object> {

		public InviteAdapter(Context context) {
			super(context, R.layout.item_invite);
		}

		private void bindData(View view, int position) {
			((TextView) view).setText(invitePlats[position]);
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, invitePlatsIconRes[position], 0, 0);
		}

		@Override
		public int getCount() {
			return invitePlats.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused and rebound with the label and top icon for its new
			// position.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_invite, null);
			}
			bindData(convertView, position);
			return convertView;
		}
	}


	public void sendShareToQQ() {//分享到QQ
		// Only a completed share gives feedback, as a short toast; errors and cancels are silent.
		iuListener = new IUiListener() {
			@Override
			public void onComplete(Object o) {
				ToastUtils.showTwo(context, "OK!");

			}
			@Override
			public void onError(UiError uiError) {
			}
			@Override
			public void onCancel() {
			}
		};
		Bundle params = new Bundle();
		// Uses QQ request type 1 with the slogan as the summary. Title, link and image are added
		// only for share types 0 and 8, so any other type sends the summary alone.
		params.putInt("req_type", 1);
		params.putString("summary", shareContent);// 分享的内容

		if (shareType == 0) {
			params.putString("title", getContext().getString(R.string.app_name));//分享的标题
			params.putString("targetUrl", UrlConstant.SHARE_URL.replace("https:", "http:"));//分享的跳转URL
			String imageUrl = "http://files.share-site.example/v1/file/05b8d2d5/9bd4/4b25/8436/b265fe86253f.png";
			params.putString("imageUrl", imageUrl);//分享的图片的链接地址；
		} else if (shareType == 8) {
			params.putString("title", "【示例送你免费泰国游】福利");//分享的标题
			params.putString("targetUrl", "http://www.share-site.example/choujiang/tourIndex.html");//分享的跳转URL
			String imageUrl = "http://files.share-site.example/v1/file/d6023486/a421/4a6c/a0e3/c64d09683022.png";
			params.putString("imageUrl", imageUrl);//分享的图片的链接地址；
		}

		// Hands the bundle to the Tencent instance held by the application, launched from the
		// activity passed to the constructor.
		BaseApplication.getInstance().mTencent.shareToQQ(activity, params, iuListener);
	}

	public void sendShareToSina() {//分享到新浪微博
		// Weibo sharing is handed to ShareSinaActy. The slogan and a link picked by shareType
		// travel as intent extras, and the link stays empty for types other than 0 and 8.
		Intent intent = new Intent(activity, ShareSinaActy.class);
		String text = shareContent;
		String url = "";
		if (shareType == 0) {
			url = UrlConstant.SHARE_URL.replace("https:", "http:");
		}else if (shareType == 8) {
			url = "http://www.share-site.example/choujiang/tourIndex.html";
		}
		intent.putExtra("shareType", shareType);
		intent.putExtra("content", text);
		intent.putExtra("url", url);
		intent.putExtra("imageUrl", "null");
		context.startActivity(intent);
	}

	public void sendShareToWxOrFriends(int wxSceneType) {//分享到微信
		IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");

		Bitmap bmp = null;
		// The thumbnail comes from a bundled drawable: the tour image for type 8 and the app icon
		// for every other type.
		if (shareType == 8) {
			bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.taiguoyou);
		}else{//分享应用
			bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.app_icon);
		}
		// 初始化一个WXWebpageObject对象，填写分享链接
		WXWebpageObject wxMediaObject = new WXWebpageObject();
		// webpageUrl is set only for types 0 and 8.
		if (shareType == 0) {
			wxMediaObject.webpageUrl = UrlConstant.SHARE_URL.replace("https:", "http:");//用于填写分享链接，
		}else if (shareType == 8) {
			wxMediaObject.webpageUrl = "http://www.share-site.example/choujiang/tourIndex.html";//用于填写分享链接，
		}

		WXMediaMessage msg = new WXMediaMessage(wxMediaObject);
		// Chat shares get a title chosen by shareType plus the slogan as the description. Moments
		// shares use the slogan itself as the title and set no description.
		if (wxSceneType == SendMessageToWX.Req.WXSceneSession) {//分享给微信好友，
			if (shareType == 0) {
				msg.title = getContext().getString(R.string.app_name);//用于填写标题，
			}else if (shareType == 8) {
				msg.title = "【示例送你免费泰国游】福利";//用于填写标题，
			}
			msg.description = shareContent;//用于填写简短的摘要，
		} else {//分享给微信朋友圈
			msg.title = shareContent;//用于填写标题，
		}
		// ShareUtils turns the bitmap into the thumbnail byte array that the message carries.
		msg.thumbData = ShareUtils.thumbNailByteArray(bmp);
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareUtils.buildTransaction("webpage");//transaction字段用于唯一标识一个请求，
		req.message = msg;//分享具体的数据内容
		req.scene = wxSceneType;//wxSceneType表示发送的目标场景，微信好友，微信朋友圈
		// 调用api接口，发送数据到微信
		api.sendReq(req);
	}

	@Override
	public void show() {
		super.show();
		// The enter animation starts only after super.show has put the window on screen.
		rootView.startAnimation(animationShow);
	}

}
