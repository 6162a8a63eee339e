/*
 * Shows a short, wide ConvenientBanner in a RecyclerView row, filled from a BannerInfo list. It is
 * built like the full-height home banner, but it is constructed with a page flag. bindData refills
 * parallel lists of cover URL, action URL and type, turns auto-play on for more than one banner
 * and off otherwise, and then hands the image list to the banner. A tap on a type 1 page fetches
 * the user whose id is the action URL and opens UserInfoActy, and other types open WebView with
 * the URL. A click is reported only when the flag is 1.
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
import com.garritia.lvdou.bean.BannerInfo;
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

public class CompactBannerViewHolder extends RecyclerView.ViewHolder implements OnItemClickListener {
    private Activity activity;
    /**
     * imageUrls, actionUrls and bannerTypes share indexes: slot i of each comes from the same
     * Banner, and onItemClick reads all of them by page position.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> actionUrls = new ArrayList<>();
    private boolean single = true;
    private List<Integer> bannerTypes = new ArrayList<>();
    private ConvenientBanner banner;
    /**
     * Only the value 1 changes behaviour, by sending the lawyer-list banner click to
     * ClickStatsReporter.
     */
    private int pageType;

    public CompactBannerViewHolder(View itemView, Activity activity,int pageFlag) {
        super(itemView);
        this.activity = activity;
        this.pageType=pageFlag;
        initBanner();
    }

    private void initBanner() {
        banner = (ConvenientBanner) itemView.findViewById(R.id.cb_banner);
        int width = MainActy.deviceWidth;
        // When MainActy.deviceWidth is 0 the pager keeps its layout height.
        if(width==0){
            return;
        }
        // width/4 is integer division, so the value is truncated before Math.round sees it: 1080
        // gives 270, and 1083 also gives 270.
        banner.setViewPagerHeight(Math.round(width/4));
    }

    /**
     * The id is sent both at the end of the URL and as the "uId" form field; the screen opens only
     * for a non-null, successful response that has data.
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
                            // With no logged-in user, isSelf is false; otherwise it is true only
                            // when the fetched uId equals the session user's uId.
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

    public void bindData(int position, BannerInfo bannerInfo) {
        imageUrls.clear();
        actionUrls.clear();
        bannerTypes.clear();
        // Reset on every bind, so a null BannerInfo or list counts as single and stops any turning
        // left from a previous row.
        single = true;
        if (bannerInfo != null && bannerInfo.getBannerList() != null) {
            List<Banner> dataBanners = bannerInfo.getBannerList();
            if (dataBanners.size() > 1) {
                single = false;
            }
            // isTurning guards against restarting the 3000 ms auto-turn each time the row is
            // rebound.
            if (!single) {
                if (!banner.isTurning())
                    banner.startTurning(3000);
            }
            for (int i = 0; i < dataBanners.size(); i++) {
                // Uses getCoverUrl, where the full-size holder uses getFitCoverUrl.
                imageUrls.add(dataBanners.get(i).getCoverUrl());
                actionUrls.add(dataBanners.get(i).getActionUrl());
                bannerTypes.add(dataBanners.get(i).getType());
            }

        }
        // Checked after the lists are filled, so zero or one banner stops auto-turning.
        if (single && banner.isTurning()) {
            banner.stopTurning();
        }
        // Pages are rebuilt on every bind with a new creator and the white indicator drawables,
        // listed off then on.
        banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, imageUrls)
                .setPageIndicator(new int[]{R.drawable.point_banner_white_off, R.drawable.point_banner_white_on})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(int position) {
        // The throttle check comes first, so taps it drops are not reported.
        if (ClickThrottle.isRapidClickOffline(itemView.getContext()))
            return;
        if (pageType == 1) {
            ClickStatsReporter.reportClick(activity, AppConfig.CLICK_LAWYER_LIST_BANNER);
        }
        // Type 1 means the action URL carries a user id instead of a web address.
        if (bannerTypes.get(position) == 1) {
            openUserInfo(actionUrls.get(position));
        } else {
            Intent intent = new Intent(itemView.getContext(), WebView.class);
            intent.putExtra("url", actionUrls.get(position));
            itemView.getContext().startActivity(intent);
        }
    }


    /**
     * createView makes one centre-cropped ImageView per page, and UpdateUI loads that page's URL
     * with bannar_default as the placeholder.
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
