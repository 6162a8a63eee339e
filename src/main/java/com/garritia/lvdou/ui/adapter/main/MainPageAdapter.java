/*
 * Feeds the home page RecyclerView: each MainPageData row's own type constant is used as its view
 * type, onCreateItemViewHolder inflates a layout and nested holder for that type, and
 * onBindItemViewHolder passes the row to that holder's bindView. Holders render lawyer cards,
 * lawyer strips, a rotating news line and paged tags, and their click handlers open profile, tag,
 * login, web-view or call screens depending on the current AccountManager user. The constructor's
 * activity, width, height and from are shared by all holders and handed on to child adapters. The
 * news holder's background thread posts every four seconds to a main-thread Handler that rotates
 * the text, and the tag holder shows tags ten per page.
 */
package com.garritia.lvdou.ui.adapter.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.BaseFrameUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.baseframe.view.highlight.interfaces.HighLightInterface;
import com.garritia.baseframe.view.highlight.position.OnRightPosCallback;
import com.garritia.baseframe.view.highlight.shape.CircleLightShape;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.NewsFeed;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MainTagDetailActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.question.ContentLawyerActivity;
import com.garritia.lvdou.ui.acty.question.ContentUserActivity;
import com.garritia.lvdou.ui.acty.question.MainTagNewDetailActy;
import com.garritia.lvdou.ui.acty.webview.WebViewNoTitleActy;
import com.garritia.lvdou.ui.acty.xcxlive.XcxLiveListActy;
import com.garritia.lvdou.ui.adapter.LawyerListMediaAdapter;
import com.garritia.lvdou.ui.adapter.LawyerTagGridAdapter;
import com.garritia.lvdou.ui.adapter.holder.HeaderBannerHolder;
import com.garritia.lvdou.ui.adapter.holder.LawyerListBannerHolder;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.ScrollOffsetTransformer;
import com.garritia.lvdou.utils.UmengUtils;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.autopollrecyclerview.AutoPollRecyclerView;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts the base load-more adapter's list of MainPageData; getList, getItem, getBasicItemCount
 * and showFooter come from that base class. Every nested holder is a non-static inner class, so it
 * can read activity, width, height and from, and TagViewHolder also calls the adapter's getItem
 * directly.
 */
public class MainPageAdapter extends BaseLoadMoreRecyclerAdapter<MainPageData, RecyclerView.ViewHolder> {
    /**
     * Context for every holder: each bindView copies it into the holder's own context field, and
     * it is also used for Lottie asset loading, AccountManager lookups and the highlight tip.
     */
    private Activity activity;
    /**
     * Forwarded to the SmallHeadAdapter, AutoPollAdapter, XcxHeadAdapter and MainHotLawyerAdapter
     * each time their holders bind; this class does no layout arithmetic with it.
     */
    private int width;
    /**
     * Forwarded only to MainHotLawyerAdapter, together with width and from.
     */
    private int height;
    /**
     * When equal to 1, EliteViewHolder and WeekStarViewHolder hide the location field even if the
     * lawyer has one; the value is also handed to MainHotLawyerAdapter.
     */
    private int from;

