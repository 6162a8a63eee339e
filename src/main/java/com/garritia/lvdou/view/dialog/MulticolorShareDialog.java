/*
 * Shows a full-width bottom sheet with a four-cell grid of share targets for one Media item, and
 * sends a link to that media's detail page to the chosen target. The constructor needs an Activity
 * context. It loads the show and hide animations, builds the views and at once requests share text
 * from the server. Grid taps are ignored until that request has stored non-empty text in
 * shareContent. WeChat targets go through sendWxUrl, which loads the cover with Glide and hands
 * the bitmap to sendBitmapsWxUrl; QQ uses the application's Tencent instance and Sina opens a
 * separate activity. Closing goes through dismiss, which plays the out animation before the real
 * dismissal.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import android.widget.ArrayAdapter;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.garritia.lvdou.utils.ShareUtils;
import com.garritia.lvdou.view.QQShareListener;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class MulticolorShareDialog extends Dialog implements View.OnClickListener {

    private GridView gridView;
    /**
     * Labels for the grid cells; index i pairs with invitePlatsIconRes[i] and with case i of the
     * item-click switch, so the three must change together.
     */
    private String[] invitePlats = {"微信", "微信朋友圈","QQ好友","新浪微博"};
    private Integer[] invitePlatsIconRes = {R.drawable.wechat_icon, R.drawable.moment_icon,
                                            R.drawable.qq_icon, R.drawable.sina_icon};

    private Context context;
    private Activity activity;
    private Animation animationShow;
    private Animation animationDismiss;
    private View rootView;

    private Media media;
    /**
     * Set only by a successful share-text response; while it is null or empty, grid taps do
     * nothing.
     */
    private String shareContent;

    // app_id换成你自己申请的
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created and registered with APP_ID in the constructor; sendBitmapsWxUrl sends every WeChat
     * request through it.
     */
    private IWXAPI api;

    /**
     * Copied from the media's getIsAdvisory() value in the constructor.
     */
    private int type = 0;

    public MulticolorShareDialog(Context context, Media media) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        // The cast throws ClassCastException for a non-Activity context; the Activity is needed
        // later for the display size, the QQ share call and the Sina intent.
        activity = (Activity) context;
        setCanceledOnTouchOutside(true);
        this.media = media;
        this.type = media.getIsAdvisory();

        api = WXAPIFactory.createWXAPI(getContext(), APP_ID, true);
        api.registerApp(APP_ID);

        initAnimation();

        initView();

        // Starts the network request right away, so shareContent may still be empty when the
        // dialog first appears.
        getShareContent(7);
    }

    /**
     * The argument shadows the field of the same name and is sent as the request's type parameter
     * together with the media id. On any failure a toast is shown, using the server's header
     * description when present, and shareContent stays unchanged.
     */
    private void getShareContent(int type) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type + "");
        param.put("params", media.getAvId() + "");

        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_SHARE_SLOGANS), param, new ResultCallback<AbsResponse<LiveShareInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, context.getResources().getString(R.string.request_error_tip));
            }

            @Override
            public void onResponse(AbsResponse<LiveShareInfo> response) {
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (response != null && response.getHeader() != null) {
                        ToastUtils.show(context, response.getHeader().getDescription() + "");
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.request_error_tip));
                    }
                } else {
                    shareContent = response.getData().getContent();
                }
            }
        });
    }

    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        // The end listener performs the real Dialog dismissal, since the overridden dismiss only
        // starts this animation.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                MulticolorShareDialog.super.dismiss();
            }
        }));
        setCanceledOnTouchOutside(true);

    }

    private void initView() {

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.invite_dialog, null);
        setContentView(rootView);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the dialog to the display's full width instead of the theme's default width.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setAdapter(new InviteAdapter(context));

        // Both the backdrop view and the cancel button close the dialog through onClick.
        rootView.findViewById(R.id.view).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cansel).setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A value is put only for the two WeChat targets, 1 for the first cell and 2 for
                // the second; the commit below also runs for QQ and Sina, with nothing pending.
                SharedPreferences sp =  context.getSharedPreferences("share_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                // Repeated taps inside the filter's window are dropped before any share starts.
                if (FastClickFilter.isFastClick(context)) {
                    return;
                }

                if (!TextUtils.isEmpty(shareContent)) {
                    switch (position) {
                        case 0:
                            // When the client check fails, nothing is sent and no preference value
                            // is put, but the dialog still closes below.
                            if (ShareUtils.isWeixinAvilible(context)) {
                                sendWxUrl(media.getCoverWhichHttp(),0,media.getAvTitle(),UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId());
                                edit.putInt("share_type",1);
                            }
                            break;
                        case 1:
                            if (ShareUtils.isWeixinAvilible(context)) {
                                sendWxUrl(media.getCoverWhichHttp(),1,media.getAvTitle(),UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId());
                                edit.putInt("share_type",2);
                            }
                            break;
                        case 2:
                            if (ShareUtils.isQQClientAvailable(context)) {
                                sendShareToQQ(media.getAvTitle(), UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId(),
                                        media.getCoverWhichHttp());
                            }
                            break;
                        case 3:
                            // Sina has no client check; the share activity is started on every tap
                            // of this cell.
                            sendShareToSina(media.getAvTitle(), UrlConstant.MEDIA_DETAIL_SHARE_URL + media.getAvId(), media.getCoverWhichHttp());
                            break;
                    }
                    edit.commit();
                    // Closes after every accepted tap, whatever the target and whether or not a
                    // share began.
                    dismiss();
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // Only starts the out animation; the listener set in initAnimation calls the superclass
        // dismiss when it ends.
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Adapter with no backing items: getCount reports the label array length, 4, and bindData
     * reads the labels and icons by position.
     */
    private class InviteAdapter extends ArrayAdapter<Object> {

        public InviteAdapter(Context context) {
            super(context, R.layout.item_invite);
        }

        @Override
        public int getCount() {
            return invitePlats.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Inflates only when there is no recycled view; a reused view is fully rebound below.
            if (view == null) {
                view = View.inflate(context, R.layout.item_invite, null);
            }
            bindData(view, position);
            return view;
        }

        private void bindData(View view, int position) {
            // Assumes the root of item_invite is a TextView; the icon is drawn above the text.
            TextView tv = (TextView) view;
            tv.setText(invitePlats[position]);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, invitePlatsIconRes[position], 0, 0);
        }

    }

    /**
     * Loads the image at url as a bitmap and caches the source on disk. If loading fails, the app
     * icon is decoded and sent instead, so a share is attempted either way. scene is 0 from the
     * first grid cell and 1 from the second.
     */
    public void sendWxUrl(String url, final int scene, final String title, final String urlContent) {

        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                sendBitmapsWxUrl(scene, resource, title, urlContent);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Bitmap appIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                sendBitmapsWxUrl(scene, appIcon, title, urlContent);
            }
        });
    }

    /**
     * Builds a webpage message whose link is urlContent and whose thumbnail comes from
     * ShareUtils.thumbNailByteArray, then sends it in the given scene. For example, scene 1 gives
     * a title and description both equal to the media title.
     */
    public void sendBitmapsWxUrl(int scene, Bitmap bitmap, String title, String urlContent) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = urlContent;
        WXMediaMessage msg = new WXMediaMessage(webPage);

        // Chat shares carry the app name as title, moments shares the media title
        if (scene == 0) {
            msg.title = context.getString(R.string.app_name);
        } else {
            msg.title = title;
        }
        msg.description = title;
        msg.thumbData = ShareUtils.thumbNailByteArray(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.buildTransaction("webpage");
        req.message = msg;

        req.scene = scene;
        api.sendReq(req);
        dismiss();
    }

    /**
     * The title is always the app name and the summary is the given content. The share uses the
     * Activity captured in the constructor and reports back through a new QQShareListener.
     */
    public void sendShareToQQ(String content, String urlContent, String icon) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", context.getString(R.string.app_name));
        params.putString("summary", content);
        params.putString("targetUrl", urlContent);
        params.putString("imageUrl", icon);
        BaseApplication.getInstance().mTencent.shareToQQ(activity, params, new QQShareListener());
    }

    public void sendShareToSina(String content, String urlContent, String icon) {
        // Passes the content, link and image URL as extras for ShareSinaActy to read.
        Intent mIntent = new Intent(activity, ShareSinaActy.class);
        mIntent.putExtra("content", content);
        mIntent.putExtra("url", urlContent);
        mIntent.putExtra("imageUrl", icon);
        context.startActivity(mIntent);
    }

    @Override
    public void show() {
        // Shows the window first, then plays the in animation on the content root.
        super.show();
        rootView.startAnimation(animationShow);
    }

}
