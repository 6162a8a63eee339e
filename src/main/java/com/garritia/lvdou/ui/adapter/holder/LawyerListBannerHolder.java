/*
 * Shows a RecyclerView row holding an image banner and routes taps on its pages. bindView copies
 * each Banner's cover URL, action string and type into three parallel lists, one index per page,
 * and hands the image list to the ConvenientBanner, whose pages are drawn by
 * NetworkImageHolderView. onItemClick reads the same index back. For type 1 it treats the action
 * string as a user id and fetches that profile through requestUserData before opening
 * UserInfoActy; any other type opens the string in the WebView activity.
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
import com.garritia.lvdou.bean.BannerInfo;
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

public class LawyerListBannerHolder extends RecyclerView.ViewHolder implements OnItemClickListener {

    private ConvenientBanner banner;

    /**
     * imageUrls, urlActions and types are parallel: entry i of each comes from the same Banner,
     * and onItemClick indexes urlActions and types by page position, so the three are cleared and
     * filled together.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> urlActions = new ArrayList<>();
    /**
     * Starts true, and only bindView changes it, to false when a list has more than one banner. It
     * is never set back, so after one multi-page bind every later bind also starts turning, even
     * for a single page.
     */
    private boolean isHasOne = true;
    private List<Integer> types = new ArrayList<>();
    private Activity context;
    private int type;

    public LawyerListBannerHolder(View view, Activity activity, int showType) {
        super(view);
        context = activity;
        type = showType;
        initView();
    }

    private void initView() {
        banner = itemView.findViewById(R.id.banner);
        // A width of 0 leaves the banner's layout height as it is; otherwise the pager height is a
        // quarter of the device width, for example 1080 gives 270.
        if (MainActy.deviceWidth != 0) {
            banner.setViewPagerHeight(Math.round(MainActy.deviceWidth / 4));
        }
    }


    /**
     * Looks up a user by id, with the id both appended to GET_USER_INFO_URL and sent as the uId
     * parameter, and opens the profile only when the reply succeeds with data; errors and empty
     * replies are dropped silently.
     */
    private void requestUserData(String uId) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + uId, params, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // With nobody logged in, the profile always opens as someone else's; otherwise
                    // isSelf is true only when the fetched uId equals the current user's.
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", response.getData());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("userInfo", response.getData());
                        intent.putExtra("isSelf", response.getData().getuId() == AccountManager.getInstance().getCurrentUser().getuId());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    public void bindView(int position, BannerInfo data) {
        // Clearing first keeps pages from an earlier bind from piling up; with null data or a null
        // banner list, the banner still receives the now empty image list.
        imageUrls.clear();
        urlActions.clear();
        types.clear();

        if (data != null && data.getBannerList() != null) {
            List<Banner> bannerList = data.getBannerList();
            if (bannerList.size() > 1) {
                isHasOne = false;
            }
            if (!isHasOne) {
                if (!banner.isTurning()) {
                    banner.startTurning(3000);
                }
            }
            for (int i = 0; i < bannerList.size(); i++) {
                imageUrls.add(bannerList.get(i).getCoverUrl());
                urlActions.add(bannerList.get(i).getActionUrl());
                types.add(bannerList.get(i).getType());
            }
        }
        // Pages are rebuilt on every bind, and this holder is the click listener, so a page
        // position maps straight into urlActions and types.
        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, imageUrls)
                .setPageIndicator(new int[]{R.drawable.banner_point_unaccept, R.drawable.banner_point_accept})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position) {
        if (FastClickFilter.isFastClick(itemView.getContext())) {
            return;
        }
        if (type == 1) {
            UmengUtils.umengTongji(context, Constant.CLICK_LAWYER_LIST_BANNER);
        }
        if (types.get(position) == 1) {
            requestUserData(urlActions.get(position));
        } else {
            Intent intent = new Intent(itemView.getContext(), WebView.class);
            intent.putExtra("url", urlActions.get(position));
            itemView.getContext().startActivity(intent);
        }
    }


    /**
     * Page view for one cover URL: createView builds a centre-cropped ImageView, and UpdateUI
     * loads the URL into it with default_banner_bg as the fallback image.
     */
    private class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;


        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            AppUtils.showImageWithRes(context, imageView, data, R.drawable.default_banner_bg);
        }
    }

}
