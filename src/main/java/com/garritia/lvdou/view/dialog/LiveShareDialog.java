/*
 * A share dialog that sends a live broadcast or a media item to WeChat friends, WeChat Moments, QQ
 * or Sina Weibo. One of two constructors picks the source (a Live, or a Media plus a tag); both
 * load the enter and exit animations, register the WeChat API and build the view. show(boolean)
 * displays the dialog and asynchronously fetches slogan text into shareContent. onClick then sends
 * the chosen channel to sendWxUrl, sendShareToQQ or sendShareToSina and stores a channel number
 * under "share_type" in preferences. dismiss plays the exit animation before the window actually
 * closes.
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

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.garritia.lvdou.utils.ShareUtils;
import com.garritia.lvdou.view.QQShareListener;
import com.squareup.okhttp.Request;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LiveShareDialog extends Dialog implements View.OnClickListener{
        /**
         * Must be an Activity: the constructors cast it to Activity, and initView casts it to
         * FragmentActivity.
         */
        private Context  context;
        private Activity activity;
        /**
         * Filled only by a successful getShareContent response; while it is null or empty, live
         * shares on every channel do nothing.
         */
        public  String shareContent;
        private String liveId = "";
        /**
         * Taken from Live.getType or Media.getIsAdvisory; show(true) maps 0, 2 and 4 to slogan
         * type 2 and any other value to 5.
         */
        private int type = 0;
    /**广播标题*/
        private String liveTitle = "";
        private int isFirst = 0;
    /**区分分享来源*/
        private String tag = "";
        private IWXAPI api;
        private Animation animationShow,animationDismiss;
        private View baseView;
        private Live live;
        private ImageView close,live_share_wx,live_share_friends,live_share_qq,live_share_sina;
        private View outsideView;
        private Media media;

        /**
         * Copies the broadcast fields up front, so liveId becomes a string: for example, a live id
         * of 123 gives "123", which is later appended to LIVE_SHARE_URL.
         */
        public LiveShareDialog(Context context,Live live) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context = context;
        activity = (Activity) context;
        animationShow = AnimationUtils.loadAnimation(getContext(),
        R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(),
        R.anim.settingswindow_out_anim);
        setCanceledOnTouchOutside(true);
        this.live = live;
        liveId = "" + live.getLiveId();
        type = live.getType();
        liveTitle = live.getTitle();
        isFirst = live.getIsFirst();

        // The WeChat handle must be created and registered here, before sendBitmapsWxUrl calls
        // sendReq on it.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        initView();
        }
        /**
         * live stays null in this constructor, so the shown paths only avoid touching it when tag
         * equals "media_detail".
         */
        public LiveShareDialog(Context context, Media media, String tag) {
            super(context, R.style.allTransparentFrameWindowStyle);
            this.context = context;
            activity = (Activity) context;
            animationShow = AnimationUtils.loadAnimation(getContext(),
                    R.anim.settingswindow_in_anim);
            animationDismiss = AnimationUtils.loadAnimation(getContext(),
                    R.anim.settingswindow_out_anim);
            setCanceledOnTouchOutside(true);
            this.media = media;
            type = media.getIsAdvisory();
            this.tag = tag;

            api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
            initView();

        }

    /**
     * 获取分享内容
     */
        private void getShareContent(final int shareType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", shareType + "");
        // Sends the media avId for "media_detail" and the live id otherwise; for example, avId 42
        // is sent as params=42.
        params.put("params", tag.equals("media_detail") ? media.getAvId() + "" : live.getLiveId() + "");
        HttpUtils.doOkHttpGetRequest(
        String.format(UrlConstant.GET_SHARE_SLOGANS), params, new ResultCallback<AbsResponse<LiveShareInfo>>() {
        @Override
        public void onError(Request request, Exception e) {
        ToastUtils.showTwo(context, context.getResources().getString(R.string.request_error_tip));
        }

        @Override
        public void onResponse(AbsResponse<LiveShareInfo> response) {
        // Success with data stores the content. A response with a header toasts the server
        // description, and anything else, including a null response, toasts the generic error.
        if (response != null && response.isSuccess() && response.getData() != null) {
        shareContent = response.getData().getContent();
        } else if (response != null && response.getHeader() != null) {
        ToastUtils.showTwo(context, response.getHeader().getDescription() + "");
        } else {
        ToastUtils.showTwo(context, context.getResources().getString(R.string.request_error_tip));
        }
        }
        });
        }

        private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Called before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = flater.inflate(R.layout.live_share_dialog, null);
        setContentView(baseView);
        close = (ImageView) baseView.findViewById(R.id.close);
        live_share_wx = (ImageView) baseView.findViewById(R.id.live_share_wx);
        live_share_friends = (ImageView) baseView.findViewById(R.id.live_share_friends);
        live_share_qq = (ImageView) baseView.findViewById(R.id.live_share_qq);
        live_share_sina = (ImageView) baseView.findViewById(R.id.live_share_sina);
        // Stretches the dialog window to the full display width.
        Display display = ((FragmentActivity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
        // Any touch on the outer view starts dismissal. Returning false lets the event keep
        // propagating.
        outsideView = findViewById(R.id.view);
        outsideView.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
        dismiss();
        return false;
        }
        });
        close.setOnClickListener(this);
        live_share_wx.setOnClickListener(this);
        live_share_friends.setOnClickListener(this);
        live_share_qq.setOnClickListener(this);
        live_share_sina.setOnClickListener(this);
        }

        @Override
        public void dismiss() {
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                LiveShareDialog.super.dismiss();
            }
        }));
        baseView.startAnimation(animationDismiss);
        }


    /**
     * 按所选渠道分享，并记录分享方式
     */
        @Override
        public void onClick(View v) {
            SharedPreferences preferences_share_type = context.getSharedPreferences("share_type", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences_share_type.edit();
            // Repeated taps rejected by FastClickFilter return before any share or preference
            // change.
            if (FastClickFilter.isFastClick(context)) return;
            if (v.getId() == R.id.close) {
                dismiss();
            } else if (v.getId() == R.id.live_share_wx) {
                // When the host is LiveMemberActy, setIsOtherConfigeChange(true) is called on it
                // before every share channel.
                if (context instanceof LiveMemberActy) {
                    ((LiveMemberActy) context).setIsOtherConfigeChange(true);
                }
                if (ShareUtils.isWeixinAvilible(activity)) {
                    if (tag.equals("media_detail")) {
                        sendWxUrl(media.getCoverWhichHttp(), 0, media.getAvTitle(), UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId());
                    } else {
                        if (!TextUtils.isEmpty(shareContent)) {
                            sendWxUrl(live.getCoverWhichHttp(), 0, shareContent, UrlConstant.LIVE_SHARE_URL + liveId);
                        }
                    }
                    // Recorded whenever WeChat is installed, even if a live share was skipped
                    // because shareContent was empty.
                    editor.putInt("share_type", 1);
                }
            } else if (v.getId() == R.id.live_share_friends) {
                if (context instanceof LiveMemberActy) {
                    ((LiveMemberActy) context).setIsOtherConfigeChange(true);
                }
                if (ShareUtils.isWeixinAvilible(activity)) {
                    if (tag.equals("media_detail")) {
                        sendWxUrl(media.getCoverWhichHttp(), 1, media.getAvTitle(), UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId());
                    } else {
                        if (!TextUtils.isEmpty(shareContent)) {
                            sendWxUrl(live.getCoverWhichHttp(), 1, shareContent, UrlConstant.LIVE_SHARE_URL + liveId);
                        }
                    }
                    editor.putInt("share_type", 2);

                }
            } else if (v.getId() == R.id.live_share_qq) {
                if (context instanceof LiveMemberActy) {
                    ((LiveMemberActy) context).setIsOtherConfigeChange(true);
                }
                if (ShareUtils.isQQClientAvailable(context)) {
                    if (tag.equals("media_detail")) {
                        sendShareToQQ(media.getAvTitle(), UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId(), media.getCoverWhichHttp());
                    } else {
                        if (!TextUtils.isEmpty(shareContent)) {
                            sendShareToQQ(shareContent, UrlConstant.LIVE_SHARE_URL + liveId, live.getCoverWhichHttp());
                        }
                    }
                    editor.putInt("share_type", 3);

                }
            } else if (v.getId() == R.id.live_share_sina) {
                if (context instanceof LiveMemberActy) {
                    ((LiveMemberActy) context).setIsOtherConfigeChange(true);
                }
                // Unlike the other channels, Sina has no client check, so channel 4 is recorded on
                // every tap.
                if (tag.equals("media_detail")) {
                    sendShareToSina(media.getAvTitle(), UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId(), media.getCoverWhichHttp());
                } else {
                    if (!TextUtils.isEmpty(shareContent)) {
                        sendShareToSina(shareContent, UrlConstant.LIVE_SHARE_URL + liveId, live.getCoverWhichHttp());
                    }
                }
                editor.putInt("share_type", 4);

            }
            // commit writes synchronously, so the channel is on disk before onClick returns.
            editor.commit();
        }


    /**
     * 分享网页链接到微信
     *
     * @param scene  指定为0是分享微信好友，指定为1是分享微信朋友圈
     * @param content 分享文本内容
     */
        public void sendBitmapsWxUrl(int scene, Bitmap bmp, String content,String shareUrl) {

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webPage);

            if (scene == 0) {
                msg.title = context.getString(R.string.app_name);
            } else {
                if(type == 5){
                    msg.title = content;
                }else{
                    msg.title = content;
                }
            }

            if(type == 5){
                msg.description =content;
            }else{
                msg.description = content;
            }
            msg.thumbData = ShareUtils.thumbNailByteArray(bmp);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareUtils.buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            api.sendReq(req);
            LiveShareDialog.this.dismiss();


        }

    /**
     * 分享链接到QQ
     *
     * @param title     分享摘要
     * @param targetUrl 分享点击后跳转url
     * @param imageUrl  分享图片地址
     **/
        public void sendShareToQQ(String title, String targetUrl, String imageUrl) {
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, context.getString(R.string.app_name));
            if(type == 5){
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title);
            }else{
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title);
            }
            // 内容地址
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
            // 网络图片地址
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
            BaseApplication.getInstance().mTencent.shareToQQ(activity, params, new QQShareListener());
        }

    /**
     * 分享到新浪微博
     */
        public void sendShareToSina(String title, String targetUrl, String imageUrl) {
            Intent intent = new Intent(activity, ShareSinaActy.class);
            if(type == 5){
                intent.putExtra("content", title);
            }else{
                intent.putExtra("content", title);
            }
            intent.putExtra("url", targetUrl);
            intent.putExtra("imageUrl", imageUrl);
            context.startActivity(intent);
        }

    /**
     * 分享微信逻辑
     */
        public void sendWxUrl(String coverUrl, int scene, String content,String shareUrl) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            sendBitmapsWxUrl(scene, bitmap, content,shareUrl);
        }

    /**
     * @param isLive 区分是视频页面分享和直播页面的分享
     */
        public void show(boolean isLive) {
        super.show();
        if (isLive) {
            if (TextUtils.isEmpty(shareContent)) {
                if (type == 0 || type == 2 || type == 4) {
                    getShareContent(2);
                } else {
                    getShareContent(5);
                }
            }
        } else {
            getShareContent(7);
        }

        // Started after super.show, so the view is attached before the enter animation runs.
        baseView.startAnimation(animationShow);
        }

}
