/*
 * Shows a full-width dialog with four share targets for one Media item. The constructor registers
 * the WeChat API and posts a share-info request (type 7, the media's avId), whose content lands in
 * shareUrl. Grid taps do nothing until shareUrl is non-empty. After that, the two WeChat targets
 * load the cover with Glide and send a webpage message, QQ goes through the application's tencent
 * instance, and the last target opens ShareSinaActy. Every link shared is SHARE_VIDEO_URL_PREFIX
 * plus the avId, so shareUrl only decides whether a tap is acted on. The context must be an
 * Activity, because it is cast to one.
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

import android.widget.ArrayAdapter;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LiveShareInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.ShareSinaActy;
import com.garritia.lvdou.util.ShareUtils;
import com.garritia.lvdou.view.QQShareListener;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog3 extends Dialog implements View.OnClickListener {

  private Animation enterAnim;
  private Animation exitAnim;

  private View rootView;
  /**
   * shareNames and shareIcons are parallel arrays: index i is grid position i and matches branch i
   * in onItemClick, so adding a target means extending both arrays and that branch chain together.
   */
  private String[] shareNames = new String[]{"微信", "微信朋友圈","QQ好友", "新浪微博"};
  private Integer[] shareIcons = (new Integer[]{R.drawable.share_chatlight, R.drawable.share_friendlight,
      R.drawable.share_qqlight, R.drawable.share_sinalight});
  private GridView gridView;
  private Activity activity;
  /**
   * Copied from media.getIsAdvisory() in the constructor and read by the three share methods when
   * they pick the title or summary text.
   */
  private int advisory = 0;

  private Context context;
  private IWXAPI wxApi;
  private Media media;
  private String shareUrl;

  /**
   * Throws ClassCastException unless context is an Activity; media must be non-null because its
   * advisory flag and avId are read here.
   */
  public ShareDialog3(Context context, Media media) {
    super(context, R.style.common_alpha_dialog);
    this.context = context;
    activity = (Activity) context;
    setCanceledOnTouchOutside(true);
    this.media = media;
    this.advisory = media.getIsAdvisory();
    // The API is created and registered before any share runs, because shareWeChatWebpage sends
    // through this same instance.
    wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    initAnimations();
    initView();

    // The request is asynchronous, so shareUrl can still be null when the user first taps; such
    // taps are silently ignored and the dialog stays open.
    loadShareInfo(7);
  }

  private void initAnimations() {
    enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_200);
    exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_200);
    setCanceledOnTouchOutside(true);
  }

  /**
   * On success the response's content becomes shareUrl. On failure it shows the header description
   * if there is one, and otherwise the generic network tip.
   */
  private void loadShareInfo(int type) {
    Map<String, String> params = new HashMap<>();
    params.put("type", "" + type);
    params.put("params", "" + media.getAvId());
    ApiRequests.postFormWithAuth(String.format(ApiUrls.SHARE_INFO), params, new ResponseCallback<AbsResponse<LiveShareInfo>>() {
      @Override
      public void onResponse(AbsResponse<LiveShareInfo> response) {
        if (response != null && response.isSuccess() &&
            response.getData() != null) {
          shareUrl = response.getData().getContent();
        } else if (response != null && response.getHeader() != null) {
          ToastUtils.showToast(context, "" + response.getHeader().getDescription());
        } else {
          ToastUtils.showToast(context, context.getResources().getString(R.string.net_tip));
        }
      }

      @Override
      public void onError(Request request, Exception e) {
        ToastUtils.showToast(context, context.getResources().getString(R.string.net_tip));
      }
    });
  }

  private void initView() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // requestWindowFeature must come before setContentView, or Android throws an
    // AndroidRuntimeException.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    rootView = inflater.inflate(R.layout.dialog_share2, null);
    setContentView(rootView);

    //获取当前Activity所在的窗体
    Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
    WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
    // Stretches the dialog window to the full display width.
    p.width = d.getWidth();//宽度为手机宽度
    getWindow().setAttributes(p); //设置生效

    gridView = (GridView) rootView.findViewById(R.id.grid_share);
    gridView.setAdapter(new ShareAdapter(context));
    // Both the cancel view and the hide area go through onClick, which only dismisses.
    rootView.findViewById(R.id.cancel_view).setOnClickListener(this);
    rootView.findViewById(R.id.view_hide).setOnClickListener(this);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The editor is obtained before the throttle check; on the early return nothing is
        // committed, so the stored share_type is unchanged.
        SharedPreferences.Editor editor = context.getSharedPreferences("share_type", Activity.MODE_PRIVATE).edit();
        if (ClickThrottle.isRapidClickOffline(context)) {
          return;
        }

        // Gate on the share-info response: until loadShareInfo has stored non-empty content, taps
        // neither share nor dismiss.
        if(!TextUtils.isEmpty(shareUrl)){
          if (position == 0) {//微信好友
            if (ShareUtils.isWeChatInstalled(context)) {
              loadImageAndShare(media.getCoverWhichHttp(), SendMessageToWX.Req.WXSceneSession, media.getAvTitle(), ApiUrls.SHARE_VIDEO_URL_PREFIX + media.getAvId());
              // share_type is 1 for a WeChat chat and 2 for Moments, written only when WeChat is
              // installed; QQ and ShareSinaActy taps write no new value.
              editor.putInt("share_type", 1);
            }
          } else if (position == 1) {//微信朋友圈
            if (ShareUtils.isWeChatInstalled(context)) {
              loadImageAndShare(media.getCoverWhichHttp(), SendMessageToWX.Req.WXSceneTimeline, media.getAvTitle(), ApiUrls.SHARE_VIDEO_URL_PREFIX + media.getAvId());
              editor.putInt("share_type", 2);
            }
          } else if (position == 2) {//QQ好友
            if (ShareUtils.isQQInstalled(context)) {
              shareToQQ(media.getAvTitle(),
                  ApiUrls.SHARE_VIDEO_URL_PREFIX + media.getAvId(), media.getCoverWhichHttp());
            }
          } else if (position == 3) {//新浪微博
            shareToSina(media.getAvTitle(),
                ApiUrls.SHARE_VIDEO_URL_PREFIX + media.getAvId(), media.getCoverWhichHttp());
          }
          // Runs for any position once shareUrl is set, even when the target app was missing, so
          // the dialog closes in that case too.
          editor.commit();
          dismiss();
        }
      }
    });
  }

  /**
   * flag picks the title: a chat (WXSceneSession) uses the app name, while Moments uses the passed
   * title; the description is always the title, and the thumbnail is the bitmap converted by
   * ShareUtils.
   */
  public void shareWeChatWebpage(final int flag, Bitmap bitmap, String title, String url) {
    WXWebpageObject webPage = new WXWebpageObject();
    webPage.webpageUrl = url;
    WXMediaMessage msg = new WXMediaMessage(webPage);
    if (flag == SendMessageToWX.Req.WXSceneSession) {
      msg.title = context.getString(com.garritia.lvdou.R.string.app_name);
    } else {
      msg.title = advisory == 0 ? title : title;
    }
    msg.description = advisory == 0 ? title : title;
    msg.thumbData = ShareUtils.bmpToByteArray(bitmap);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction string comes from ShareUtils.buildTransaction with "webpage", and req.scene
    // carries the same flag used for the title choice.
    req.transaction = ShareUtils.buildTransaction("webpage");
    req.message = msg;
    req.scene = flag;
    wxApi.sendReq(req);
    dismiss();
  }

  /**
   * Fetches the cover asynchronously as a Bitmap and keeps the source on disk. Both outcomes end
   * in shareWeChatWebpage: on success with the cover, on failure with the decoded R.drawable.logo,
   * so a broken cover URL still shares.
   */
  public void loadImageAndShare(String imageurl, final int flag, final String title, final String url) {
    com.bumptech.glide.BitmapTypeRequest<String> bitmapBitmapRequestBuilder;
    bitmapBitmapRequestBuilder = com.bumptech.glide.Glide.with(context)
        .load(imageurl)
        .asBitmap();
    bitmapBitmapRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
    bitmapBitmapRequestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
        shareWeChatWebpage(flag, bitmap, title, url);
      }

      @Override
      public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        shareWeChatWebpage(flag, BitmapFactory.decodeResource(context.getResources(), R.drawable.logo), title, url);
      }
    });
  }

  /**
   * Builds the QQ share Bundle with req_type 1, the app name as title, content as summary, the
   * target and image URLs, and QQShareListener as callback.
   */
  public void shareToQQ(String content, String url, String imageUrl) {
    final Bundle bundle = new Bundle();
    bundle.putInt("req_type", 1);
    bundle.putString("title", context.getString(com.garritia.lvdou.R.string.app_name));
    bundle.putString("summary", advisory == 0 ? content : content);
    bundle.putString("targetUrl", url);
    bundle.putString("imageUrl", imageUrl);
    BaseApplication.getInstance().tencent.shareToQQ(activity, bundle, new QQShareListener());
  }

  /**
   * Opens ShareSinaActy with the text, link and image URL as extras; unlike the WeChat and QQ
   * targets, no app-installed check comes first.
   */
  public void shareToSina(String content, String url, String picUrl) {
    Intent intent = new Intent(activity, ShareSinaActy.class);
    intent.putExtra("content", advisory == 0 ? content : content);
    intent.putExtra("url", url);
    intent.putExtra("imageUrl", picUrl);
    context.startActivity(intent);
  }

  /**
   * The window is dismissed first, then the exit animation is started on the root view.
   */
  @Override
  public void dismiss() {
    super.dismiss();
    rootView.startAnimation(exitAnim);
  }

  @Override
  public void onClick(View v) {
    dismiss();
  }

  @Override
  public void show() {
    // show() attaches the window first, so the root view is on screen when the enter animation
    // starts.
    super.show();
    rootView.startAnimation(enterAnim);
  }

  /**
   * ArrayAdapter's own list stays empty: getCount comes from shareNames and getView binds each row
   * by position.
   */
  private class ShareAdapter extends ArrayAdapter<Object> {

    public ShareAdapter(Context context) {
      super(context, R.layout.profile_item_layout);
    }

    @Override
    public int getCount() {
      return shareNames.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A recycled row is reused as is; bindItem then rewrites its text and icon, so a reused row
      // never shows another target's data.
      if (convertView == null) {
        convertView = View.inflate(context, R.layout.profile_item_layout, null);
      }
      bindItem(convertView, position);
      return convertView;
    }

    /**
     * 描述：绑定各个Item项的数据
     */
    private void bindItem(View view, int position) {
      // Assumes the root of profile_item_layout is a TextView; the icon is drawn above the label.
      TextView item = (TextView) view;
      item.setText(shareNames[position]);
      item.setCompoundDrawablesWithIntrinsicBounds(0, shareIcons[position], 0, 0);
    }
  }

}
