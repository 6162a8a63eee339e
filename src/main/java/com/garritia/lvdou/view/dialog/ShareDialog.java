/*
 * A bottom share sheet with four grid entries that requests share text for the given type when it
 * is constructed. initViews builds a full-width window with a grid backed by ShareAdapter. A grid
 * tap is ignored until shareContent has arrived. After that it dispatches by position to a WeChat
 * session, the WeChat timeline, QQ or a Sina Weibo activity, and then dismisses. The share methods
 * read shareType to choose the title, target URL and thumbnail; types 0 and 8 have their own
 * values and other types leave them unset or empty. show and dismiss run slide animations on the
 * content view.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import android.widget.ArrayAdapter;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.garritia.lvdou.util.ShareUtils;
import com.squareup.okhttp.Request;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private GridView gridView;
    private View contentView;
    private Animation hideAnimation;
    private Animation showAnimation;
    /**
     * Labels and icons are parallel arrays indexed by grid position. Their order must match the
     * switch in onItemClick: 0 is WeChat, 1 is the WeChat timeline, 2 is QQ friends and 3 is Sina
     * Weibo.
     */
    private String[] shareLabels = new String[]{"微信", "微信朋友圈", "QQ好友", "新浪微博"};
    private Integer[] shareIcons = new Integer[]{R.drawable.share_wechat_selector, R.drawable.share_message_selector, R.drawable.share_qq_selector, R.drawable.share_sina_selector};
    private Context context;
    private Activity activity;
    /**
     * Stays null until a successful response arrives. The emptiness check in onItemClick gates
     * every share on it.
     */
    private String shareContent;

    private int shareType;

    private IUiListener qqListener;

    public ShareDialog(Context context, Activity activity, int shareType) {
        super(context, R.style.dialogA);
        this.context = context;
        this.activity = activity;
        this.shareType = shareType;
        // Loads the animations and sets cancel-on-outside-touch before the views are built.
        initAnimations();
        initViews();
        loadShareContent(shareType);
    }

    /**
     * Fetched once per dialog. On error a toast is shown. On error or an unsuccessful response,
     * shareContent stays null and grid taps are ignored.
     */
    private void loadShareContent(int shareType2) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the type is sent, with no extra parameters.
        params.put("type", String.valueOf(shareType2));

        ApiRequests.postFormWithAuth(String.format(ApiUrls.SHARE_CONTENT_URL), params, new ResponseCallback<AbsResponse<LiveShareInfo>>() {


            @Override
            public void onResponse(AbsResponse<LiveShareInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    LiveShareInfo shareInfo = response.getData();
                    shareContent = shareInfo.getContent();
                }
            }

            @Override
            public void onError(Request request, Exception error) {
                ToastUtils.showToastDirect(context, "获取分享内容失败");
            }
        });
    }

    private void initAnimations() {
        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in_2);
        this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out_2);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = inflater.inflate(R.layout.layout_share, null);
        setContentView(this.contentView);
        // Assumes the context is an Activity. The dialog window is sized to the full display width
        // in pixels.
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.width = display.getWidth();
        getWindow().setAttributes(layout);

        this.gridView = (GridView) contentView.findViewById(R.id.gridview_share);
        this.gridView.setAdapter(new ShareAdapter(this.context));

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Both the cancel button and the dialog's root container dismiss through onClick.
        contentView.findViewById(R.id.share_gridview_dialog_id).setOnClickListener(this);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps made before the content arrives, or after a failed request, are ignored and
                // the dialog stays open.
                if (!TextUtils.isEmpty(shareContent)) {
                    SessionManager.getInstance().getUser();
                    switch (position) {
                        case 0:
							// The WeChat entries share only when WeChat is installed, but the
							// dialog is dismissed either way.
							if (ShareUtils.isWeChatInstalled(activity)) {
								shareToWeChat(SendMessageToWX.Req.WXSceneSession);
							}
                            break;
                        case 1:
							if (ShareUtils.isWeChatInstalled(activity)) {
								shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
							}
                            break;
                        case 2:
                            shareToQQ();
                            break;
                        case 3:
                            shareToSina();
                            break;
                        default:
                            break;
                    }

                    dismiss();
                }
            }
        });

    }

    public void shareToQQ() {
        // A new listener is made on each QQ share. Only onComplete reacts, by showing a toast.
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtils.showToastDirect(context, "OK!");
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // The summary is always shareContent. Type 0 adds the app name as title and the game share
        // URL, and type 8 adds a fixed promotional title, link and image.
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
        if (shareType == 0) {
            params.putString(QQShare.SHARE_TO_QQ_TITLE, getContext().getString(com.garritia.lvdou.R.string.app_name));
            // Rewrites the scheme, so a URL beginning "https:" is sent beginning "http:".
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, ApiUrls.GAME_SHARE_URL.replace("https:","http:"));
            String imageUrl = "http://files.example/v1/file/05b8d2d5/9bd4/4b25/8436/b265fe86253f.png";

            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        } else if (shareType == 8) {
            params.putString(QQShare.SHARE_TO_QQ_TITLE, "【示例应用送你免费泰国游】福利");
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://promo.example/choujiang/tourIndex.html");
            String imageUrl = "http://files.example/v1/file/d6023486/a421/4a6c/a0e3/c64d09683022.png";

            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }

        // The share goes out through the app-wide Tencent instance held by BaseApplication.
        BaseApplication.getInstance().tencent.shareToQQ(activity, params, qqListener);

    }

    public void shareToWeChat(int type) {
        // A new WeChat API object is created and registered on every share.
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");

        Bitmap thumb = null;
        if (shareType == 8) {
            // The thumbnail is app_icon_1 for type 8 and app_icon1 for every other type.
            thumb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.app_icon_1);
        } else {
            thumb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.app_icon1);
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        if (shareType == 0) {
            webpageObject.webpageUrl = ApiUrls.GAME_SHARE_URL.replace("https:", "http:");
        } else if (shareType == 8) {
            webpageObject.webpageUrl = "http://promo.example/choujiang/tourIndex.html";
        }

        WXMediaMessage message = new WXMediaMessage(webpageObject);
        // type is the scene constant passed from onItemClick, and the session scene is 0. Sessions
        // get a title plus shareContent as description, while the timeline branch puts
        // shareContent in the title instead.
        if (type == 0) {
            if (shareType == 0) {
                message.title = getContext().getString(com.garritia.lvdou.R.string.app_name);
            } else if (shareType == 8) {
                message.title = "【示例应用送你免费泰国游】福利";
            }
            message.description = shareContent;
        } else {
            message.title = shareContent;
        }
        message.thumbData = ShareUtils.bmpToByteArray(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.buildTransaction("webpage");
        req.message = message;
        // The scene chosen by the caller decides where WeChat posts the message.
        req.scene = type;

        wxAPI.sendReq(req);
    }

    public void shareToSina() {
        Intent intent = new Intent(activity, ShareSinaActy.class);
        String title = shareContent;
        String url = "";
        if (shareType == 0) {
            url = ApiUrls.GAME_SHARE_URL.replace("https:", "http:");
        } else if (shareType == 8) {
            url = "http://promo.example/choujiang/tourIndex.html";
        }


        // Hands off to ShareSinaActy through extras. url stays empty for types other than 0 and 8,
        // and imageUrl is the literal text "null", not a null reference.
        intent.putExtra("shareType", shareType);
        intent.putExtra("content", title);
        intent.putExtra("url", url);
        intent.putExtra("imageUrl", "null");
        context.startActivity(intent);
    }

    public void dismiss() {
        super.dismiss();
        // super.dismiss runs first, and the hide animation then starts on contentView.
        this.contentView.startAnimation(this.hideAnimation);
    }

    public void onClick(View v) {
        dismiss();
    }

    public void show() {
        super.show();
        // The slide-in animation starts after super.show has attached the window.
        this.contentView.startAnimation(this.showAnimation);
    }

    /**
     * Built with no items. getCount is overridden to the label count, so getView runs once per
     * label and reuses convertView when one is given.
     */
    private class ShareAdapter extends ArrayAdapter<Object> {


        public ShareAdapter(Context context) {
            super(context, R.layout.layout_share_item);
        }

        private void bindItem(View v, int index) {
            // The item layout root must be a TextView. The icon is drawn above the label.
            TextView tv = (TextView) v;
            tv.setText(shareLabels[index]);

            tv.setCompoundDrawablesWithIntrinsicBounds(0, shareIcons[index], 0, 0);
        }

        public int getCount() {
            return shareLabels.length;
        }

        public View getView(int index, View view, ViewGroup arg2) {
            if (view == null) {
                view = View.inflate(context, R.layout.layout_share_item, null);
            }

            bindItem(view, index);
            return view;
        }
    }
}
