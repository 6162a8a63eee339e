/*
 * Shows a ConvenientBanner inside a RecyclerView row and fills it from the banner list in
 * MainPageData. bindData refills three parallel lists (image URL, action URL, type) in banner
 * order. It passes the image list to the banner, with an inner page holder that draws each page.
 * onItemClick uses the tapped page's index to read the same slot of the other two lists. Type 1
 * treats the action URL as a user id, fetches that user and opens UserInfoActy, and any other type
 * opens the WebView screen with the URL.
 */
package com.garritia.lvdou.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.bannerview.listener.OnItemClickListener;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Banner;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the banner's click listener in bindData, so taps arrive in onItemClick with
 * the page index.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder implements OnItemClickListener {
    private Activity activity;
    /**
     * imageUrls, actionUrls and bannerTypes are parallel: index i in each comes from the same
     * Banner, and onItemClick depends on them staying the same length and order.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> actionUrls = new ArrayList<>();
    /**
     * True when the last bound list had zero or one banner; if bindData gets no list it keeps its
     * previous value.
     */
    private boolean single = true;
    private List<Integer> bannerTypes = new ArrayList<>();
    private ConvenientBanner banner;

    public BannerViewHolder(View itemView, Activity activity) {
        super(itemView);

        this.activity = activity;

        initBanner();
    }

    private void initBanner() {
        banner = (ConvenientBanner) itemView.findViewById(R.id.cb_banner);
        int width = MainActy.deviceWidth;

        // When MainActy.deviceWidth is 0 the pager keeps its layout height.
        if(width==0){
            return;
        }
        // Pager height is width divided by 1.8, rounded: a 1080 px width gives 600 px.
        double viewPagerHeight=width/1.8;
        banner.setViewPagerHeight((int) Math.round(viewPagerHeight));
    }

    /**
     * The id goes both at the end of the URL and as the "uId" form field; only a successful
     * response with data starts the user-info screen.
     */
    private void openUserInfo(final String uId) {
        final Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        ApiRequests.postFormWithAuth(ApiUrls.USER_INFO_URL + uId,
                params, new ResponseCallback<AbsResponse<User>>() {

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(AbsResponse<User> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // With no logged-in user the profile is always opened as someone
                            // else's; otherwise isSelf is true only when the fetched uId matches
                            // the session user's uId.
                            if (SessionManager.getInstance().getUser() == null) {
                                Intent intent = new Intent(activity, UserInfoActy.class);
                                intent.putExtra("userInfo", response.getData());
                                intent.putExtra("isSelf", false);
                                activity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, UserInfoActy.class);
                                intent.putExtra("userInfo", response.getData());
                                if (response.getData().getuId() == SessionManager.getInstance().getUser().getuId()) {
                                    intent.putExtra("isSelf", true);
                                } else {
                                    intent.putExtra("isSelf", false);
                                }
                                activity.startActivity(intent);
                            }
                        }

                    }
                });
    }

    /**
     * The three lists are cleared first so a recycled holder never keeps pages from its previous
     * row.
     */
    public void bindData(int position, MainPageData data) {
        imageUrls.clear();
        actionUrls.clear();
        bannerTypes.clear();
        // With no banner info or list, the lists stay empty, the banner gets zero pages and the
        // turning state is left as it was.
        if (data.getBannerInfo() != null && data.getBannerInfo().getBannerList() != null) {
            List<Banner> dataBanners = data.getBannerInfo().getBannerList();
            single = dataBanners.size() <= 1;
            // Auto-turning starts only for more than one banner, every 3000 ms, and stops otherwise.
            // The isTurning check keeps each rebind from restarting it.
            if (!single) {
                if (!banner.isTurning())
                    banner.startTurning(3000);
            } else {
                banner.stopTurning();
            }
            for (int i = 0; i < dataBanners.size(); i++) {
                imageUrls.add(dataBanners.get(i).getFitCoverUrl());
                actionUrls.add(dataBanners.get(i).getActionUrl());
                bannerTypes.add(dataBanners.get(i).getType());
            }

        }
        // Pages are rebuilt on every bind with a fresh creator; the indicator array is given as
        // off then on drawable.
        banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, imageUrls)
                .setPageIndicator(new int[]{R.drawable.point_banner_off, R.drawable.point_banner_on})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);
        // Swiping is allowed only with two or more images, matching the auto-turn rule above.
        if (imageUrls.size() > 1)
            banner.SetCanScroll(true);
        else banner.SetCanScroll(false);

    }

    /**
     * The click is reported before the throttle check, so rapid taps that are dropped are still
     * counted.
     */
    @Override
    public void onItemClick(int position) {
        ClickStatsReporter.reportClick(activity, AppConfig.CLICK_HOME_BANNER);
        if (ClickThrottle.isRapidClickOffline(itemView.getContext()))
            return;
        // Type 1 means the action URL holds a user id rather than a page address.
        if (bannerTypes.get(position) == 1) {
            openUserInfo(actionUrls.get(position));
        } else {
            Intent intent = new Intent(itemView.getContext(), WebView.class);
            intent.putExtra("url", actionUrls.get(position));
            itemView.getContext().startActivity(intent);
        }
    }


    /**
     * One instance per page: createView builds a centre-cropped ImageView and UpdateUI loads the
     * page's URL into it, showing bannar_default as the placeholder.
     */
    private class BannerImageHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            AppActions.displayImage(context, imageView, data, R.drawable.bannar_default);
        }
    }
}
