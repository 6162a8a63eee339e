/*
 * A bottom share sheet for a live session (or a media item) that posts a link to WeChat chat,
 * WeChat Moments, QQ or Sina. The constructor reads the live, registers with WeChat and builds the
 * views. showWithAnimation then requests share text from the server into shareContent, and the
 * click handler later reads it. A click picks a platform, calls the matching share method, and
 * saves the chosen platform code to SharedPreferences. Dismissal is deferred until the hide
 * animation ends.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.garritia.lvdou.util.ShareUtils;
import com.garritia.lvdou.view.QQShareListener;
import com.squareup.okhttp.Request;
import com.garritia.lvdou.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog2 extends Dialog implements View.OnClickListener {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private View rootView;

    private ImageView closeButton;
    private ImageView wechatButton;
    private ImageView momentsButton;
    private ImageView qqButton;
    private ImageView sinaButton;
    private View touchOutsideView;

    /**
     * Must be an Activity: the constructor casts it to Activity, and initViews casts it to
     * FragmentActivity, so any other context throws ClassCastException.
     */
    private Context context;
    private Activity activity;
    /**
     * The live id as a string, appended to LIVE_SHARE_URL to build the shared link.
     */
    private String liveIdText = "";
    /**
     * Copied from live.getType(). showWithAnimation uses it to choose which share-text type to
     * fetch.
     */
    private int shareType = 0;
    /**
     * Compared with "media_detail" in fetchShareInfo and onClick. When it matches, media fields
     * are used instead of live fields.
     */
    private String sourceType = "";
    //IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;

    private Animation showAnimation, hideAnimation;

    private Live live;

    private Media media;

    /**
     * Filled asynchronously by fetchShareInfo. While it is empty, the live branches in onClick
     * share nothing.
     */
    public String shareContent;
    /**
     * live must be non-null, because its id and type are read here.
     */
    public ShareDialog2(Context context, Live live) {
        super(context, R.style.Dialog);
        this.context = context;
        activity = (Activity) context;

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.share_hide);

        setCanceledOnTouchOutside(true);

        this.live = live;
        this.liveIdText = live.getLiveId() + "";
        this.shareType = live.getType();
        live.getTitle();
        live.getIsFirst();

        wxApi = WXAPIFactory.createWXAPI(getContext(), WECHAT_APP_ID, true);
        wxApi.registerApp(WECHAT_APP_ID);
        initViews();
    }

    private void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // requestWindowFeature has to run before setContentView; Android rejects the request once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.share_view_livecourse, null);
        setContentView(rootView);
        closeButton = (ImageView) rootView.findViewById(R.id.share_dialog_close);
        wechatButton = (ImageView) rootView.findViewById(R.id.share_dialog_wechat);
        momentsButton = (ImageView) rootView.findViewById(R.id.share_dialog_timeline);
        qqButton = (ImageView) rootView.findViewById(R.id.share_dialog_qq);
        sinaButton = (ImageView) rootView.findViewById(R.id.share_dialog_sina);
        // Sets the dialog window width to the full display width so the sheet spans the screen.
        Display dis = ((FragmentActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = dis.getWidth();
        getWindow().setAttributes(params);

        touchOutsideView = findViewById(R.id.f_live_course_touch_outside_view);
        // A touch on the overlay dismisses the dialog. Returning false leaves the event
        // unconsumed.
        touchOutsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        closeButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        momentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
    }

    /**
     * Posts the requested type and an id: the media av id in "media_detail" mode, otherwise the
     * live id. On success it stores the returned content in shareContent. Otherwise it shows a
     * toast with the header's description, or a fixed string resource when there is no header.
     */
    private void fetchShareInfo(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        // With sourceType set to "media_detail", media must be non-null here.
        map.put("params", "" + (sourceType.equals("media_detail") ? media.getAvId() : live.getLiveId()));

        ApiRequests.postFormWithAuth(String.format(ApiUrls.SHARE_CONTENT_URL), map, new ResponseCallback<AbsResponse<LiveShareInfo>>() {

            @Override
            public void onResponse(AbsResponse<LiveShareInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    shareContent = response.getData().getContent();
                } else if (response != null && response.getHeader() != null) {
                    ToastUtils.showToastDirect(context, ""+response.getHeader().getDescription());
                } else {
                    ToastUtils.showToastDirect(context, context.getResources().getString(R.string.get_upload_url_failed));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastDirect(context, context.getResources().getString(R.string.get_upload_url_failed));
            }
        });
    }

    /**
     * @param subCmd scene(0:分享好友/ 1：分享朋友圈)
     */
    public void shareToWeChat(int subCmd, Bitmap thumBt,String title,String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Scene 0 (chat) uses the app name as the message title. Any other scene, such as 1 for
        // Moments, uses the given title. Both scenes use the given title as the description.
        if (subCmd == 0) {
            msg.title = context.getString(R.string.app_name);
        } else {
            msg.title = (shareType == 41|| shareType == 42) ? title : title;
        }
        msg.description = (shareType == 41|| shareType == 42) ? title : title;

        // The thumbnail bitmap is converted to a byte array for the WeChat message.
        msg.thumbData = ShareUtils.bmpToByteArray(thumBt);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = ShareUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = subCmd;
        wxApi.sendReq(req);
        // The dialog closes right after the request is handed to WeChat, regardless of the
        // outcome.
        dismiss();
    }

    /**
     * The int parameter shadows the shareType field but is passed on as the WeChat scene (0 or 1).
     * The thumbnail is always the bundled default_image drawable.
     */
    public void shareToWeChatWithDefaultImage(String imageUrl, int shareType, String title, String url) {
        shareToWeChat(shareType, BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image),title,url);
    }

    /**
     * Sends a QQ share through the application-wide Tencent instance. The app name is the title
     * and the given text is the summary. Unlike the WeChat path, it does not dismiss the dialog.
     */
    public void shareToQq(String title, String url, String imageUrl) {

        Bundle params = new Bundle();

        params.putInt("req_type", 1);
        params.putString("title", context.getString(R.string.app_name));
        params.putString("summary", (shareType == 41|| shareType == 42) ? title : title);
        params.putString("targetUrl", url);
        params.putString("imageUrl", imageUrl);

        BaseApplication.getInstance().tencent.shareToQQ(activity, params, new QQShareListener());
    }


    /**
     * Shows the dialog, starts fetching share text, then plays the show animation. For a circle
     * share, the fetch runs only while shareContent is empty. It uses type 2 when shareType is 0,
     * 2 or 4, and type 5 otherwise; for example, shareType 4 gives fetchShareInfo(2). A non-circle
     * share always fetches type 7.
     */
    public void showWithAnimation(boolean isCircleShare) {
        super.show();

        //拉去分享数据
        if(isCircleShare) {
            if(TextUtils.isEmpty(shareContent)) {
               if(shareType == 0 || shareType == 2 || shareType == 4) {
                   fetchShareInfo(2);
               } else {
                   fetchShareInfo(5);
               }
            }
        }else fetchShareInfo(7);


        rootView.startAnimation(showAnimation);
    }
    /**
     * Opens ShareSinaActy with the text, link and image URL as extras; the dialog stays open.
     */
    public void shareToSina(String title, String url, String imageUrl) {
        Intent   intent = new Intent(activity, ShareSinaActy.class);
        intent.putExtra("content", (shareType == 41|| shareType == 42) ? title : title);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    /**
     * Overrides every dismissal path (the close button, the overlay touch, the outside-touch
     * cancel and the WeChat share) so the hide animation plays first. The real Dialog.dismiss runs
     * in the animation-end callback.
     */
    @Override
    public void dismiss() {
        hideAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                ShareDialog2.super.dismiss();
            }
        }));
        rootView.startAnimation(hideAnimation);
    }

    /**
     * Each platform branch marks a LiveMemberActy host as sharing, picks media or live content,
     * and records a platform code: 1 WeChat, 2 Moments, 3 QQ, 4 Sina.
     */
    @Override
    public void onClick(View v) {
        SharedPreferences shareRef = context.getSharedPreferences("share_type", Context.MODE_PRIVATE);
        SharedPreferences.Editor shareEditor = shareRef.edit();
        // A throttled rapid click returns before anything is saved or committed.
        if (ClickThrottle.isRapidClickOffline(context)) {
            return;
        }
        if (v.getId() == R.id.share_dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.share_dialog_wechat) {

            if (context instanceof LiveMemberActy) {
                ((LiveMemberActy) context).setSharing(true);
            }

            // The code is saved whenever WeChat is installed, even if the live branch skips
            // sharing because shareContent is still empty.
            if (ShareUtils.isWeChatInstalled(activity)) {
                if(sourceType.equals("media_detail"))
                    shareToWeChatWithDefaultImage(media.getCoverWhichHttp(), 0,media.getAvTitle(), ApiUrls.MEDIA_SHARE_URL + media.getAvId());
                else if(!TextUtils.isEmpty(shareContent))   shareToWeChatWithDefaultImage(live.getCoverWhichHttp(), 0,shareContent,ApiUrls.LIVE_SHARE_URL + liveIdText);
                shareEditor.putInt("share_type", 1);

            }
        } else if (v.getId() == R.id.share_dialog_timeline) {

            if (context instanceof LiveMemberActy) {
                ((LiveMemberActy) context).setSharing(true);
            }

            if (ShareUtils.isWeChatInstalled(activity)) {
                if(sourceType.equals("media_detail"))
                    shareToWeChatWithDefaultImage(media.getCoverWhichHttp(), 1,media.getAvTitle(), ApiUrls.MEDIA_SHARE_URL + media.getAvId());
                else if(!TextUtils.isEmpty(shareContent))  shareToWeChatWithDefaultImage(live.getCoverWhichHttp(), 1,shareContent,ApiUrls.LIVE_SHARE_URL + liveIdText);
                shareEditor.putInt("share_type", 2);
            }
        } else if (v.getId() == R.id.share_dialog_qq) {

            if (context instanceof LiveMemberActy) {
                ((LiveMemberActy) context).setSharing(true);
            }

            if (ShareUtils.isQQInstalled(context)) {
                if(sourceType.equals("media_detail")) shareToQq(media.getAvTitle(), ApiUrls.MEDIA_SHARE_URL + media.getAvId(), media.getCoverWhichHttp());
                else if(!TextUtils.isEmpty(shareContent)) shareToQq(shareContent, ApiUrls.LIVE_SHARE_URL + liveIdText, live.getCoverWhichHttp());
                shareEditor.putInt("share_type", 3);
            }
        } else if (v.getId() == R.id.share_dialog_sina) {

            if (context instanceof LiveMemberActy) {
                ((LiveMemberActy) context).setSharing(true);
            }

            // Sina has no install check, so code 4 is saved on every click of this button.
            if(sourceType.equals("media_detail")) shareToSina(media.getAvTitle(), ApiUrls.MEDIA_SHARE_URL + media.getAvId(), media.getCoverWhichHttp());
            else if(!TextUtils.isEmpty(shareContent)) shareToSina(shareContent, ApiUrls.LIVE_SHARE_URL + liveIdText, live.getCoverWhichHttp());
            shareEditor.putInt("share_type", 4);
        }
        // Commits synchronously. The close button reaches this line too, but with no pending
        // changes.
        shareEditor.commit();
    }
}