    /**
     * Only stores its arguments; no views are created until RecyclerView asks for holders.
     */
    public MainPageAdapter(Activity activity, int width, int height, int from) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.from = from;
    }

    /**
     * Reports exactly the number of data rows from getBasicItemCount, so positions passed to the
     * bind and view-type methods run from 0 to that count minus one.
     */
    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    /**
     * Returns the row's MainPageData type unchanged, which lets onCreateItemViewHolder switch on
     * the same constants. A TYPE_EXPERT row returns TYPE_EXPERT, while a type matching none of the
     * listed constants comes back as TYPE_HOTLAWYER.
     */
    @Override
    public int getItemViewType(int position) {
        // Integer.MIN_VALUE marks the footer slot, reported only when the position equals the data
        // count and the base class's showFooter flag is set.
        if (position == getBasicItemCount() && showFooter) {
            return Integer.MIN_VALUE;
        }
        if(getList().get(position).getType()== MainPageData.TYPE_LAW_TAG){
            return MainPageData.TYPE_LAW_TAG;
        }if(getList().get(position).getType()== MainPageData.TYPE_BANNER){
            return MainPageData.TYPE_BANNER;
        }if(getList().get(position).getType()== MainPageData.TYPE_NEWS_FEED){
            return MainPageData.TYPE_NEWS_FEED;
        }if(getList().get(position).getType()== MainPageData.TYPE_XCX_LIVE){
            return MainPageData.TYPE_XCX_LIVE;
        }if(getList().get(position).getType()== MainPageData.TYPE_ELITE){
            return MainPageData.TYPE_ELITE;
        }if(getList().get(position).getType()== MainPageData.TYPE_WEEKSTAR){
            return MainPageData.TYPE_WEEKSTAR;
        }if(getList().get(position).getType()== MainPageData.TYPE_AUTO_LAND){
            return MainPageData.TYPE_AUTO_LAND;
        }if(getList().get(position).getType()== MainPageData.TYPE_SMALL_HEAD){
            return MainPageData.TYPE_SMALL_HEAD;
        }if(getList().get(position).getType()== MainPageData.TYPE_EXPERT){
            return MainPageData.TYPE_EXPERT;
        }if(getList().get(position).getType()== MainPageData.TYPE_FIELD){
            return MainPageData.TYPE_FIELD;
        }
        // Fallback for every type not checked above.
        return MainPageData.TYPE_HOTLAWYER;


    }

    /**
     * Dispatches on the holder's runtime class rather than the view type, so each holder gets the
     * row it was created for. TagViewHolder takes only the position and reads the row through
     * getItem itself, LawyerListBannerHolder receives just the row's getBannerInfo, and a holder
     * matched by none of the checks is cast to MainLawyerListHolder, which throws
     * ClassCastException for any other class.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof TagViewHolder) {
            ((TagViewHolder) viewHolder).bindView(position);
        }else if (viewHolder instanceof HeaderBannerHolder) {

            ((HeaderBannerHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof NewsViewHolder) {

            ((NewsViewHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof XcxHeadHolder) {

            ((XcxHeadHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof EliteViewHolder) {

            ((EliteViewHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof WeekStarViewHolder) {

            ((WeekStarViewHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof HotLawyerHolder) {

            ((HotLawyerHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof AutoLandHolder) {

            ((AutoLandHolder) viewHolder).bindView(position,getItem(position));

        }else if (viewHolder instanceof SmallHeadHolder) {

            ((SmallHeadHolder) viewHolder).bindView(position,getItem(position));
        }else if (viewHolder instanceof LawyerListBannerHolder) {

            ((LawyerListBannerHolder) viewHolder).bindView(position,getItem(position).getBannerInfo());

        }else {
            ((MainLawyerListHolder) viewHolder).bindView(position,getItem(position));
        }

    }

    /**
     * Inflates each layout with the RecyclerView as parent but attachToRoot false, so the parent's
     * layout params apply while RecyclerView attaches the view itself later. The checks run in
     * order and each returns, so the first matching constant wins.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == MainPageData.TYPE_LAW_TAG) {
            View tagView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lawyer_tag, viewGroup, false);
            return new TagViewHolder(tagView);
        }if (viewType == MainPageData.TYPE_BANNER) {
            // TYPE_BANNER and TYPE_FIELD both inflate banner_view; they differ only in the holder
            // class, and the field banner's holder gets an extra argument of 0.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_view, viewGroup, false);
            return new HeaderBannerHolder(view,activity);
        }if (viewType == MainPageData.TYPE_NEWS_FEED) {
            View newsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_homepage_news, viewGroup, false);
            return new NewsViewHolder(newsView);
        }if (viewType == MainPageData.TYPE_XCX_LIVE) {
            View xcxHeadView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list_xcx_head, viewGroup, false);
            return new XcxHeadHolder(xcxHeadView);
        }if (viewType == MainPageData.TYPE_ELITE) {
            View eliteViewView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list_elite, viewGroup, false);
            return new EliteViewHolder(eliteViewView);
        }if (viewType == MainPageData.TYPE_WEEKSTAR) {
            View starView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list_star, viewGroup, false);
            return new WeekStarViewHolder(starView);
        }if (viewType == MainPageData.TYPE_AUTO_LAND) {
            View autoLandView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list_auto_land, viewGroup, false);
            return new AutoLandHolder(autoLandView);
        }if (viewType == MainPageData.TYPE_SMALL_HEAD) {
            View smallHeadView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list_small_head, viewGroup, false);
            return new SmallHeadHolder(smallHeadView);
        }if (viewType == MainPageData.TYPE_HOTLAWYER) {
            View hotView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_list_hot, viewGroup, false);
            return new HotLawyerHolder(hotView);
        }if (viewType == MainPageData.TYPE_FIELD) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_view, viewGroup, false);
            return new LawyerListBannerHolder(view,activity,0);

        } else {
            // Reached by TYPE_EXPERT and any other type without a branch above, so expert rows use
            // the plain lawyer-list layout and MainLawyerListHolder.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_lawyer_list, viewGroup, false);
            return new MainLawyerListHolder(view);
        }
    }

    /**
     * Renders one lawyer from the row's LawyerDetail: badges, rating, tags, online state, a
     * horizontal media strip and a call button. initView resolves every view once at construction;
     * bindView then rewrites the content on each bind because the holder is recycled between rows.
     */
    private class MainLawyerListHolder extends RecyclerView.ViewHolder {

        private LinearLayout lawyer_detail_rl;

        private TextView callLawyer;

        private TextView consultDuringTv, locationTv, practice_during_tv, profession_name, practice_during_line;

        private ImageView avatar;

        private LottieAnimationView call_lawyer_consul_animation;

        private TextView playerName;

        private TextView callPrice;

        private TextView star_number_tv;

        private TextView online_iv_text;

        private RatingBar star;

        private RecyclerView recyclerView;

        private ImageView onlineIv;

        private RelativeLayout callRl;

        /**
         * Replaced by a new LawyerListMediaAdapter on every bind; the strip's layout manager is
         * set once in initView.
         */
        private LawyerListMediaAdapter adapter;

        private LinearLayout playerLl;

        /**
         * The click listeners read this field when clicked, not when created, so a click acts on
         * the row most recently bound to this holder.
         */
        private LawyerDetail lawyerDetail;

        private View media_diliver_line;

        private FlowLayout playerTag;

        private LinearLayout tab_ll;

        /**
         * Null until the first bindView copies the adapter's activity into it; setSpecialty and
         * JumpToLawyerDetailActy depend on that having happened.
         */
        private Activity context;

        private LinearLayout expert_img_ll;

        private ImageView lawyer_is_recommend, lawyer_is_new, lawyer_is_active_iv, lawyer_is_hot;

        private RelativeLayout lawyer_message_rl;


        public MainLawyerListHolder(View itemView) {
            super(itemView);

            initView();
        }

        /**
         * Steps run top to bottom: expert header, media strip and click handlers, then name,
         * rating, tags, price, online dot, location, seniority, call duration, distance, badges
         * and finally the call button style. The detail and its lawyer must both be non-null,
         * since every step dereferences them. The call-button block returns early for online state
         * 1 and unknown states, so only states 0 and 2 reach the final line that hides the Lottie
         * view.
         */
        @SuppressLint("RestrictedApi")
        private void bindView(final int position, final MainPageData mainPageData) {

            lawyerDetail = mainPageData.getLawyerDetails();
            //头部
            context = activity;

            // Only the first row of a group shows the expert header; every other row hides it with
            // GONE so it takes no space.
            if (mainPageData.isFirst()) {
                expert_img_ll.setVisibility(View.VISIBLE);
            } else {
                expert_img_ll.setVisibility(View.GONE);

            }

            //视频列表
            final List<Media> mediaList = lawyerDetail.getAudiovisualList();
            // mediaList must be non-null: it is wrapped here and its size is read further down.
            adapter = new LawyerListMediaAdapter(context, mediaList, 0);

            recyclerView.setAdapter(adapter);

            // The listener's position parameter is the index inside the media strip, shadowing the
            // row position; it indexes the mediaList captured for this bind, and that media's av
            // id is sent on as a string.
            adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    JumpToMediaDetialAct(String.valueOf(mediaList.get(position).getAvId()));

                }
            });


            // The message area and the detail area both open the same profile screen.
            lawyer_message_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    JumpToLawyerDetailActy(lawyerDetail.getLawyer());

                }
            });


            lawyer_detail_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    JumpToLawyerDetailActy(lawyerDetail.getLawyer());

                }
            });


            // Checks run in a fixed order: no logged-in user opens LoginActy; a user whose
            // isChecked is true gets the no_jumplawyer toast and never reaches the dialog; a user
            // whose id differs from the lawyer's gets One2OneStartDialog built from the lawyer
            // User; the remaining case, the user's own card, shows a toast instead.
            callRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at click time, so a login or logout after binding is reflected.
                    User currentUser = AccountManager.getInstance().getCurrentUser();

                    if (currentUser == null) {

                        context.startActivity(new Intent(context, LoginActy.class));

                    } else if (currentUser.isChecked()) {

                        ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));

                    } else if (currentUser.getuId() != lawyerDetail.getLawyer().getuId()) {

                        One2OneStartDialog oneToOneStartDialog = new One2OneStartDialog(context, lawyerDetail.getLawyer());
                        oneToOneStartDialog.show();

                    } else {

                        ToastUtils.show(context, "不能与自己发起直连");

                    }
                }
            });

            // INVISIBLE rather than GONE keeps the divider's space when the lawyer has no media.
            if (mediaList.size() == 0) {

                media_diliver_line.setVisibility(View.INVISIBLE);

            } else {

                media_diliver_line.setVisibility(View.VISIBLE);
            }

            // The view tag holds the same thumbnail URL that is passed to showTagAvatar on the
            // next call.
            avatar.setTag(lawyerDetail.getLawyer().getAvatarThubmnail());

            //用户头像
            //头像性别
            AppUtils.showTagAvatar(context, avatar, lawyerDetail.getLawyer().getAvatarThubmnail(), lawyerDetail.getLawyer().getGender(), lawyerDetail.getLawyer().getVerifiedStatus());

            //姓名
            if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getRealNameTwo())) {

                // The name is capped at 5 ems when the lawyer has a signature and 20 ems
                // otherwise; the signature text itself is not set in this holder.
                if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getSignature())) {

                    playerName.setMaxEms(5);
                } else {
                    playerName.setMaxEms(20);

                }

                playerName.setText(lawyerDetail.getLawyer().getRealNameTwo());
            } else {

                playerName.setText("");

            }

            //星级
            if (lawyerDetail.getLawyer().getStar() == 0) {

                // A star value of 0 sets the bar to 0 and hides the number; the text is still set
                // to 5.0, but the view is INVISIBLE, so it keeps its space and shows nothing.
                star_number_tv.setText("5.0");

                star_number_tv.setVisibility(View.INVISIBLE);
                star.setStar(0.0f);

            } else {

                // Any other value goes to both the bar and the text; for example 4.5 becomes the
                // string 4.5 through concatenation.
                star.setStar(lawyerDetail.getLawyer().getStar());

                star_number_tv.setVisibility(View.VISIBLE);
                star_number_tv.setText("" + lawyerDetail.getLawyer().getStar());

            }

            //擅长
            setSpecialty(lawyerDetail.getLawyer().getTags());

            //价格
            callPrice.setText(lawyerDetail.getLawyer().getCharge() + "元 / 分钟");

            //在线状态
            onlineIv.clearAnimation();
            // clearAnimation on the line above stops a flicker left from a previous online row
            // before the new state is drawn. State 0 shows the offline dot, state 2 the online dot
            // with an alpha flicker between 1.0 and 0.2, and every other value, including 1, the
            // consulting dot.
            if (lawyerDetail.getLawyer().getOnlineState() == 0) {

                onlineIv.setImageResource(R.drawable.offline_cricle);
                online_iv_text.setText("离线");

            } else if (lawyerDetail.getLawyer().getOnlineState() == 2) {

                onlineIv.setImageResource(R.drawable.online_cricle);
                AndroidUtil.startFlick(onlineIv, 1.0f, 0.2f);
                online_iv_text.setText("在线");

            } else {

                onlineIv.setImageResource(R.drawable.consult_cricle);
                online_iv_text.setText("咨询中");

            }


            //所在地
            Log.e("MainPageAdapter", "loc=" + lawyerDetail.getLawyer().getLocation());
            // An empty or null location hides the location view with GONE; otherwise its text is
            // shown.
            if (TextUtils.isEmpty(lawyerDetail.getLawyer().getLocation())) {

                profession_name.setVisibility(View.GONE);

            } else {

                profession_name.setVisibility(View.VISIBLE);
                profession_name.setText(lawyerDetail.getLawyer().getLocation());
            }

            //执业年数
            if (lawyerDetail.getLawyer().getSeniority() > 0) {

                // Zero or negative seniority is shown as one year rather than zero.
                practice_during_tv.setText("执业" + lawyerDetail.getLawyer().getSeniority() + "年");
            } else {
                practice_during_tv.setText("执业1年");

            }

            //1对1连线时长
            if (lawyerDetail.getLawyer().getConsultDuration() > 0) {

                // A positive duration shows the duration text and its separator; zero or negative
                // hides both with GONE.
                consultDuringTv.setVisibility(View.VISIBLE);
                practice_during_line.setVisibility(View.VISIBLE);

                // Values from 1 to 59 are shown as one minute.
                if (lawyerDetail.getLawyer().getConsultDuration() < 60) {

                    consultDuringTv.setText("直连" + "1分钟");
                } else {

                    // Integer division truncates: 150 shows 2 minutes and 119 shows 1.
                    consultDuringTv.setText("直连" + String.valueOf(lawyerDetail.getLawyer().getConsultDuration() / 60) + "分钟");
                }

            } else {

                consultDuringTv.setVisibility(View.GONE);
                practice_during_line.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(lawyerDetail.getLawyer().getDistance())) {
                locationTv.setVisibility(View.VISIBLE);

                locationTv.setText(lawyerDetail.getLawyer().getDistance());
            } else {
                // A missing distance keeps its space with INVISIBLE.
                locationTv.setVisibility(View.INVISIBLE);

            }

            //推荐
            if (lawyerDetail.getLawyer().getIsRecommended() == 1) {

                // Each badge is shown only when its flag equals exactly 1; any other number hides
                // it with GONE. The same pattern follows for the active, hot and new badges.
                lawyer_is_recommend.setVisibility(View.VISIBLE);
            } else {

                lawyer_is_recommend.setVisibility(View.GONE);
            }

            //活跃
            if (lawyerDetail.getLawyer().getIsActive() == 1) {

                lawyer_is_active_iv.setVisibility(View.VISIBLE);
            } else {

                lawyer_is_active_iv.setVisibility(View.GONE);
            }

            //热门
            if (lawyerDetail.getLawyer().getIsHot() == 1) {

                lawyer_is_hot.setVisibility(View.VISIBLE);
            } else {

                lawyer_is_hot.setVisibility(View.GONE);
            }

            //新星
            if (lawyerDetail.getLawyer().getIsNew() == 1) {

                lawyer_is_new.setVisibility(View.VISIBLE);
            } else {

                lawyer_is_new.setVisibility(View.GONE);
            }


            // The tab row is hidden on every bind in this holder.
            tab_ll.setVisibility(View.GONE);

            //在线状态
            if (lawyerDetail.getLawyer().getOnlineState() == 0) {

                // Offline styling: unlit background and grey price, and a running consult
                // animation is cancelled; the method's last line then hides the animation view.
                callRl.setBackgroundResource(R.drawable.call_bg_unline);
                callPrice.setTextColor(context.getResources().getColor(R.color.gray_text));

                callLawyer.setText(context.getString(R.string.private_link));

                if (call_lawyer_consul_animation.isAnimating()) {
                    call_lawyer_consul_animation.cancelAnimation();

                }

            } else if (lawyerDetail.getLawyer().getOnlineState() == 2) {
                callRl.setBackgroundResource(R.drawable.call_bg_online);
                callPrice.setTextColor(context.getResources().getColor(R.color.center_blue));

                callLawyer.setText(context.getString(R.string.private_link));

                if (call_lawyer_consul_animation.isAnimating()) {

                    call_lawyer_consul_animation.cancelAnimation();
                }

            } else if (lawyerDetail.getLawyer().getOnlineState() == 1) {

                // State 1 shows the consult animation and loads loading.json from assets through
                // Lottie's asynchronous factory; the callback sets the composition, rewinds to
                // progress 0 and plays once loading finishes, which can be after this method has
                // returned.
                call_lawyer_consul_animation.setVisibility(View.VISIBLE);

                LottieComposition.Factory.fromAssetFileName(activity, "loading.json", new OnCompositionLoadedListener() {

                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        call_lawyer_consul_animation.setComposition(composition);
                        call_lawyer_consul_animation.setProgress(0.0f);
                        call_lawyer_consul_animation.playAnimation();

                    }

                });

                callRl.setBackgroundResource(R.drawable.call_bg_consul);

                callPrice.setTextColor(context.getResources().getColor(R.color.message_group_answer));
                callLawyer.setText("直连中");
                // Returning here keeps the animation view visible; falling through would hide it
                // on the last line.
                return;

            } else {

                callRl.setBackgroundResource(R.drawable.call_bg_online);

                callPrice.setTextColor(context.getResources().getColor(R.color.center_blue));
                callLawyer.setText(context.getString(R.string.private_link));
                // Unknown states are styled like online and also return, so the animation view
                // keeps whatever visibility the previous bind of this recycled holder left.
                return;
            }

            // Reached only for online states 0 and 2.
            call_lawyer_consul_animation.setVisibility(View.GONE);

        }

        /**
         * Runs once from the constructor. The media strip's LinearLayoutManager is built from the
         * adapter's activity and set horizontal here, so each bind only swaps the adapter.
         */
        private void initView() {

            expert_img_ll = itemView.findViewById(R.id.expert_img_ll);

            lawyer_detail_rl = itemView.findViewById(R.id.lawyer_detail_rl);

            lawyer_message_rl = itemView.findViewById(R.id.lawyer_message_rl);

            avatar = itemView.findViewById(R.id.avatar);
            playerLl = itemView.findViewById(R.id.player_ll);
            playerName = itemView.findViewById(R.id.player_name);
            playerTag = itemView.findViewById(R.id.player_tag);
            callRl = itemView.findViewById(R.id.call_rl);
            callLawyer = itemView.findViewById(R.id.call_lawyer);
            callPrice = itemView.findViewById(R.id.call_price);

            star_number_tv = itemView.findViewById(R.id.star_number_tv);
            star = itemView.findViewById(R.id.star);
            onlineIv = itemView.findViewById(R.id.online_iv);
            online_iv_text = itemView.findViewById(R.id.online_iv_text);
            consultDuringTv = itemView.findViewById(R.id.consult_during_tv);
            locationTv = itemView.findViewById(R.id.main_location_tv);
            practice_during_tv = itemView.findViewById(R.id.practice_during_tv);
            profession_name = itemView.findViewById(R.id.profession_name);
            practice_during_line = itemView.findViewById(R.id.practice_during_line);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            media_diliver_line = itemView.findViewById(R.id.media_diliver_line);

            tab_ll = itemView.findViewById(R.id.tab_ll);

            lawyer_is_recommend = itemView.findViewById(R.id.lawyer_is_recommend);
            lawyer_is_active_iv = itemView.findViewById(R.id.lawyer_is_active_iv);
            lawyer_is_new = itemView.findViewById(R.id.lawyer_is_new);
            lawyer_is_active_iv = itemView.findViewById(R.id.lawyer_is_active_iv);
            lawyer_is_hot = itemView.findViewById(R.id.lawyer_is_hot);


            call_lawyer_consul_animation = (LottieAnimationView) itemView.findViewById(R.id.call_lawyer_consul_animation);

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


            recyclerView.setLayoutManager(mLinearLayoutManager);

        }


        /**
         * Fills the tag FlowLayout from a comma-separated string, one gray tag view per piece,
         * passing the piece's index and the value 10 to specialtyTagUtil. An empty or null string
         * only hides the layout with INVISIBLE and leaves its old children in place.
         */
        private void setSpecialty(String tag) {

            if (TextUtils.isEmpty(tag)) {

                playerTag.setVisibility(View.INVISIBLE);

            } else {

                playerTag.setVisibility(View.VISIBLE);

                // Old tags are removed first because the recycled FlowLayout still holds the
                // previous row's views.
                playerTag.removeAllViews();

                String[] array = tag.split(",");

                // String.split drops trailing empty pieces, so a string of only commas such as
                // ",," yields an empty array and the else branch adds the raw string as one tag.
                // For "a,b" two views are added with indices 0 and 1.
                if (array.length > 0) {
                    for (int i = 0; i < array.length; i++) {

                        playerTag.addView(specialtyTagUtil.setTextGray(context, array[i], i, 10));

                    }

                } else {
                    playerTag.addView(specialtyTagUtil.setTextGray(context, tag, 0, 10));

                }
            }


        }

        /**
         * Opens UserInfoActy for the given lawyer User. Taps rejected by the fast-click filter are
         * dropped before the CLICK_LAWYER_PROFILE event is sent. isSelf is true only when a user
         * is logged in and their id equals the lawyer's; a logged-out viewer always gets false.
         * Both branches build the same intent class and userInfo extra.
         */
        public void JumpToLawyerDetailActy(User lawyerbook) {

            if (FastClickFilter.isFastClick(context)) {
                return;
            }

            UmengUtils.umengTongji(context, Constant.CLICK_LAWYER_PROFILE);

            Intent intent;

            User currentUser = AccountManager.getInstance().getCurrentUser();

            if (currentUser == null) {

                intent = new Intent(context, UserInfoActy.class);

                intent.putExtra("userInfo", lawyerbook);

                intent.putExtra("isSelf", false);

            } else {

                intent = new Intent(context, UserInfoActy.class);

                intent.putExtra("userInfo", lawyerbook);

                if (lawyerbook.getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {

                    intent.putExtra("isSelf", true);

                } else {

                    intent.putExtra("isSelf", false);

                }
            }

            // FLAG_ACTIVITY_NEW_TASK is added only on this launch; the other intents in this file
            // are started without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }

        /**
         * Opens MediaDetailActy with the media id as the string_data extra, using the item view's
         * context and the same fast-click guard.
         */
        public void JumpToMediaDetialAct(String media) {

            if (FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            }

            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);

            intent.putExtra("string_data", media);
            itemView.getContext().startActivity(intent);

        }
    }

    /**
     * Shows an optional header image and description above a horizontal strip of lawyers from the
     * row's elite info list. When getEliteInfoList is null the whole bind is skipped, so a
     * recycled holder keeps the previous row's content. getProgramValue5 must be non-null because
     * equals is called on it.
     */
    private class SmallHeadHolder extends RecyclerView.ViewHolder {

        private LinearLayout small_head_img_ll;

        private ImageView small_head_img;
        private TextView small_head_text;
        private SmallHeadAdapter smallHeadAdapter;

        private RecyclerView small_head_recyclerview;

        private Activity context;

        public SmallHeadHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void bindView(int position, MainPageData mainPageData) {


            context = activity;

            if (mainPageData.getEliteInfoList() != null) {

                // The header appears only when programValue5 is exactly the string 1; its image
                // comes from programValue3 and its text from the description, blank when the
                // description is empty.
                if (mainPageData.getEliteInfoList().getProgramValue5().equals("1")) {
                    small_head_img_ll.setVisibility(View.VISIBLE);
                    AppUtils.showImageNoDefault(context, small_head_img, mainPageData.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(mainPageData.getEliteInfoList().getDescription())) {
                        small_head_text.setText(mainPageData.getEliteInfoList().getDescription());
                    } else {
                        small_head_text.setText("");
                    }
                } else {
                    small_head_img_ll.setVisibility(View.GONE);
                }
                // A new SmallHeadAdapter is created on every bind with the lawyer list, the child
                // layout and the adapter's width.
                smallHeadAdapter = new SmallHeadAdapter(context, mainPageData.getEliteInfoList().getLawyerList(), R.layout.item_for_home_small_head_child, width);
                small_head_recyclerview.setFocusableInTouchMode(false);
                small_head_recyclerview.requestFocus();
                small_head_recyclerview.setAdapter(smallHeadAdapter);

                // Opens MainTagNewDetailActy with the description as title and getrId as the id,
                // whereas the elite and week-star headers parse programValue instead.
                small_head_img_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        Intent intent = new Intent(context, MainTagNewDetailActy.class);

                        intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());

                        intent.putExtra("rId", mainPageData.getEliteInfoList().getrId());

                        context.startActivity(intent);
                    }
                });

            }

        }

        /**
         * Resolves the header and strip views and sets a horizontal layout manager once.
         */
        private void initView() {

            small_head_img_ll = itemView.findViewById(R.id.small_head_img_ll);
            small_head_img = itemView.findViewById(R.id.small_head_img);
            small_head_text = itemView.findViewById(R.id.small_head_text);

            small_head_recyclerview = itemView.findViewById(R.id.small_head_recyclerview);

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            small_head_recyclerview.setLayoutManager(mLinearLayoutManager);

        }

    }

    /**
     * Same header logic as SmallHeadHolder, but the lawyers are shown in an AutoPollRecyclerView
     * fed by an AutoPollAdapter, and the strip's start method is called after each new adapter is
     * attached.
     */
    private class AutoLandHolder extends RecyclerView.ViewHolder {

        private LinearLayout auto_land_img_ll;

        private ImageView auto_land_img;
        private TextView auto_land_text;
        private AutoPollAdapter autoPollAdapter;

        private AutoPollRecyclerView auto_land_recyclerview;

        private Activity context;

        public AutoLandHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void bindView(int position, MainPageData mainPageData) {


            context = activity;

            if (mainPageData.getEliteInfoList() != null) {

                // The header shows only when programValue5 equals the string 1; otherwise it is
                // GONE, but the strip below is still filled.
                if (mainPageData.getEliteInfoList().getProgramValue5().equals("1")) {
                    auto_land_img_ll.setVisibility(View.VISIBLE);
                    AppUtils.showImageNoDefault(context, auto_land_img, mainPageData.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(mainPageData.getEliteInfoList().getDescription())) {
                        auto_land_text.setText(mainPageData.getEliteInfoList().getDescription());
                    } else {
                        auto_land_text.setText("");
                    }
                } else {
                    auto_land_img_ll.setVisibility(View.GONE);
                }
                autoPollAdapter = new AutoPollAdapter(context, mainPageData.getEliteInfoList().getLawyerList(), R.layout.item_for_home_auto_land_child, width);
                auto_land_recyclerview.setFocusableInTouchMode(false);
                auto_land_recyclerview.requestFocus();
                auto_land_recyclerview.setAdapter(autoPollAdapter);

                // start is called on every bind after setAdapter, so it always works on the
                // adapter just created.
                auto_land_recyclerview.start();

                // The header click opens the tag detail with getrId, guarded by the fast-click
                // filter.
                auto_land_img_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        Intent intent = new Intent(context, MainTagNewDetailActy.class);

                        intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());

                        intent.putExtra("rId", mainPageData.getEliteInfoList().getrId());

                        context.startActivity(intent);
                    }
                });

            }

        }

        /**
         * Same view lookup and horizontal layout as SmallHeadHolder.
         */
        private void initView() {

            auto_land_img_ll = itemView.findViewById(R.id.auto_land_img_ll);
            auto_land_img = itemView.findViewById(R.id.auto_land_img);
            auto_land_text = itemView.findViewById(R.id.auto_land_text);

            auto_land_recyclerview = itemView.findViewById(R.id.auto_land_recyclerview);

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            auto_land_recyclerview.setLayoutManager(mLinearLayoutManager);

        }

    }

    /**
     * Renders a week-star lawyer card. The row's flags decide the surrounding pieces: isFirst
     * controls the group header and promotional banner, isCountry the country strip, isShowInMid
     * the more-links, and isEnd the footer. The card body is filled from getEliteInfo and hidden
     * entirely when that is null.
     */
    private class WeekStarViewHolder extends RecyclerView.ViewHolder {

        private TextView elite_text; //地域描述

        private TextView tvTopMore;//更过律师1

        private TextView tv_ll_coutry_more;//更过律师\

        private TextView call_price;
        private TextView call_lawyer;
        private ImageView elite_img;
        private ImageView user_avatar;

        private RatingBar star;

        private ImageView online_iv;

        private TextView online_iv_text;

        private TextView star_lawyer_year;

        private LinearLayout elite_img_ll;

        private TextView star_lawyer_call_time;

        private TextView star_star;
        private TextView star_location;

        private LinearLayout ll_detail;
        private TextView star_lawyer_name;//头像名字

        private FlowLayout flSpecialty;

        private View lawyer_line;

        private TextView star_lawyer_field, star_lawyer_line;

        //底部横线
        private View line_star;

        private TextView tvFoot;//更过律师3

        private LinearLayout ll_country;//最下方一条地域的
        private RelativeLayout call_rl;
        private LinearLayout lawyer_rl, lawyer_online_rl;

        /**
         * Shown and played only in online state 1; states 0 and 2 cancel and hide it.
         */
        private LottieAnimationView call_lawyer_consul_animation;

        private Activity context;

        /**
         * Banner above the first card, loaded from FILE_UPLOAD_BASE_URL plus the trimmed banner
         * path.
         */
        private ImageView bannerImg;

        public WeekStarViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        /**
         * Requires getProgramValue5 to be non-null whenever the elite info list exists, and
         * getBannerUrl to be non-null whenever getEliteInfo exists, since both are dereferenced
         * before any empty check.
         */
        @SuppressLint("RestrictedApi")
        private void bindView(int position, MainPageData mainPageData) {

            context = activity;


            // On the first row the separator line is visible whether or not the header is; the
            // header itself needs a non-null list with programValue5 equal to 1.
            if (mainPageData.isFirst()) {

                if (mainPageData.getEliteInfoList() != null && mainPageData.getEliteInfoList().getProgramValue5().equals("1")) {
                    lawyer_line.setVisibility(View.VISIBLE);
                    elite_img_ll.setVisibility(View.VISIBLE);
                    AppUtils.showImageNoDefault(context, elite_img, mainPageData.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(mainPageData.getEliteInfoList().getDescription())) {
                        // The header text starts from the description. When a located position
                        // exists, the description contains the city marker and the group has no
                        // lawyers (null or empty list), the city name with its 市 character removed
                        // is appended in parentheses with a fixed suffix; the province marker
                        // works the same way with the province name and 省. With lawyers present
                        // the description is shown unchanged.
                        StringBuilder builder = new StringBuilder(mainPageData.getEliteInfoList().getDescription());
                        if (AccountManager.getInstance().getLocate(context) != null && AccountManager.getInstance().getLocate(context) != null) {
                            if (builder.toString().contains("本市")) {
                                if (mainPageData.getEliteInfoList().getLawyerList() == null || mainPageData.getEliteInfoList().getLawyerList().size() == 0) {
                                    builder.append("(").append(AccountManager.getInstance().getLocate(context).cityName.replace("市", "")).append("律师招募中）").toString();
                                }
                            } else if (builder.toString().contains("本省")) {
                                if (mainPageData.getEliteInfoList().getLawyerList() == null || mainPageData.getEliteInfoList().getLawyerList().size() == 0)
                                    builder.append("(").append(AccountManager.getInstance().getLocate(context).provinceName.replace("省", "")).append("律师招募中）").toString();
                            }
                        }
                        elite_text.setText(builder.toString());
                    } else {
                        elite_text.setText("");
                    }
                } else {
                    lawyer_line.setVisibility(View.VISIBLE);
                    elite_img_ll.setVisibility(View.GONE);
                }

                // The banner is shown only when elite info exists and its trimmed URL is
                // non-empty; a URL made only of spaces hides it.
                if (mainPageData.getEliteInfo() != null && !TextUtils.isEmpty(mainPageData.getEliteInfo().getBannerUrl().trim())) {
                    bannerImg.setVisibility(View.VISIBLE);
                    bannerImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The banner opens WebViewNoTitleActy with the skip URL read at click
                            // time.
                            context.startActivity(new Intent(context, WebViewNoTitleActy.class).putExtra("url", mainPageData.getEliteInfo().getBannerSkipUrl()));
                        }
                    });
                    BaseFrameUtils.showImage(context, bannerImg, UrlConstant.FILE_UPLOAD_BASE_URL
                            + mainPageData.getEliteInfo().getBannerUrl().trim());
                } else {
                    bannerImg.setVisibility(View.GONE);
                }
            } else {

                // Non-first rows hide every header piece; the country strip can be turned back on
                // just below when isCountry is set.
                bannerImg.setVisibility(View.GONE);

                lawyer_line.setVisibility(View.GONE);

                elite_img_ll.setVisibility(View.GONE);

                ll_country.setVisibility(View.GONE);

            }

            // isCountry shows the country strip on any row; its own more-link appears only when
            // isShowInMid is true.
            if (mainPageData.isCountry()) {
                ll_country.setVisibility(View.VISIBLE);

                if (!mainPageData.isShowInMid()) {
                    tv_ll_coutry_more.setVisibility(View.GONE);
                } else {
                    tv_ll_coutry_more.setVisibility(View.VISIBLE);

                }
            } else {

                ll_country.setVisibility(View.GONE);

            }

            // This top link is never made visible here: it is INVISIBLE, keeping its space, when
            // isShowInMid is false and GONE when it is true.
            if (!mainPageData.isShowInMid()) {

                tvTopMore.setVisibility(View.INVISIBLE);

            } else {

                tvTopMore.setVisibility(View.GONE);
            }


            // Without elite info the whole detail block is hidden, and listeners set by an earlier
            // bind stay attached to the hidden views.
            if (mainPageData.getEliteInfo() != null) {
                ll_detail.setVisibility(View.VISIBLE);

                final EliteInfo eliteInfo = mainPageData.getEliteInfo();

                user_avatar.setTag(eliteInfo.getMainAvatarThubmnail());
                //头像性别
                AppUtils.showTagAvatar(context, user_avatar, eliteInfo.getMainAvatarThubmnail(), eliteInfo.getGender(), eliteInfo.getVerifiedStatus());
                if (!TextUtils.isEmpty(eliteInfo.getRealName())) {
                    if (!TextUtils.isEmpty(eliteInfo.getSignature())) {
                        // Maximum name width is 4 ems when a signature exists and 20 otherwise;
                        // EliteViewHolder uses 5.
                        star_lawyer_name.setMaxEms(4);
                    } else {
                        star_lawyer_name.setMaxEms(20);
                    }
                    star_lawyer_name.setText(eliteInfo.getRealName());
                } else {
                    star_lawyer_name.setText("");
                }
                //星级
                if (eliteInfo.getStar() > 0.0f) {
                    // A positive star value shows both bar and number; zero or negative hides the
                    // number with GONE and clears the bar and text.
                    star_star.setVisibility(View.VISIBLE);
                    star.setStar(eliteInfo.getStar());
                    star_star.setText(String.valueOf(eliteInfo.getStar()));
                } else {
                    star_star.setVisibility(View.GONE);
                    star.setStar(0.0f);
                    star_star.setText("");
                }

                //所在地
                if (from == 1 || TextUtils.isEmpty(eliteInfo.getLocation())) {
                    // from equal to 1 hides the location field regardless of content, as does an
                    // empty location.
                    star_lawyer_field.setVisibility(View.GONE);
                } else {
                    star_lawyer_field.setVisibility(View.VISIBLE);
                    star_lawyer_field.setText(eliteInfo.getLocation());

                }


                //执业年限
                if (eliteInfo.getSeniority() > 0) {

                    // Zero or negative seniority is shown as one year.
                    star_lawyer_year.setText("执业" + eliteInfo.getSeniority() + "年");
                } else {
                    star_lawyer_year.setText("执业1年");

                }


                //直连时长
                if (eliteInfo.getConsultDuration() > 0) {

                    star_lawyer_call_time.setVisibility(View.VISIBLE);
                    star_lawyer_line.setVisibility(View.VISIBLE);

                    // Values under 60 show one minute; larger values are divided by 60 with
                    // integer truncation, so 150 becomes 2.
                    if (eliteInfo.getConsultDuration() < 60) {

                        star_lawyer_call_time.setText("直连: 1分钟");

                    } else {

                        star_lawyer_call_time.setText("直连：" + String.valueOf(eliteInfo.getConsultDuration() / 60) + "分钟");

                    }

                } else {

                    star_lawyer_call_time.setVisibility(View.GONE);
                    star_lawyer_line.setVisibility(View.GONE);

                }

                //所在位置
                star_location.setText(!TextUtils.isEmpty(eliteInfo.getDistance()) ? eliteInfo.getDistance() : "");

                //在线状态
                online_iv.clearAnimation();
                // Unlike the main lawyer list, offline hides the whole online row here; state 2
                // and any other value show it, with the flicker only for 2.
                if (eliteInfo.getOnlineState() == 0) {
                    lawyer_online_rl.setVisibility(View.GONE);
                    online_iv.setImageResource(R.drawable.offline_cricle);
                    online_iv_text.setText("离线");

                } else if (eliteInfo.getOnlineState() == 2) {
                    lawyer_online_rl.setVisibility(View.VISIBLE);
                    online_iv.setImageResource(R.drawable.online_cricle);
                    AndroidUtil.startFlick(online_iv, 1.0f, 0.2f);
                    online_iv_text.setText("在线");
                } else {
                    lawyer_online_rl.setVisibility(View.VISIBLE);
                    online_iv.setImageResource(R.drawable.consult_cricle);
                    online_iv_text.setText("咨询中");
                }

                // Tags are rendered by AppUtils.setSpecialty rather than the per-holder method
                // used in MainLawyerListHolder.
                AppUtils.setSpecialty(flSpecialty, eliteInfo.getTags(), context);

                //每分钟价格
                call_price.setText(eliteInfo.getCharge() + "元 / 分钟");

                call_rl.setTag(position);
                lawyer_rl.setTag(position);
                // Styles the call button by online state. States 0 and 2 cancel any running
                // animation and hide it; state 1 shows it and starts the asynchronous Lottie load.
                // Any other value matches no case and leaves the button as the previous bind left
                // it.
                switch (eliteInfo.getOnlineState()) {
                    case 0:

                        call_lawyer.setText(context.getResources().getString(R.string.private_link));

                        call_rl.setBackgroundResource(R.drawable.call_bg_unline);

                        call_price.setTextColor(context.getResources().getColor(R.color.call_unonline_tx));

                        if (call_lawyer_consul_animation.isAnimating()) {
                            call_lawyer_consul_animation.cancelAnimation();

                            call_lawyer_consul_animation.setVisibility(View.GONE);

                        }else{

                            call_lawyer_consul_animation.setVisibility(View.GONE);

                        }
                        break;
                    case 2:

                        call_lawyer.setText(context.getResources().getString(R.string.private_link));

                        call_rl.setBackgroundResource(R.drawable.call_bg_online);

                        call_price.setTextColor(context.getResources().getColor(R.color.center_blue));

                        if (call_lawyer_consul_animation.isAnimating()) {

                            call_lawyer_consul_animation.cancelAnimation();

                            call_lawyer_consul_animation.setVisibility(View.GONE);

                        }else{

                            call_lawyer_consul_animation.setVisibility(View.GONE);

                        }

                        break;
                    case 1:

                        call_lawyer_consul_animation.setVisibility(View.VISIBLE);

                        LottieComposition.Factory.fromAssetFileName(activity, "loading.json", new OnCompositionLoadedListener() {

                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                call_lawyer_consul_animation.setComposition(composition);
                                call_lawyer_consul_animation.setProgress(0.0f);
                                call_lawyer_consul_animation.playAnimation();
                            }

                        });


                        // State 1 uses the consul string instead of private_link.
                        call_lawyer.setText(context.getResources().getString(R.string.consul));

                        call_rl.setBackgroundResource(R.drawable.call_bg_consul);

                        call_price.setTextColor(context.getResources().getColor(R.color.message_group_answer));


                        break;
                }


                // Opens UserInfoActy with type 1, the lawyer id and real name. The current user is
                // read before the fast-click check, and isSelf is true only for a logged-in user
                // whose id matches the lawyer's.
                lawyer_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        User currentUser = AccountManager.getInstance().getCurrentUser();

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        UmengUtils.umengTongji(context, Constant.CLICK_LAWYER_PROFILE);

                        Intent intent = new Intent(context, UserInfoActy.class);

                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", eliteInfo.getuId());
                        intent.putExtra("nickname", eliteInfo.getRealName());

                        if (currentUser == null || currentUser.getuId() != eliteInfo.getuId()) {
                            intent.putExtra("isSelf", false);

                        } else {

                            intent.putExtra("isSelf", true);

                        }

                        context.startActivity(intent);

                    }
                });

                //连线1对1
                call_rl.setOnClickListener(new View.OnClickListener() {
                    // Same order of checks as the main list's call button, but the dialog is built
                    // from the lawyer id and the value 1 instead of a User object.
                    @Override
                    public void onClick(View v) {

                        User currentUser = AccountManager.getInstance().getCurrentUser();

                        if (currentUser == null) {

                            context.startActivity(new Intent(context, LoginActy.class));


                        } else if (currentUser.isChecked()) {

                            ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));

                        } else if (currentUser.getuId() != eliteInfo.getuId()) {

                            One2OneStartDialog oneToOneStartDialog = new One2OneStartDialog(context, eliteInfo.getuId(), 1);
                            oneToOneStartDialog.show();

                        } else {

                            ToastUtils.show(context, "不能与自己发起直连");
                        }
                    }
                });


            } else {

                ll_detail.setVisibility(View.GONE);
            }


            // Attached on every bind, even when the header is hidden, and reads the elite info
            // list at click time. programValue must hold a decimal integer because
            // Integer.parseInt throws NumberFormatException otherwise.
            elite_img_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (FastClickFilter.isFastClick(itemView.getContext())) {
                        return;
                    }
                    Intent intent = new Intent(context, MainTagNewDetailActy.class);

                    intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());

                    intent.putExtra("rId", Integer.parseInt(mainPageData.getEliteInfoList().getProgramValue()));

                    context.startActivity(intent);
                }
            });

            // The footer appears only on the last row of a group that is not shown mid-list; in
            // that case getEliteInfo must be non-null because its lawyer count is read. A count of
            // 12 puts 12 into the footer label.
            if (!mainPageData.isEnd() || mainPageData.isShowInMid()) {

                tvFoot.setVisibility(View.GONE);

            } else {

                tvFoot.setVisibility(View.VISIBLE);
                tvFoot.setText("更多" + mainPageData.getEliteInfo().getLawyerCount() + "位律师");

                tvFoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        Intent intent = new Intent(context, MainTagNewDetailActy.class);
                        intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());
                        intent.putExtra("rId", Integer.parseInt(mainPageData.getEliteInfoList().getProgramValue()));
                        context.startActivity(intent);
                    }
                });

            }

        }

        /**
         * Resolves every card view once; the casts assume the layout's call_rl is a
         * RelativeLayout, lawyer_rl a LinearLayout and star the app's RatingBar.
         */
        private void initView() {

            lawyer_online_rl = itemView.findViewById(R.id.lawyer_online_rl);
            elite_img_ll = itemView.findViewById(R.id.elite_img_ll);
            elite_text = itemView.findViewById(R.id.elite_text);
            elite_img = itemView.findViewById(R.id.elite_img);

            lawyer_line = itemView.findViewById(R.id.lawyer_line);

            tvTopMore = itemView.findViewById(R.id.tv_more);

            ll_country = itemView.findViewById(R.id.ll_country);

            ll_detail = itemView.findViewById(R.id.ll_detail);

            tv_ll_coutry_more = itemView.findViewById(R.id.tv_ll_more);

            star_lawyer_name = itemView.findViewById(R.id.star_lawyer_name);

            user_avatar = itemView.findViewById(R.id.avatar);

            star_star = itemView.findViewById(R.id.star_star);

            line_star = itemView.findViewById(R.id.line_star);

            flSpecialty = itemView.findViewById(R.id.star_lawyer_tag);

            call_price = itemView.findViewById(R.id.call_price);

            call_lawyer = itemView.findViewById(R.id.call_lawyer);

            call_rl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            lawyer_rl = (LinearLayout) itemView.findViewById(R.id.lawyer_rl);
            star_lawyer_year = itemView.findViewById(R.id.star_lawyer_year);
            star_lawyer_call_time = itemView.findViewById(R.id.star_lawyer_call_time);
            star = (RatingBar) itemView.findViewById(R.id.star);
            star_location = itemView.findViewById(R.id.star_location);
            call_lawyer_consul_animation = (LottieAnimationView) itemView.findViewById(R.id.call_lawyer_consul_animation);
            star_lawyer_field = itemView.findViewById(R.id.star_lawyer_field);
            star_lawyer_line = itemView.findViewById(R.id.star_lawyer_line);

            online_iv = itemView.findViewById(R.id.online_iv);
            online_iv_text = itemView.findViewById(R.id.online_iv_text);

            tvFoot = itemView.findViewById(R.id.tv_foot);

            bannerImg = itemView.findViewById(R.id.img_banner);

        }

    }

    /**
     * Renders an elite lawyer card with the same header, banner, country strip and footer rules as
     * WeekStarViewHolder, plus an introduction text. The differences: the locate lookup is checked
     * once, the header click listener is attached only when elite info exists, the price falls
     * back to zero for non-positive charges, and the rating number stays INVISIBLE rather than
     * GONE.
     */
    private class EliteViewHolder extends RecyclerView.ViewHolder {

        private TextView elite_text; //地域描述

        private TextView tvTopMore;//更过律师1

        private TextView tv_ll_coutry_more;//更过律师\

        private LinearLayout elite_img_ll;
        private ImageView elite_img;


        private TextView call_price;
        private TextView call_lawyer;
        private ImageView user_avatar;
        private TextView elite_lawyer_name;
        private TextView elite_lawyer_year;
        private TextView elite_lawyer_call_time;
        private TextView elite_lawyer_field;
        private TextView elite_lawyer_line;
        private TextView elite_location;
        private FlowLayout elite_lawyer_tag;
        private TextView elite_lawyer_introduction;

        private RatingBar star;

        private TextView elite_star;

        private ImageView online_iv;

        private TextView online_iv_text;

        private TextView tvFoot;//更过律师3

        private LinearLayout ll_country;//最下方一条地域的

        private RelativeLayout call_rl;
        private LinearLayout elite_ll, elite_online_ll;

        private LinearLayout ll_detail;

        private LottieAnimationView call_lawyer_consul_animation;
        private ImageView bannerImg;

        private Activity context;

        private View lawyer_line;

        public EliteViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        /**
         * The same non-null requirements on programValue5 and the banner URL apply as in
         * WeekStarViewHolder.
         */
        @SuppressLint("RestrictedApi")
        private void bindView(int position, MainPageData mainPageData) {

            context = activity;

            if (mainPageData.isFirst()) {

                if (mainPageData.getEliteInfoList() != null && mainPageData.getEliteInfoList().getProgramValue5().equals("1")) {
                    lawyer_line.setVisibility(View.VISIBLE);
                    elite_img_ll.setVisibility(View.VISIBLE);
                    AppUtils.showImageNoDefault(context, elite_img, mainPageData.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(mainPageData.getEliteInfoList().getDescription())) {
                        StringBuilder builder = new StringBuilder(mainPageData.getEliteInfoList().getDescription());
                        // The location suffix follows the week-star rules: only when located, when
                        // the city or province marker is present and when the group has no
                        // lawyers.
                        if (AccountManager.getInstance().getLocate(context) != null) {
                            if (builder.toString().contains("本市")) {
                                if (mainPageData.getEliteInfoList().getLawyerList() == null || mainPageData.getEliteInfoList().getLawyerList().size() == 0)
                                    builder.append("(").append(AccountManager.getInstance().getLocate(context).cityName.replace("市", ""))
                                            .append("律师招募中）").toString();
                            } else if (builder.toString().contains("本省")) {
                                if (mainPageData.getEliteInfoList().getLawyerList() == null || mainPageData.getEliteInfoList().getLawyerList().size() == 0)
                                    builder.append("(").append(AccountManager.getInstance().getLocate(context).provinceName.replace("省", ""))
                                            .append("律师招募中）").toString();
                            }
                        }
                        elite_text.setText(builder.toString());
                    } else {
                        elite_text.setText("");
                    }
                } else {
                    lawyer_line.setVisibility(View.VISIBLE);
                    elite_img_ll.setVisibility(View.GONE);
                }
                // The banner is shown only for non-blank trimmed URLs; clicking it opens the skip
                // URL in the no-title web view.
                if (mainPageData.getEliteInfo() != null && !TextUtils.isEmpty(mainPageData.getEliteInfo().getBannerUrl().trim())) {
                    bannerImg.setVisibility(View.VISIBLE);
                    bannerImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, WebViewNoTitleActy.class).putExtra("url", mainPageData.getEliteInfo().getBannerSkipUrl()));
                        }
                    });
                    BaseFrameUtils.showImage(context, bannerImg, UrlConstant.FILE_UPLOAD_BASE_URL + mainPageData.getEliteInfo().getBannerUrl().trim());
                } else {
                    bannerImg.setVisibility(View.GONE);
                }
            } else {

                bannerImg.setVisibility(View.GONE);

                lawyer_line.setVisibility(View.GONE);

                elite_img_ll.setVisibility(View.GONE);

            }

            // The country strip and its link follow the same isCountry and isShowInMid rules as
            // the week-star card.
            if (mainPageData.isCountry()) {
                ll_country.setVisibility(View.VISIBLE);
                if (!mainPageData.isShowInMid()) {
                    tv_ll_coutry_more.setVisibility(View.GONE);
                } else {
                    tv_ll_coutry_more.setVisibility(View.VISIBLE);

                }
            } else {

                ll_country.setVisibility(View.GONE);

            }

            // The top link is never shown: INVISIBLE keeps its space when isShowInMid is false,
            // GONE removes it otherwise.
            if (!mainPageData.isShowInMid()) {
                tvTopMore.setVisibility(View.INVISIBLE);
            } else {
                tvTopMore.setVisibility(View.GONE);
            }

            // All card content and its click listeners depend on elite info; without it the detail
            // block is GONE.
            if (mainPageData.getEliteInfo() != null) {
                ll_detail.setVisibility(View.VISIBLE);
                final EliteInfo eliteInfo = mainPageData.getEliteInfo();
                user_avatar.setTag(eliteInfo.getMainAvatarThubmnail());
                //头像性别
                AppUtils.showTagAvatar(context, user_avatar, eliteInfo.getMainAvatarThubmnail(), eliteInfo.getGender(), eliteInfo.getVerifiedStatus());
                if (!TextUtils.isEmpty(eliteInfo.getRealName())) {
                    if (!TextUtils.isEmpty(eliteInfo.getSignature())) {
                        // 5 ems with a signature, 20 without.
                        elite_lawyer_name.setMaxEms(5);
                    } else {
                        elite_lawyer_name.setMaxEms(20);
                    }

                    elite_lawyer_name.setText(eliteInfo.getRealName());
                } else {
                    elite_lawyer_name.setText("");
                }

                //所在地
                if (from == 1 || TextUtils.isEmpty(eliteInfo.getLocation())) {
                    // from equal to 1 or an empty location hides the field.
                    elite_lawyer_field.setVisibility(View.GONE);
                } else {
                    elite_lawyer_field.setVisibility(View.VISIBLE);
                    elite_lawyer_field.setText(eliteInfo.getLocation());

                }
                //执业年限
                if (eliteInfo.getSeniority() > 0) {

                    elite_lawyer_year.setText("执业" + eliteInfo.getSeniority() + "年");
                } else {
                    elite_lawyer_year.setText("执业1年");
                }

                //直连时长
                if (eliteInfo.getConsultDuration() > 0) {

                    elite_lawyer_call_time.setVisibility(View.VISIBLE);
                    elite_lawyer_line.setVisibility(View.VISIBLE);
                    // Under 60 shows one minute; otherwise whole minutes by integer division, so
                    // 61 shows 1.
                    if (eliteInfo.getConsultDuration() < 60) {
                        elite_lawyer_call_time.setText("直连：1分钟");
                    } else {
                        elite_lawyer_call_time.setText("直连：" + String.valueOf(eliteInfo.getConsultDuration() / 60) + "分钟");
                    }

                } else {
                    elite_lawyer_line.setVisibility(View.GONE);
                    elite_lawyer_call_time.setVisibility(View.GONE);
                }

                //所在位置
                elite_location.setText(!TextUtils.isEmpty(eliteInfo.getDistance()) ? eliteInfo.getDistance() : "");

                // Tags use AppUtils.setSpecialty. The price on the next line shows zero for any
                // charge not above 0, so -1 is displayed as 0 per minute, and a null or empty
                // resume clears the introduction text.
                AppUtils.setSpecialty(elite_lawyer_tag, eliteInfo.getTags(), context);


                //每分钟价格
                call_price.setText(eliteInfo.getCharge() > 0 ? eliteInfo.getCharge() + "元 / 分钟" : "0元 / 分钟");
                //律师介绍
                elite_lawyer_introduction.setText(!TextUtils.isEmpty(eliteInfo.getResume()) ? eliteInfo.getResume() : "");


                //在线状态
                online_iv.clearAnimation();
                // The dot's animation is cleared first; offline hides the online row, state 2 adds
                // the flicker, and other values show the consulting dot.
                if (eliteInfo.getOnlineState() == 0) {

                    //隐藏状态
                    elite_online_ll.setVisibility(View.GONE);

                    online_iv.setImageResource(R.drawable.offline_cricle);

                    online_iv_text.setText("离线");

                } else if (eliteInfo.getOnlineState() == 2) {

                    elite_online_ll.setVisibility(View.VISIBLE);

                    online_iv.setImageResource(R.drawable.online_cricle);
                    AndroidUtil.startFlick(online_iv, 1.0f, 0.2f);

                    online_iv_text.setText("在线");


                } else {

                    elite_online_ll.setVisibility(View.VISIBLE);

                    online_iv.setImageResource(R.drawable.consult_cricle);

                    online_iv_text.setText("咨询中");

                }

                //星级
                star.setStar(eliteInfo.getStar());
                // The bar always takes the raw value; the number is shown only when positive and
                // otherwise hidden with INVISIBLE.
                if (eliteInfo.getStar() > 0.0f) {
                    elite_star.setVisibility(View.VISIBLE);
                    elite_star.setText(String.valueOf(eliteInfo.getStar()));
                } else {
                    elite_star.setVisibility(View.INVISIBLE);
                }

                // Call-button styling per state: 0 unlit, 2 online, 1 consulting with the
                // asynchronous Lottie animation; other values keep the previous bind's styling.
                switch (eliteInfo.getOnlineState()) {
                    case 0:
                        call_lawyer.setText(context.getResources().getString(R.string.private_link));
                        call_rl.setBackgroundResource(R.drawable.call_bg_unline);
                        call_price.setTextColor(context.getResources().getColor(R.color.call_unonline_tx));

                        if (call_lawyer_consul_animation.isAnimating()) {
                            call_lawyer_consul_animation.cancelAnimation();

                            call_lawyer_consul_animation.setVisibility(View.GONE);
                        }else{

                            call_lawyer_consul_animation.setVisibility(View.GONE);
                        }
                        break;
                    case 2:

                        call_lawyer.setText(context.getResources().getString(R.string.private_link));

                        call_rl.setBackgroundResource(R.drawable.call_bg_online);

                        call_price.setTextColor(context.getResources().getColor(R.color.center_blue));

                        if (call_lawyer_consul_animation.isAnimating()) {
                            call_lawyer_consul_animation.cancelAnimation();

                            call_lawyer_consul_animation.setVisibility(View.GONE);
                        }else{

                            call_lawyer_consul_animation.setVisibility(View.GONE);
                        }
                        break;
                    case 1:

                        call_lawyer_consul_animation.setVisibility(View.VISIBLE);

                        LottieComposition.Factory.fromAssetFileName(activity, "loading.json", new OnCompositionLoadedListener() {

                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                call_lawyer_consul_animation.setComposition(composition);
                                call_lawyer_consul_animation.setProgress(0.0f);
                                call_lawyer_consul_animation.playAnimation();
                            }

                        });
                        call_lawyer.setText(context.getResources().getString(R.string.consul));

                        call_rl.setBackgroundResource(R.drawable.call_bg_consul);

                        call_price.setTextColor(context.getResources().getColor(R.color.message_group_answer));


                        break;
                }


                // Login, isChecked, other-user and self checks run in that order; only the
                // other-user case opens the call dialog.
                call_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        User currentUser = AccountManager.getInstance().getCurrentUser();

                        if (currentUser == null) {

                            context.startActivity(new Intent(context, LoginActy.class));


                        } else if (currentUser.isChecked()) {

                            ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));

                        } else if (currentUser.getuId() != eliteInfo.getuId()) {

                            One2OneStartDialog oneToOneStartDialog = new One2OneStartDialog(context, eliteInfo.getuId(), 1);
                            oneToOneStartDialog.show();

                        } else {

                            ToastUtils.show(context, "不能与自己发起直连");
                        }
                    }
                });

                // Opens the lawyer profile with type, lawyer id, nickname and isSelf, dropping
                // taps the fast-click filter rejects.
                elite_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        User currentUser = AccountManager.getInstance().getCurrentUser();

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        UmengUtils.umengTongji(context, Constant.CLICK_LAWYER_PROFILE);

                        Intent intent = new Intent(context, UserInfoActy.class);

                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", eliteInfo.getuId());
                        intent.putExtra("nickname", eliteInfo.getRealName());

                        if (currentUser == null || currentUser.getuId() != eliteInfo.getuId()) {
                            intent.putExtra("isSelf", false);

                        } else {

                            intent.putExtra("isSelf", true);

                        }

                        context.startActivity(intent);

                    }
                });

                // Registered only inside the elite-info block in this holder; parseInt requires
                // programValue to be numeric.
                elite_img_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        Intent intent = new Intent(context, MainTagNewDetailActy.class);
                        intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());
                        intent.putExtra("rId", Integer.parseInt(mainPageData.getEliteInfoList().getProgramValue()));
                        context.startActivity(intent);
                    }
                });

            } else {
                ll_detail.setVisibility(View.GONE);
            }

            // The footer shows only on an end row not shown mid-list, labelled with the elite
            // info's lawyer count and opening the tag detail for the group.
            if (!mainPageData.isEnd() || mainPageData.isShowInMid()) {

                tvFoot.setVisibility(View.GONE);

            } else {

                tvFoot.setVisibility(View.VISIBLE);
                tvFoot.setText("更多" + mainPageData.getEliteInfo().getLawyerCount() + "位律师");

                tvFoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        Intent intent = new Intent(context, MainTagNewDetailActy.class);
                        intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());
                        intent.putExtra("rId", Integer.parseInt(mainPageData.getEliteInfoList().getProgramValue()));
                        context.startActivity(intent);
                    }
                });

            }

        }

        /**
         * Resolves the elite card views once.
         */
        private void initView() {

            elite_online_ll = itemView.findViewById(R.id.elite_online_ll);
            elite_img_ll = itemView.findViewById(R.id.elite_img_ll);
            elite_img = itemView.findViewById(R.id.elite_img);

            lawyer_line = itemView.findViewById(R.id.lawyer_line);

            elite_text = itemView.findViewById(R.id.elite_text);
            tvTopMore = itemView.findViewById(R.id.tv_more);

            ll_country = itemView.findViewById(R.id.ll_country);

            ll_detail = itemView.findViewById(R.id.ll_detail);

            tv_ll_coutry_more = itemView.findViewById(R.id.tv_ll_more);

            user_avatar = itemView.findViewById(R.id.avatar);

            elite_lawyer_name = itemView.findViewById(R.id.elite_lawyer_name);

            elite_lawyer_year = itemView.findViewById(R.id.elite_lawyer_year);

            elite_lawyer_call_time = itemView.findViewById(R.id.elite_lawyer_call_time);

            elite_lawyer_field = itemView.findViewById(R.id.elite_lawyer_field);

            elite_lawyer_line = itemView.findViewById(R.id.elite_lawyer_line);

            elite_location = itemView.findViewById(R.id.elite_location);

            elite_lawyer_tag = itemView.findViewById(R.id.elite_lawyer_tag);

            call_price = itemView.findViewById(R.id.call_price);

            elite_lawyer_introduction = itemView.findViewById(R.id.elite_lawyer_introduction);

            star = (RatingBar) itemView.findViewById(R.id.star);

            elite_star = itemView.findViewById(R.id.elite_star);

            call_rl = (RelativeLayout) itemView.findViewById(R.id.call_rl);

            call_lawyer = itemView.findViewById(R.id.call_lawyer);
            elite_ll = (LinearLayout) itemView.findViewById(R.id.elite_ll);
            call_lawyer_consul_animation = (LottieAnimationView) itemView.findViewById(R.id.call_lawyer_consul_animation);

            online_iv = itemView.findViewById(R.id.online_iv);
            online_iv_text = itemView.findViewById(R.id.online_iv_text);

            tvFoot = itemView.findViewById(R.id.tv_foot);

            bannerImg = itemView.findViewById(R.id.img_banner);


        }

    }

    /**
     * Shows an optional header above a horizontal list of hot lawyers supplied to
     * MainHotLawyerAdapter; item clicks open the tapped lawyer's profile. Nothing is rebound when
     * the row's elite info list is null.
     */
    private class HotLawyerHolder extends RecyclerView.ViewHolder {

        private MainHotLawyerAdapter mainHotLawyerAdapter;

        private RecyclerView recyclerView;

        private LinearLayout elite_img_ll;
        private ImageView elite_img;
        private TextView elite_text;

        private View lawyer_hot_line;

        private Activity context;


        public HotLawyerHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, final MainPageData mainPageData) {
            context = activity;
            if (mainPageData.getEliteInfoList() != null) {

                // The separator is the inverse of the header here: hidden when the header shows
                // and visible when it does not.
                if (mainPageData.getEliteInfoList().getProgramValue5().equals("1")) {
                    lawyer_hot_line.setVisibility(View.GONE);
                    elite_img_ll.setVisibility(View.VISIBLE);
                    AppUtils.showImageNoDefault(context, elite_img, mainPageData.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(mainPageData.getEliteInfoList().getDescription())) {
                        elite_text.setText(mainPageData.getEliteInfoList().getDescription());
                    } else {
                        elite_text.setText("");
                    }

                } else {
                    lawyer_hot_line.setVisibility(View.VISIBLE);
                    elite_img_ll.setVisibility(View.GONE);

                }


                // The only child adapter given width, height and from together.
                mainHotLawyerAdapter = new MainHotLawyerAdapter(context, mainPageData.getEliteInfoList().getLawyerList(), width, height, from);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                recyclerView.setAdapter(mainHotLawyerAdapter);
                // The clicked object must be an EliteInfo, since it is cast before use; the
                // fast-click check comes after the cast, and isSelf is true only for the logged-in
                // user's own card.
                mainHotLawyerAdapter.setSetRecyclerItemListener(new RecyclerOnItemClickListener() {
                    @Override
                    public void onItemClick(View v, Object o, int position) {
                        User currentUser = AccountManager.getInstance().getCurrentUser();
                        EliteInfo lawyerInfo = (EliteInfo) o;

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        UmengUtils.umengTongji(context, Constant.CLICK_LAWYER_PROFILE);

                        Intent intent = new Intent(context, UserInfoActy.class);

                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", lawyerInfo.getuId());
                        intent.putExtra("nickname", lawyerInfo.getRealName());

                        if (currentUser == null || currentUser.getuId() != lawyerInfo.getuId()) {
                            intent.putExtra("isSelf", false);

                        } else {

                            intent.putExtra("isSelf", true);

                        }
                        context.startActivity(intent);
                    }
                });

                elite_img_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        Intent intent = new Intent(context, MainTagNewDetailActy.class);
                        intent.putExtra("title", mainPageData.getEliteInfoList().getDescription());
                        // The header click uses getrId directly, as SmallHeadHolder does.
                        intent.putExtra("rId", mainPageData.getEliteInfoList().getrId());
                        context.startActivity(intent);
                    }
                });
            }

        }

        private void initView() {

            elite_img_ll = itemView.findViewById(R.id.elite_img_ll);
            elite_img = itemView.findViewById(R.id.elite_img);
            elite_text = itemView.findViewById(R.id.elite_text);
            lawyer_hot_line = itemView.findViewById(R.id.lawyer_hot_line);

            // The list is looked up by id with an explicit cast and laid out horizontally.
            recyclerView = (RecyclerView) itemView.findViewById(R.id._item_recyclerview_index);

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            recyclerView.setLayoutManager(mLinearLayoutManager);

        }


    }

    /**
     * Shows a horizontal list of the row's live entries; the header opens the full live list,
     * asking for login first.
     */
    private class XcxHeadHolder extends RecyclerView.ViewHolder {

        private LinearLayout xcx_head_img_ll;

        private XcxHeadAdapter xcxHeadAdapter;

        private RecyclerView xcx_head_recyclerview;

        private Activity context;


        public XcxHeadHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void bindView(int position, MainPageData mainPageData) {


            context = activity;

            if (mainPageData.getXcxLiveInfos() != null) {

                // A new XcxHeadAdapter per bind, with the item_xcx_list layout and the adapter's
                // width; nothing changes when the live list is null.
                xcxHeadAdapter = new XcxHeadAdapter(context, mainPageData.getXcxLiveInfos(), R.layout.item_xcx_list, width);
                xcx_head_recyclerview.setFocusableInTouchMode(false);
                xcx_head_recyclerview.requestFocus();
                xcx_head_recyclerview.setAdapter(xcxHeadAdapter);

                xcx_head_img_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        //判断登陆没
                        if (AccountManager.getInstance().getCurrentUser() == null) {

                            // Logged-out users are sent to login instead of the live list.
                            context.startActivity(new Intent(context, LoginActy.class));

                        } else {

                            Intent intent = new Intent(context, XcxLiveListActy.class);
                            context.startActivity(intent);
                        }
                    }
                });

            }

        }

        /**
         * Looks up the header and list and lays the list out horizontally.
         */
        private void initView() {

            xcx_head_img_ll = itemView.findViewById(R.id.xcx_head_img_ll);

            xcx_head_recyclerview = itemView.findViewById(R.id.xcx_head_recyclerview);

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            xcx_head_recyclerview.setLayoutManager(mLinearLayoutManager);

        }

    }

    /**
     * 用于资讯
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {

        /**
         * A ViewSwitcher holding two TextViews from the factory set in bindView; setText writes
         * the hidden one and switches to it.
         */
        private TextSwitcher ts;

        private RelativeLayout new_feed_ll;


        /**
         * Created during bindView on the main thread, so its messages are handled on the main
         * thread, where the switcher may be changed.
         */
        private BitHandler bitHandler;
        /**
         * Background loop that posts a message every four seconds; kept across binds and replaced
         * only once it has ended.
         */
        private myThread myThread;
        /**
         * The row's news list, replaced on each bind; the thread, the handler and both click paths
         * read this field, so they follow the latest bind.
         */
        private List<NewsFeed> list;
        private Activity context;
        /**
         * Position of the next entry the handler will show, so the entry on screen is index minus
         * one, or the last entry when index is 0.
         */
        private int index = 0;
        private String message = "";

        private String messageContent = "";

        private String messageDetail = "";

        /**
         * Maximum characters kept from content or detail; a longer string keeps its first 16
         * characters followed by three dots.
         */
        private int num = 16;

        public NewsViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        /**
         * Resets the rotation to the start, rebuilds the switcher's views, shows the first entry
         * at once, then starts or reuses the rotation thread. An empty list shows a placeholder
         * and starts nothing.
         */
        private void bindView(int position, MainPageData mainPageData) {

            context = activity;

            list = mainPageData.getNewsList();

            index = 0;

            // setFactory adds two new views and a ViewSwitcher throws IllegalStateException when
            // given a third child, so a rebound holder must remove the old pair first.
            ts.removeAllViews();

            ts.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Each generated view is 14sp, left aligned and vertically centred, and opens
                    // the entry currently on screen when tapped.
                    TextView tv = new TextView(context);
                    tv.setTextSize(14);
                    tv.setTextColor(context.getResources().getColor(R.color.about_black));
                    FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    frameLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    tv.setLayoutParams(frameLayoutParams);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            UmengUtils.umengTongji(context, Constant.CLICK_HOME_NEWS);

                            if (list.isEmpty()) {
                                return;
                            }

                            // With 3 entries and index 0 the last entry, position 2, is opened;
                            // with index 2, position 1 is opened.
                            int currentIndex = (index == 0) ? list.size() : index;

                            int len = currentIndex - 1;

                            Intent intent;

                            // Checked users open ContentLawyerActivity; unchecked and logged-out
                            // users open ContentUserActivity.
                            if (AccountManager.getInstance().getCurrentUser() != null) {

                                if (AccountManager.getInstance().getCurrentUser().isChecked()) {

                                    intent = new Intent(context, ContentLawyerActivity.class);

                                } else {

                                    intent = new Intent(context, ContentUserActivity.class);

                                }

                            } else {

                                intent = new Intent(context, ContentUserActivity.class);
                            }

                            // from is fixed at 1, and the entry's actionUrl goes with it.
                            intent.putExtra("from", 1);
                            intent.putExtra("actionUrl", list.get(len).getActionUrl());

                            context.startActivity(intent);

                        }
                    });
                    return tv;
                }
            });

            // An empty list shows the placeholder text and leaves the thread and handler
            // untouched.
            if (list.isEmpty()) {

                ts.setText("暂无动态！！！");

            } else {

                // The first entry is shown at once. Content and detail are each cut to 16
                // characters plus dots when longer and combined by replacearry in the about_black
                // colour. messageDetail is assigned only when detail is non-empty, so otherwise
                // its earlier value is passed on.
                if (!TextUtils.isEmpty(list.get(0).getContent())) {

                    messageContent = (list.get(0).getContent().length() > num) ? list.get(0).getContent().substring(0, num) + "..." : list.get(index).getContent();

                    if (!TextUtils.isEmpty(list.get(0).getDetail())) {

                        messageDetail = (list.get(0).getDetail().length() > num) ? list.get(0).getDetail().substring(0, num) + "..." : list.get(index).getDetail();

                    }

                    ts.setText(StringUtils.replacearry(messageContent, messageDetail, context.getResources().getColor(R.color.about_black)));

                } else {

                    // Without content only the truncated detail is shown; when detail is empty
                    // too, the message field's earlier text is displayed.
                    if (!TextUtils.isEmpty(list.get(0).getDetail())) {

                        messageDetail = (list.get(0).getDetail().length() > num) ? list.get(0).getDetail().substring(0, num) + "..." : list.get(index).getDetail();

                        message = messageDetail;
                    }

                    ts.setText(message);

                }
                // A new handler replaces the old one; the running thread reads this field on every
                // pass, so it posts to the newest handler.
                bitHandler = new BitHandler();

                // A Thread can only be started once. The isAlive check keeps a rebind from
                // starting it again while it is running; one that has ended is replaced.
                if (myThread == null || !myThread.isAlive()) {
                    // A new thread posts its first message at once, so the handler redraws entry 0
                    // and moves index to 1 before the first four-second pause.
                    myThread = new myThread();
                    myThread.start();
                } else {
                    // The live thread fires its next tick within four seconds; entry 0 is already
                    // on screen, so index skips ahead, giving 1 for four entries or 0 for a single
                    // entry.
                    index = 1 % list.size();
                }
            }

            // The row container opens the same entry as the TextViews, with the same index
            // arithmetic and user checks.
            new_feed_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UmengUtils.umengTongji(context, Constant.CLICK_HOME_NEWS);

                    if (list.isEmpty()) {
                        return;
                    }

                    int currentIndex = (index == 0) ? list.size() : index;

                    int len = currentIndex - 1;

                    Intent intent;

                    if (AccountManager.getInstance().getCurrentUser() != null) {

                        if (AccountManager.getInstance().getCurrentUser().isChecked()) {

                            intent = new Intent(context, ContentLawyerActivity.class);

                        } else {

                            intent = new Intent(context, ContentUserActivity.class);


                        }

                    } else {

                        intent = new Intent(context, ContentUserActivity.class);
                    }

                    intent.putExtra("from", 1);
                    intent.putExtra("actionUrl", list.get(len).getActionUrl());

                    context.startActivity(intent);

                }
            });

        }

        /**
         * Only the switcher and its container are resolved here; the factory is set on each bind.
         */
        private void initView() {

            ts = itemView.findViewById(R.id.ts);

            new_feed_ll = itemView.findViewById(R.id.new_feed_ll);


        }

        /**
         * Sends one update every 4 seconds while index is below the list size. Because the handler
         * wraps index, the loop runs as long as the list is not empty and the activity is not
         * finishing.
         */
        private class myThread extends Thread {

            @Override
            public void run() {
                super.run();
                // list and context are re-read on each pass, so a rebind to another list changes
                // the condition at once; an empty list ends the loop because 0 is not below 0.
                while (index < list.size() && !context.isFinishing()) {
                    try {
                        // The lock is on the thread object itself and is held across the
                        // four-second sleep; the message is sent before sleeping, so each display
                        // comes first.
                        synchronized (this) {
                            bitHandler.sendEmptyMessage(0);
                            sleep(1000 * 4);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is printed and the loop carries on, so interrupting alone
                        // does not end it.
                        e.printStackTrace();
                    }
                }


            }
        }

        /**
         * Runs on the Looper of the thread that created it, the main thread during bindView. Each
         * message shows the entry at index, then advances index by one and wraps it to 0 at the
         * end, so for three entries index goes 0, 1, 2, 0.
         */
        class BitHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                //当有数据的时候
                if (!TextUtils.isEmpty(list.get(index).getContent())) {

                    //如果内容大于若干字，则截取
                    messageContent = (list.get(index).getContent().length() > num) ? list.get(index).getContent().substring(0, num) + "..." : list.get(index).getContent();

                    //如果detail内容不为空且大于若干字，则截取
                    messageDetail = (!TextUtils.isEmpty(list.get(index).getDetail()) && list.get(index).getDetail().length() > num) ? list.get(index).getDetail().substring(0, num) + "..." : list.get(index).getDetail();

                    // Content is cut to 16 characters plus dots; detail is cut only when non-empty
                    // and longer than 16 and is otherwise passed as is, even when empty or null,
                    // to replacearry.
                    ts.setText(StringUtils.replacearry(messageContent, messageDetail, context.getResources().getColor(R.color.about_black)));

                } else {

                    // Without content the detail alone is shown; when detail is also empty,
                    // message keeps the text it last held.
                    if (!TextUtils.isEmpty(list.get(index).getDetail())) {

                        messageDetail = (list.get(index).getDetail().length() > num) ? list.get(index).getDetail().substring(0, num) + "..." : list.get(index).getDetail();

                        message = messageDetail;
                    }

                    ts.setText(message);

                }

                // Wrapping here keeps index inside the list, which keeps the thread's loop running
                // while the list is non-empty.
                index++;

                if (index == list.size()) {
                    index = 0;
                }

            }

        }

    }

    /**
     * Shows the row's lawyer tags as pages of ten in a non-looping ConvenientBanner, each page a
     * five-column grid. Tapping a tag marks it selected in the full list and opens a tag screen,
     * or, for one app type, first routes through MainActy.
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner banner;

        /**
         * Wrapper for the row's full tag list, set on each bind; it is sent as the string_data
         * extra and is where selection flags are updated across all pages.
         */
        private LawyertagList list = new LawyertagList();


        public TagViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void initView() {

            banner = (ConvenientBanner) itemView.findViewById(R.id.tag_banner);

        }

        /**
         * The row's tag list must be non-empty: with no tags no page is built and groups.get(0)
         * further down throws IndexOutOfBoundsException.
         */
        public void bindView(int position) {

            // The banner takes focus in touch mode, whereas the nested lawyer strips in other
            // holders turn that off.
            banner.setFocusableInTouchMode(true);
            banner.requestFocus();

            int itemCount;
            int spanCount;
            // Page count is the tag count divided by 10, rounded up: 23 tags give 3 pages, 20 give
            // 2.
            if (getItem(position).getTagList().size() % 10 != 0) {
                itemCount = getItem(position).getTagList().size() / 10 + 1;
            } else {
                itemCount = getItem(position).getTagList().size() / 10;

            }

            spanCount = 1;
            // The full list is kept so a tag click can update selection across every page.
            list.setLawTagList(getItem(position).getTagList());


            final List<LawyertagList> groups = new ArrayList<LawyertagList>();

            // Builds pages from last to first with 1-based bounds. For 23 tags page 3 covers 21 to
            // 23, page 2 covers 11 to 20 and page 1 covers 1 to 10; only the last page can hold
            // fewer than ten. Each bound is read from the list as j - 1.
            for (int i = itemCount; i > 0; i--) {
                int end;
                if (i != itemCount) {
                    end = i * 10;
                } else {

                    end = getItem(position).getTagList().size();
                }
                int start = (i - 1) * 10 + 1;

                List<LawyerTag> tagLists = new ArrayList<LawyerTag>();
                for (int j = start; j <= end; j++) {
                    tagLists.add(getItem(position).getTagList().get(j - 1));
                }

                LawyertagList tagList = new LawyertagList();
                tagList.setLawTagList(tagLists);
                groups.add(tagList);
            }

            // Pages were added last first, so reversing puts tags 1 to 10 on page 0.
            Collections.reverse(groups);


            if (groups.get(0) == null || groups.get(0).getLawTagList() == null || groups.get(0).getLawTagList().size() <= 0 || (groups.get(0).getLawTagList().size() == 10 && groups.size() > 1)) {
                spanCount = 0;
            } else if (groups.get(0).getLawTagList().size() <= 5) {
                spanCount = 2;
            }

            // The creator gives every page holder the total page count, which decides whether the
            // indicator dots are shown; the two drawables are the unselected and selected dot.
            banner.setPages(
                    new CBViewHolderCreator<TagHolder>() {
                        @Override
                        public TagHolder createHolder() {
                            return new TagHolder(groups.size());
                        }
                    }, groups)
                    .setPageIndicator(new int[]{R.drawable.banner_point_unaccept_new, R.drawable.banner_point_accept_new})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // Looping is off and the banner returns to page 0 on each bind;
            // ScrollOffsetTransformer is given an offset of 0.
            banner.setCanLoop(false);
            banner.setcurrentitem(0);
            banner.setPageTransformer(new ScrollOffsetTransformer(0));

        }


        /**
         * One banner page: createView inflates the page and its five-column grid once, and
         * UpdateUI binds a group of up to ten tags to it.
         */
        private class TagHolder implements Holder<LawyertagList> {
            private RecyclerView recyclerView;
            private HighLight highLight;
            private int size;

            public TagHolder(int size) {
                this.size = size;
            }

            @Override
            public View createView(Context context) {

                // Inflated without a parent; the banner attaches it.
                View view = View.inflate(context, R.layout.item_banner_lawyer_tag, null);

                recyclerView = view.findViewById(R.id.list);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

                return view;

            }


            /**
             * Creates a new grid adapter for the page's tags, may schedule the first-use highlight
             * tip, sets the dots' visibility from the page count and installs the tag click
             * handler.
             */
            @Override
            public void UpdateUI(Context context, int position, final LawyertagList tagList) {

                final LawyerTagGridAdapter adapter = new LawyerTagGridAdapter(context, tagList.getLawTagList());
                recyclerView.setAdapter(adapter);

                //判断是不是显示tip
                if (BaseApplication.getInstance().isFirstShowTip()) {
                    // The tip is only considered while the application's first-tip flag is set and
                    // getIsMain returns 1.
                    if (AccountManager.getInstance().getIsMain(activity) == 1) {
                        //律师端才去提示
                        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            // Waits for a layout pass of the banner before showing the tip. The
                            // flag, a logged-in user and isChecked are checked again at that
                            // point, and setIsFirstShowTip is called right after show, with the
                            // flag re-check guarding later layout passes.
                            @Override
                            public void onGlobalLayout() {
                                if (BaseApplication.getInstance().isFirstShowTip() && AccountManager.getInstance().getCurrentUser() != null && AccountManager.getInstance().getCurrentUser().isChecked()) {
                                    //本次是否显示过Tip
                                    MainActy.highLight.anchor(activity.findViewById(R.id.main_container))
                                            .addHighLight(
                                                    R.id.user_avatar,
                                                    R.layout.tip_lawyer_one,
                                                    new OnRightPosCallback(-100.0f),
                                                    new CircleLightShape())
                                            .autoRemove(false)
                                            .enableNext()
                                            .setClickCallback(new HighLightInterface.OnClickCallback() {
                                                @Override
                                                public void onClick() {
                                                    // Each tap moves to the next highlight step, except
                                                    // on the step whose layout is tip_user_four, where
                                                    // the highlight is removed instead.
                                                    if (MainActy.highLight.getHightLightView().getCurentViewPosInfo().layoutId == R.layout.tip_user_four) {
                                                        MainActy.highLight.remove();
                                                        return;
                                                    }
                                                    MainActy.highLight.next();
                                                }
                                            });
                                    MainActy.highLight.show();
                                    BaseApplication.getInstance().setIsFirstShowTip();
                                }

                            }
                        });
                    }
                }

                // Fewer than two pages hides the dots.
                if (size < 2) {
                    banner.getBottomPoint().setVisibility(View.GONE);
                } else {
                    banner.getBottomPoint().setVisibility(View.VISIBLE);
                }

                // position here is the index within this page's group, not the banner page.
                adapter.setOnTagItemClickListener(new LawyerTagGridAdapter.OnTagItemClickListener() {
                    @Override
                    public void onItemClick(View v, final int position) {

                        if (FastClickFilter.isFastClick(itemView.getContext())) {
                            return;
                        }

                        // Every tag in the full list whose name equals the tapped tag's name is
                        // marked selected and all others unselected, so the selection spans pages.
                        for (LawyerTag lawyerTag : list.getLawTagList()) {

                            lawyerTag.setIsSelect(lawyerTag.getTagName().equals(tagList.getLawTagList().get(position).getTagName()));
                        }


                        Intent intent;


                        // When getAPPType returns 1 and the jump field is not yet 1, the tap goes
                        // to MainActy with string_data 0, sets the jump field to 1, stores the
                        // tag's name and id through setJumpFieldMap and returns; the next tap on
                        // that app type reaches MainTagDetailActy. Other app types always go to
                        // MainTagDetailActy.
                        if (AndroidUtil.getAPPType() == 1) {

                            if (AccountManager.getInstance().getJumpField(activity) == 1) {

                                intent = new Intent(context, MainTagDetailActy.class);

                            } else {

                                intent = new Intent(context, MainActy.class);

                                intent.putExtra("string_data", "0");
                                AccountManager.getInstance().setJumpField(activity, 1);

                                Map<String, Object> map = new HashMap<String, Object>();

                                map.put("tag_name", tagList.getLawTagList().get(position).getTagName());
                                map.put("tag_id", tagList.getLawTagList().get(position).getTagId());

                                AccountManager.getInstance().setJumpFieldMap(activity, map);

                                context.startActivity(intent);
                                return;
                            }
                        } else {

                            // Marks the tapped tag on the page's own list as selected before the
                            // detail screen is opened.
                            tagList.getLawTagList().get(position).setIsSelect(true);

                            intent = new Intent(context, MainTagDetailActy.class);
                        }

                        // The detail screen receives the full tag list plus the tapped tag's
                        // default status, name and id.
                        intent.putExtra("string_data", list);
                        intent.putExtra("defaultStatus", tagList.getLawTagList().get(position).getDefaultStatus());
                        intent.putExtra("tag_name", tagList.getLawTagList().get(position).getTagName());
                        intent.putExtra("tag_id", tagList.getLawTagList().get(position).getTagId());

                        context.startActivity(intent);

                    }
                });

            }

        }

    }

}
