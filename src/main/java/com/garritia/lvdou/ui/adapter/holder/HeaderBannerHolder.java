/*
 * Shows a home-feed header holding an image carousel. bindView copies each banner's image URL,
 * action URL and type into three parallel lists. It then gives the image list to ConvenientBanner,
 * where NetworkImageHolderView draws each page. A page tap uses its position to look up the
 * action. Type 1 treats the action as a user id, fetches that user and opens the profile, and any
 * other type opens the action URL in the in-app WebView.
 */
package com.garritia.lvdou.ui.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.bannerview.listener.OnItemClickListener;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Banner;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.UmengUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderBannerHolder extends RecyclerView.ViewHolder implements OnItemClickListener  {

    private ConvenientBanner banner;
    private List<String> imageUrls = new ArrayList<>();
    private List<String> urlActions = new ArrayList<>();
    /**
     * Starts true and is only ever set to false in bindView. Once a list with more than one banner
     * has been bound, auto-turning is allowed for this holder.
     */
    private boolean isHasOne = true;
    private List<Integer> types = new ArrayList<>();
    private Activity context;

    public HeaderBannerHolder(View itemView, Activity context) {
        super(itemView);

        this.context = context;
        initView();
    }

    private void initView() {
        banner = (ConvenientBanner) itemView.findViewById(R.id.banner);
        // Sets the height to width divided by 1.8, so a width of 1080 gives a height of 600. When
        // the width is still 0, the layout's own height is kept.
        if (MainActy.deviceWidth != 0) {
            int height = (int) Math.round(MainActy.deviceWidth / 1.8);
            banner.setViewPagerHeight(height);
        }
    }

    /**
     * The id goes into both the URL path and the query map. Errors, null responses, failed
     * responses and responses with empty data do nothing. The profile opens with isSelf true only
     * when the fetched id matches the signed-in user; when signed out, isSelf is always false.
     */
    private void requestUserData(String uId) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("uId", uId);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + uId, parmas, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if(response != null) {
                    if(response.isSuccess() && response.getData() != null) {
                        if (AccountManager.getInstance().getCurrentUser() == null) {
                            //别人
                            Intent userInfoIntent = new Intent(context, UserInfoActy.class);
                            userInfoIntent.putExtra("userInfo", response.getData());
                            userInfoIntent.putExtra("isSelf", false);
                            context.startActivity(userInfoIntent);
                        } else {
                            boolean isSelf;
                            Intent userInfoIntent = new Intent(context, UserInfoActy.class);
                            userInfoIntent.putExtra("userInfo", response.getData());
                            if (response.getData().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                                isSelf = true;
                            } else {
                                isSelf = false;
                            }
                            userInfoIntent.putExtra("isSelf", isSelf);
                            context.startActivity(userInfoIntent);
                        }
                    }
                }
            }
        });

    }

    public void bindView(int position, final MainPageData mainPageData) {
        // Clearing first means rebinds don't append duplicates. The three lists must stay aligned
        // with the page positions.
        imageUrls.clear();
        urlActions.clear();
        types.clear();
        if (mainPageData.getBannerInfo() != null && mainPageData.getBannerInfo().getBannerList() != null) {
            List<Banner> bannerList = mainPageData.getBannerInfo().getBannerList();
            if (bannerList.size() > 1) {
                isHasOne = false;
            }

            //开始自动翻页
            if (!isHasOne && !banner.isTurning()) {
                //轮播间隔3秒
                banner.startTurning(3 * 1000L);
            }

            for (int i = 0; i < bannerList.size(); i++) {
                imageUrls.add(bannerList.get(i).getFitCoverUrl());
                urlActions.add(bannerList.get(i).getActionUrl());
                types.add(bannerList.get(i).getType());
            }
        }
        banner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {

                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, imageUrls)
                //设置指示器图标和对齐方向
                .setPageIndicator(new int[]{R.drawable.banner_point_unaccept_new, R.drawable.banner_point_accept_new})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);
        // Swiping is enabled only with two or more images. With zero or one image the page stays
        // fixed.
        if (imageUrls.size() > 1) {
            banner.SetCanScroll(true);
        } else {
            banner.SetCanScroll(false);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The analytics event is recorded before the fast-click filter, so taps that are filtered
        // out still count.
        UmengUtils.umengTongji(context, Constant.CLICK_HOME_BANNER);

        if(FastClickFilter.isFastClick(itemView.getContext()))
            return;
        // position indexes the parallel lists filled in bindView. A type of 1 means the action URL
        // holds a user id.
        if (types.get(position) == 1) {
            requestUserData(urlActions.get(position));
        } else {
            Intent intent = new Intent(itemView.getContext(), WebView.class);
            intent.putExtra("url", urlActions.get(position));
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * One instance exists per page. createView builds a centre-cropped ImageView, and UpdateUI
     * loads the page's URL into it with default_banner_bg as the resource image.
     */
    private class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            AppUtils.showImageWithRes(context, imageView, data, R.drawable.default_banner_bg);
        }
    }

}
