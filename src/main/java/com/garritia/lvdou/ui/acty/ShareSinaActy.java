/*
 * Activity that shares to Weibo without any screen of its own: onCreate reads text, link, image
 * URL and a type from the launching Intent, then loads the image with Glide. The first image or
 * fallback drawable is handed to shareToWeibo, which builds a text, image and webpage message and
 * sends it through the Weibo share SDK. Results come back through onNewIntent or onResume, which
 * pass the Intent to the SDK so that it calls onResponse, which shows a toast and finishes the
 * activity. AuthCallback saves any token granted during the send so later shares can pass it.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.weibo.AccessTokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class ShareSinaActy extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Set to this in onCreate and used as the toast context in onResponse.
     */
    public Context context;

    /**
     * 微博分享 API
     */
    public static IWeiboShareAPI shareApi;

    // 微博分享文字
    public String shareText = "";

    // 微博分享链接
    public String shareUrl = "";

    //首次onResume之后置为true，之后的onResume检查微博返回结果
    public boolean resumed = false;

    /**
     * Filled from the "imageUrl" extra and passed straight to loadImageAndShare.
     */
    public String imageUrl = "";

    // 图片加载回调次数，只分享一次
    private static int loadCount = 0;

    /**
     * Filled from the "shareType" extra, default 0; the value 8 swaps in a fixed text for
     * shareText and a different fallback drawable.
     */
    public int shareType = 0;



    /**
     * Builds one WeiboMultiMessage whose text, image and webpage parts all come from shareText,
     * shareUrl and the given bitmap, then sends it with the stored token.
     */
    public void shareToWeibo(Bitmap bmp){
        shareApi = WeiboShareSDK.createWeiboAPI(BaseApplication.getInstance().getBaseContext(), "YOUR_WEIBO_APP_KEY");
        shareApi.registerApp();
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
        if (shareType == 8){
            textObject.text = "【示例送你免费泰国游】福利";
        }else {
            textObject.text = shareText;
        }
            weiboMessage.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bmp);
            weiboMessage.imageObject = imageObject;
            WebpageObject webpageObject = new WebpageObject();
            // A fresh GUID gives each webpage object its own identifier.
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = "";
            if (shareType == 8){
                webpageObject.description = "【示例送你免费泰国游】福利";
            }else {
                webpageObject.description = shareText;
            }
            webpageObject.setThumbImage(bmp);
            webpageObject.actionUrl = shareUrl.contains("https") ? shareUrl.replace("https","http") : shareUrl;
            webpageObject.defaultText = webpageObject.description;
            weiboMessage.mediaObject = webpageObject;
            SendMultiMessageToWeiboRequest r = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the request's transaction id.
            r.transaction = String.valueOf(System.currentTimeMillis());
            r.multiMessage = weiboMessage;
            //读取已保存的微博授权token
            Oauth2AccessToken accessToken = AccessTokenStore.readAccessToken(BaseApplication.getInstance().getBaseContext());
            String token = "";
            // With no saved token an empty string is sent, and the SDK gets the app's auth info
            // and AuthCallback to obtain one.
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            shareApi.sendRequest(this, r, BaseApplication.getInstance().weiboAuthInfo, token, new AuthCallback());
    }

    public void loadImageAndShare(String url){
        // Resetting the counter lets the first callback of this load trigger the share.
        loadCount = 0;
        final com.bumptech.glide.BitmapTypeRequest<String> bmpRequest = Glide.with(BaseApplication.getInstance().getBaseContext()).load(url).asBitmap();
        // SOURCE caches the original downloaded data on disk.
        bmpRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        bmpRequest.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap imagePath, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                // Only the first callback shares; any later one just bumps the counter.
                if (loadCount == 0) {
                    shareToWeibo(imagePath);
                }
                loadCount++;
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // If loading fails before any share, a bundled drawable is shared instead, so a
                // share always goes out.
                if (loadCount == 0) {
                    Bitmap bmp;
                    if (shareType == 8){
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.update_level);
                    }else {
                        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_defult);
                    }
                    shareToWeibo(bmp);
                }
                loadCount++;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        shareText = getIntent().getStringExtra("content");
        shareUrl = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageUrl");
        shareType = getIntent().getIntExtra("shareType", 0);

        // The share begins as soon as the activity is created.
        loadImageAndShare(imageUrl);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博客户端返回的分享结果
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response skips every toast, but the activity still finishes below.
        if (null != baseResp) {
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    SharedPreferences preferences = getSharedPreferences("share_type", Context.MODE_PRIVATE);
                    // The stored type defaults to 1; only 4 posts EventMessage(14) after a
                    // successful share.
                    int type = preferences.getInt("share_type", 1);
                    if(type == 4) {
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(14));
                    }
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    break;

                case WBConstants.ErrorCode.ERR_CANCEL:
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                    break;

                case WBConstants.ErrorCode.ERR_FAIL:
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Finishing happens for every outcome, including error codes not listed above.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate and is skipped; on later ones, if the SDK does not
        // handle the current Intent, the activity finishes.
        if (resumed) {
            if (!Boolean.valueOf(shareApi.handleWeiboResponse(getIntent(), this))) {
                finish();
            }
        }
        resumed = true;
    }

    /**
     * Receives the result of the authorization the SDK starts when sending.
     */
    class AuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // Saving the parsed token lets the next shareToWeibo call read it back.
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            AccessTokenStore.writeAccessToken(BaseApplication.getInstance().getBaseContext(), accessToken);
        }

        @Override
        public void onWeiboException(WeiboException e) {

        }

        @Override
        public void onCancel() {

        }
    }
}
