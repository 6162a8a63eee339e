/*
 * Supplies the rows of a home-page RecyclerView from the MainPageData items held by the base
 * load-more adapter. getItemViewType reads each item's type, onCreateItemViewHolder inflates a
 * layout and wraps it in the matching inner holder, and onBindItemViewHolder picks the holder's
 * bindData by its class. The holders read four values kept by the outer adapter: the host
 * Activity, list style, column count and entry type. They build fresh nested adapters for their
 * horizontal lists on each bind. Taps become activity launches, gated by ClickThrottle and the
 * SessionManager login state. The news row runs a background thread that posts to a Handler to
 * rotate headlines every four seconds.
 */
package com.garritia.lvdou.ui.home;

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
import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ImageUtil;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.highlight.interfaces.HighLightInterface;
import com.garritia.baseframe.view.highlight.position.OnRightPosCallback;
import com.garritia.baseframe.view.highlight.shape.CircleLightShape;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.NewsFeed;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.MainTagDetailActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.question.ContentLawyerActivity;
import com.garritia.lvdou.ui.acty.question.ContentUserActivity;
import com.garritia.lvdou.ui.acty.question.MainTagNewDetailActy;
import com.garritia.lvdou.ui.acty.webview.WebViewNoTitleActy;
import com.garritia.lvdou.ui.acty.xcxlive.XcxLiveListActy;
import com.garritia.lvdou.ui.adapter.LawyerTagGridAdapter;
import com.garritia.lvdou.ui.adapter.MediaAdapter2;
import com.garritia.lvdou.ui.banner.BannerViewHolder;
import com.garritia.lvdou.ui.banner.CompactBannerViewHolder;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.util.ParallaxTransformer;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.autopollrecyclerview.AutoPollRecyclerView;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPageAdapter extends BaseLoadMoreAdapter<MainPageData, RecyclerView.ViewHolder> {
    /**
     * Host Activity from the constructor. Each holder copies it into its own mActivity field at
     * the start of bindData and uses it for resources, image loading and starting activities.
     * LawyerViewHolder.initViews reads it through MainPageAdapter.this because the holder's copy
     * is not set yet at that point.
     */
    private Activity mActivity;
    /**
     * Passed unchanged into the EliteListAdapter, LawyerCardAdapter, XcxLiveListAdapter and
     * LawyerListAdapter that the holders create; MediaAdapter2 gets a literal 0 instead.
     */
    private int mListStyle;
    /**
     * Read only when EliteListViewHolder builds its EliteListAdapter.
     */
    private int mColumnCount;
    /**
     * When this equals 1, the elite info and elite card rows hide the lawyer's location even when
     * one is present; it is also handed to EliteListAdapter.
     */
    private int mEntryType;

    /**
     * Only stores the four settings; the row data arrives later through the base adapter, which
     * getItem, getItems and getDataCount read.
     */
    public MainPageAdapter(Activity activity, int listStyle, int columnCount, int entryType) {
        mActivity = activity;
        mListStyle = listStyle;
        mColumnCount = columnCount;
        mEntryType = entryType;
    }

    /**
     * Maps each view type from getItemViewType to a layout and holder. TYPE_BANNER and TYPE_FIELD
     * inflate the same layout_common_banner but get different holders, so the field row binds only
     * its banner info. A value matching none of the branches, TYPE_EXPERT among them, ends in the
     * lawyer row in the final else. Every holder built here must also be matched by class in
     * onBindItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == MainPageData.TYPE_LAW_TAG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tag_banner, parent, false);
            viewHolder = new TagBannerViewHolder(view);
        }else if(viewType == MainPageData.TYPE_BANNER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_banner, parent, false);
            viewHolder = new BannerViewHolder(view,mActivity);
        }else if (viewType == MainPageData.TYPE_NEWS_FEED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rolligview, parent, false);
            viewHolder = new NewsViewHolder(view);
        } else if (viewType == MainPageData.TYPE_XCX_LIVE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_xcx_content, parent, false);
            viewHolder = new XcxLiveViewHolder(view);
        } else if (viewType == MainPageData.TYPE_ELITE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_card, parent, false);
            viewHolder = new EliteCardViewHolder(view);
        } else if (viewType == MainPageData.TYPE_WEEKSTAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_info_title, parent, false);
            viewHolder = new EliteInfoViewHolder(view);
        }  else if (viewType == MainPageData.TYPE_AUTO_LAND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_banner, parent, false);
            viewHolder = new EliteBannerViewHolder(view);
        }  else if (viewType == MainPageData.TYPE_SMALL_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bottom_list, parent, false);
            viewHolder = new EliteGridViewHolder(view);
        } else if (viewType == MainPageData.TYPE_HOTLAWYER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_elite_list, parent, false);
            viewHolder = new EliteListViewHolder(view);
        } else if (viewType == MainPageData.TYPE_FIELD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_banner, parent, false);
            viewHolder = new CompactBannerViewHolder(view,mActivity,0);
        }else {
            // Fallback row: a single lawyer backed by MainPageData.getLawyerDetails().
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lawyer_list, parent, false);
            viewHolder = new LawyerViewHolder(view);
        }
        return viewHolder;
    }


    /**
     * Dispatches by the holder's class rather than by view type, passing the position and the item
     * at that position. The tag banner reads its item itself through getItem(position), and the
     * compact banner receives only getBannerInfo(). The last branch casts without a check, so a
     * new holder type added to onCreateItemViewHolder needs its own instanceof branch here, or
     * binding it throws ClassCastException.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TagBannerViewHolder) {
            TagBannerViewHolder tagViewHolder = (TagBannerViewHolder) holder;
            tagViewHolder.bindData(position);
        } else if(holder instanceof BannerViewHolder){
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bindData(position,getItem(position));

        } else if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            newsViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof XcxLiveViewHolder) {
            XcxLiveViewHolder xcxLiveViewHolder = (XcxLiveViewHolder) holder;
            xcxLiveViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof EliteCardViewHolder) {
            EliteCardViewHolder eliteCardViewHolder = (EliteCardViewHolder) holder;
            eliteCardViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof EliteInfoViewHolder) {
            EliteInfoViewHolder eliteInfoViewHolder = (EliteInfoViewHolder) holder;
            eliteInfoViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof EliteListViewHolder) {
            EliteListViewHolder eliteListViewHolder = (EliteListViewHolder) holder;
            eliteListViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof EliteBannerViewHolder) {
            EliteBannerViewHolder eliteLiveViewHolder = (EliteBannerViewHolder) holder;
            eliteLiveViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof EliteGridViewHolder) {
            EliteGridViewHolder eliteLiveViewHolder = (EliteGridViewHolder) holder;
            eliteLiveViewHolder.bindData(position,getItem(position));
        } else if (holder instanceof CompactBannerViewHolder) {
            CompactBannerViewHolder bannerViewHolder = (CompactBannerViewHolder) holder;
            bannerViewHolder.bindData(position,getItem(position).getBannerInfo());
        } else {
            LawyerViewHolder lawyerViewHolder = (LawyerViewHolder) holder;
            lawyerViewHolder.bindData(position, getItem(position));
        }
    }

    /**
     * Counts only the data items held by the base adapter; no extra slot is added here.
     */
    @Override
    public int getItemCount() {
        return getDataCount();
    }

    /**
     * Reports the item's own type for each recognised constant. The slot just past the data, when
     * the base adapter's showFooter is set, is reported as Integer.MIN_VALUE. An item whose type
     * matches none of the checks is reported as TYPE_HOTLAWYER, which onCreateItemViewHolder turns
     * into the horizontal elite list. TYPE_EXPERT is passed through and, having no branch there,
     * becomes the single lawyer row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getDataCount() && showFooter) {
            return Integer.MIN_VALUE;
        }
        // Each branch re-reads getItems().get(position), so the position must index an existing
        // item; only the footer slot is handled before this.
        if (getItems().get(position).getType() == MainPageData.TYPE_LAW_TAG) {
            return MainPageData.TYPE_LAW_TAG;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_BANNER) {
            return MainPageData.TYPE_BANNER;
        }  else if (getItems().get(position).getType() == MainPageData.TYPE_NEWS_FEED) {
            return MainPageData.TYPE_NEWS_FEED;
        }  else if (getItems().get(position).getType() == MainPageData.TYPE_XCX_LIVE) {
            return MainPageData.TYPE_XCX_LIVE;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_ELITE) {
            return MainPageData.TYPE_ELITE;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_WEEKSTAR) {
            return MainPageData.TYPE_WEEKSTAR;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_AUTO_LAND) {
            return MainPageData.TYPE_AUTO_LAND;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_SMALL_HEAD) {
            return MainPageData.TYPE_SMALL_HEAD;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_EXPERT) {
            return MainPageData.TYPE_EXPERT;
        } else if (getItems().get(position).getType() == MainPageData.TYPE_FIELD) {
            return MainPageData.TYPE_FIELD;
        } else {
            return MainPageData.TYPE_HOTLAWYER;
        }
    }

     /**
      * One lawyer row built from MainPageData.getLawyerDetails(): avatar, name, star rating, tag
      * chips, per-minute price, online state, badge icons, a horizontal strip of media items and a
      * call button whose look follows the lawyer's online state.
      */
     private class  LawyerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private LinearLayout ll_root;
        private RelativeLayout rl_head;
        private ImageView iv_head;
        private LinearLayout ll_lawyer_tag;
        private TextView tv_lawyer_tag;
        private FlowLayout cl_tags;
        private RelativeLayout rl_call_me;
        private TextView tv_call_me;
        private TextView tv_status_rate;
        private ImageView iv_status;
        private TextView tv_status;
        private TextView tv_phone;
        private TextView tv_profession;
        private TextView tv_score;
        private TextView tv_list;
        private TextView tv_address;
        private RecyclerView recyclerView;
        private RatingBar rb_start;
        private TextView tv_location;
        private View tv_media;
        private ImageView image_new1;
        private ImageView image_recomment;
        private ImageView image_active;
        private ImageView image_hot;
        private MediaAdapter2 mMediaAdapter;
        private LinearLayout ll_elite_tag;
        /**
         * Detail of the item last bound. The head, row and call listeners read this field when
         * tapped, not a captured copy, so they act on whatever this holder shows at that moment.
         */
        private LawyerDetail mLawyerDetail;
        /**
         * Set from the outer adapter's activity at the start of bindData; null until the first
         * bind.
         */
        private Activity mActivity;
        private LottieAnimationView line_wait_call;

        public LawyerViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        /**
         * Looks up the child views once per holder so bindData only fills them. The media strip
         * gets its horizontal LinearLayoutManager here, so each rebind only swaps the adapter.
         */
        private void initViews() {
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_title);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            rl_head = (RelativeLayout) itemView.findViewById(R.id.rl_head);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            ll_lawyer_tag = (LinearLayout) itemView.findViewById(R.id.ll_lawyer_tag);
            tv_lawyer_tag = (TextView) itemView.findViewById(R.id.tv_lawyer_tag);
            cl_tags = (FlowLayout) itemView.findViewById(R.id.cl_tags);
            rl_call_me = (RelativeLayout) itemView.findViewById(R.id.rl_call_me);
            tv_status_rate = (TextView) itemView.findViewById(R.id.tv_status_rate);
            tv_call_me = (TextView) itemView.findViewById(R.id.tv_call_me);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            rb_start = (RatingBar) itemView.findViewById(R.id.rb_start);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_profession = (TextView) itemView.findViewById(R.id.tv_profession);
            tv_location = (TextView) itemView.findViewById(R.id.tv_location);
            tv_list = (TextView) itemView.findViewById(R.id.tv_list);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            tv_media = itemView.findViewById(R.id.tv_media);
            ll_elite_tag = (LinearLayout) itemView.findViewById(R.id.ll_elite_tag);
            image_recomment = (ImageView) itemView.findViewById(R.id.image_recomment);
            image_active = (ImageView) itemView.findViewById(R.id.image_active);
            image_new1 = (ImageView) itemView.findViewById(R.id.image_new1);
            image_active = (ImageView) itemView.findViewById(R.id.image_active);
            image_hot = (ImageView) itemView.findViewById(R.id.image_hot);
            line_wait_call = (LottieAnimationView) itemView.findViewById(R.id.line_wait_call);

            // Uses the outer adapter's activity because this holder's own mActivity is assigned
            // only later, in bindData.
            LinearLayoutManager layoutManager = new LinearLayoutManager(MainPageAdapter.this.mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        /**
         * Fills the row from the item's LawyerDetail and its User. Optional views get their
         * visibility set in both directions because a recycled holder still carries the state of
         * the item it showed before. getLawyerDetails(), its media list and getLawyer() must all
         * be non-null, since each is dereferenced without a check.
         */
        @SuppressLint("RestrictedApi")
        private void bindData(int position, MainPageData data) {
            mLawyerDetail = data.getLawyerDetails();
            mActivity = MainPageAdapter.this.mActivity;
            // Only the first lawyer of a run shows the section title; the others collapse it with
            // GONE so it takes no space.
            if (data.isFirst()) {
                ll_title.setVisibility(View.VISIBLE);
            } else {
                ll_title.setVisibility(View.GONE);
            }
            List<Media> audiovisual = mLawyerDetail.getAudiovisualList();
            // A new MediaAdapter2 is made on every bind, with a literal 0 as its third argument.
            // The click listener below maps the tapped index back into this same audiovisual list.
            mMediaAdapter = new MediaAdapter2(mActivity, audiovisual, 0);
            recyclerView.setAdapter(mMediaAdapter);
            mMediaAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {

                @Override
                public void onMediaClick(View view, int position) {
                    // Here position is the index within the media strip, not the row's adapter
                    // position; the item's avId is turned into a string for the detail screen.
                    openMediaDetail(String.valueOf(audiovisual.get(position).getAvId()));
                }
            });
            // Both the avatar area and the whole row open the same profile screen for the bound
            // lawyer.
            rl_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserInfo(mLawyerDetail.getLawyer());
                }
            });
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUserInfo(mLawyerDetail.getLawyer());
                }
            });
            // Calling requires a logged-in user; with no session the login screen opens instead. A
            // user whose isChecked is true gets the lawyer_not_direct message and no dialog. A
            // user whose uId matches the lawyer's gets a toast that a direct call with oneself is
            // not possible. Otherwise CallLawyerDialog is shown for the lawyer's User.
            rl_call_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = SessionManager.getInstance().getUser();
                    if (user == null) {
                        mActivity.startActivity(new Intent(mActivity, LoginActy.class));
                        return;
                    }
                    if (user.isChecked()) {
                        ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.lawyer_not_direct));
                        return;
                    } else {
                        if (user.getuId() != mLawyerDetail.getLawyer().getuId()) {
                            new CallLawyerDialog(mActivity, mLawyerDetail.getLawyer()).show();
                        }else {
                            ToastUtils.showToast(mActivity, "不能与自己发起直连");
                        }
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the label's space, so rows with and without media
            // keep the same layout.
            if (audiovisual.size() == 0) {
                tv_media.setVisibility(View.INVISIBLE);
            } else {
                tv_media.setVisibility(View.VISIBLE);
            }
            // The avatar thumbnail URL is stored as the view's tag before loading, so the view
            // records which URL it was last bound to.
            iv_head.setTag(mLawyerDetail.getLawyer().getAvatarThubmnail());
            AppActions.loadAvatar(mActivity,iv_head, mLawyerDetail.getLawyer().getAvatarThubmnail(), mLawyerDetail.getLawyer().getGender(),mLawyerDetail.getLawyer().getVerifiedStatus());
            // The name is capped at 5 ems when a signature is present and at 20 ems otherwise.
            // With no name the text is cleared, so a recycled row does not keep the previous
            // lawyer's name.
            if (!TextUtils.isEmpty(mLawyerDetail.getLawyer().getRealNameTwo())) {
                if (!TextUtils.isEmpty(mLawyerDetail.getLawyer().getSignature())) {
                    tv_lawyer_tag.setMaxEms(5);
                } else {
                    tv_lawyer_tag.setMaxEms(20);
                }
                tv_lawyer_tag.setText(mLawyerDetail.getLawyer().getRealNameTwo());
            } else {
                tv_lawyer_tag.setText("");
            }
            // A star of 0 shows an empty rating bar and hides the score, so the "5.0" set here
            // stays invisible. Any other value goes to both the bar and the score text, which
            // shows it as string concatenation converts it.
            if (mLawyerDetail.getLawyer().getStar() == 0) {
                tv_score.setText("5.0");
                tv_score.setVisibility(View.INVISIBLE);
                rb_start.setStar(0);
            } else {
                rb_start.setStar(mLawyerDetail.getLawyer().getStar());
                tv_score.setVisibility(View.VISIBLE);
                tv_score.setText(mLawyerDetail.getLawyer().getStar() + "");
            }
            bindTags(mLawyerDetail.getLawyer().getTags());
            tv_call_me.setText(mLawyerDetail.getLawyer().getCharge() + "元 / 分钟");
            // Clears any alpha pulse started by an earlier bind before the new icon is chosen;
            // only the online state starts it again.
            iv_status.clearAnimation();
            // State 0 shows the offline icon and "离线". State 2 shows the online icon pulsing
            // between alpha 1.0 and 0.2 with "在线". Any other value, 1 included, shows the
            // in-consultation icon and "咨询中".
            if (mLawyerDetail.getLawyer().getOnlineState() == 0) {
                iv_status.setImageResource(R.drawable.notline);
                tv_status.setText("离线");
            } else if (mLawyerDetail.getLawyer().getOnlineState() == 2) {
                iv_status.setImageResource(R.drawable.online);
                AppUtils.animateAlpha(iv_status, 1.0f, 0.2f);
                tv_status.setText("在线");
            } else {
                iv_status.setImageResource(R.drawable.interview);
                tv_status.setText("咨询中");
            }
            Log.e("JDY","loc="+mLawyerDetail.getLawyer().getLocation());
            // The location label is removed from the layout when empty and shown with its text
            // otherwise.
            if(TextUtils.isEmpty(mLawyerDetail.getLawyer().getLocation())){
                tv_location.setVisibility(View.GONE);
            }else {
                tv_location.setVisibility(View.VISIBLE);
                tv_location.setText(mLawyerDetail.getLawyer().getLocation());
            }
            // Years in practice of 0 or less still display as one year, so the label never reads
            // zero.
            if (mLawyerDetail.getLawyer().getSeniority() > 0) {
                tv_profession.setText("执业" + mLawyerDetail.getLawyer().getSeniority() + "年");
            } else {
                tv_profession.setText("执业1年");
            }
            // The duration is divided by 60 and labelled in minutes, so it is treated as seconds.
            // 30 shows "直连1分钟", and 150 shows "直连2分钟" because 150 / 60 truncates to 2. A value of
            // 0 or less hides both this label and tv_list.
            if (mLawyerDetail.getLawyer().getConsultDuration() > 0) {
                tv_address.setVisibility(View.VISIBLE);
                tv_list.setVisibility(View.VISIBLE);
                if (mLawyerDetail.getLawyer().getConsultDuration() < 60) {
                    tv_address.setText("直连1分钟");
                } else {
                    tv_address.setText("直连" + String.valueOf(mLawyerDetail.getLawyer().getConsultDuration() / 60) + "分钟");
                }
            } else {
                tv_address.setVisibility(View.GONE);
                tv_list.setVisibility(View.GONE);
            }

            // The distance is hidden with INVISIBLE when empty, so its slot stays reserved.
            if (!TextUtils.isEmpty(mLawyerDetail.getLawyer().getDistance())) {
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(mLawyerDetail.getLawyer().getDistance());
            } else {
                tv_phone.setVisibility(View.INVISIBLE);
            }
            // Each badge (recommended, active, hot, new) shows only when its flag is exactly 1;
            // any other value hides it.
            if (mLawyerDetail.getLawyer().getIsRecommended() == 1) {
                image_recomment.setVisibility(View.VISIBLE);
            } else {
                image_recomment.setVisibility(View.GONE);
            }
            if (mLawyerDetail.getLawyer().getIsActive() == 1) {
                image_active.setVisibility(View.VISIBLE);
            } else {
                image_active.setVisibility(View.GONE);
            }
            if (mLawyerDetail.getLawyer().getIsHot() == 1) {
                image_hot.setVisibility(View.VISIBLE);
            } else {
                image_hot.setVisibility(View.GONE);
            }
            if (mLawyerDetail.getLawyer().getIsNew() == 1) {
                image_new1.setVisibility(View.VISIBLE);
            } else {
                image_new1.setVisibility(View.GONE);
            }
            // The elite badge row is hidden unconditionally in this plain lawyer row.
            ll_elite_tag.setVisibility(View.GONE);
            // Styles the call button by online state. State 0 uses the "none" outline with
            // round_line text, and state 2 uses the pressed outline with waiting_text. Both stop
            // the waiting animation and fall through to hiding it at the end. State 1 and any
            // other value return early, so the final GONE is reached only for 0 and 2.
            if (mLawyerDetail.getLawyer().getOnlineState() == 0) {
                rl_call_me.setBackgroundResource(R.drawable.btn_category_line_none);
                tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.round_line));

                tv_status_rate.setText(mActivity.getString(R.string.want_connect));
                if (line_wait_call.isAnimating()) {
                    line_wait_call.cancelAnimation();
                }
            } else if (mLawyerDetail.getLawyer().getOnlineState() == 2) {
                rl_call_me.setBackgroundResource(R.drawable.btn_category_line_pressed);
                tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.waiting_text));

                tv_status_rate.setText(mActivity.getString(R.string.want_connect));
                if (line_wait_call.isAnimating()) {
                    line_wait_call.cancelAnimation();
                }
            } else if (mLawyerDetail.getLawyer().getOnlineState() == 1) {
                // During a call the waiting animation is made visible and the asset loading.json
                // is loaded. Playback starts from progress 0 inside the load callback, once the
                // composition has been set.
                line_wait_call.setVisibility(View.VISIBLE);
                com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(mActivity, "loading.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
                        line_wait_call.setComposition(composition);
                        line_wait_call.setProgress(0f);
                        line_wait_call.playAnimation();
                    }
                });
                rl_call_me.setBackgroundResource(R.drawable.btn_category_line);
                tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.line_bg));
                tv_status_rate.setText("直连中");
                // keep the waiting animation visible while the call is in progress
                return;
            } else {
                // Unrecognised states get the pressed style and return before the final line, so
                // line_wait_call keeps whatever visibility an earlier bind gave it.
                rl_call_me.setBackgroundResource(R.drawable.btn_category_line_pressed);
                tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.waiting_text));

                tv_status_rate.setText(mActivity.getString(R.string.want_connect));
                return;
            }
            line_wait_call.setVisibility(View.GONE);
        }

        /**
         * Turns a comma-separated tag string into chips in cl_tags, passing each chip its index
         * and a size of 10; "a,b" gives two chips at indexes 0 and 1. String.split drops trailing
         * empty strings, so an input like "," yields an empty array, and the else branch adds the
         * whole string as one chip. An empty or null string hides the container with INVISIBLE,
         * keeping its space.
         */
        private void bindTags(String Tags) {
            if (TextUtils.isEmpty(Tags)) {
                cl_tags.setVisibility(View.INVISIBLE);
                return;
            }

            cl_tags.setVisibility(View.VISIBLE);
            // Chips from a previous bind are removed before the new ones are added; without this a
            // recycled row would accumulate tags.
            cl_tags.removeAllViews();

            String[] tagArray = Tags.split(",");
            if (tagArray.length > 0) {
                for (int i = 0; i < tagArray.length; i++) {
                    cl_tags.addView(LayoutHelper.createTitleBoxSized(mActivity, tagArray[i], i, 10));
                }
            } else {
                cl_tags.addView(LayoutHelper.createTitleBoxSized(mActivity, Tags, 0, 10));
            }
        }

        /**
         * Opens the profile screen for the given user after the rapid-click check and a click stat
         * report. isSelf is true only when someone is logged in and their uId equals the shown
         * user's; a guest sends false.
         */
        public void openUserInfo(User info) {
            if (ClickThrottle.isRapidClickOffline(mActivity))
                return;

            ClickStatsReporter.reportClick(mActivity, AppConfig.CLICK_LAWYER_PROFILE);
            Intent intent;
            if (SessionManager.getInstance().getUser() == null) {
                intent = new Intent(mActivity, UserInfoActy.class);
                intent.putExtra("userInfo", info);
                intent.putExtra("isSelf", false);
            } else {
                intent = new Intent(mActivity, UserInfoActy.class);
                intent.putExtra("userInfo", info);
                if (info.getuId() == SessionManager.getInstance().getUser().getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
            }
            // The NEW_TASK flag is added to this launch only; the media detail launch below goes
            // without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }
         /**
          * Starts the media detail screen with the media id as the string_data extra, behind the
          * same rapid-click check. It uses the row view's context instead of the stored activity.
          */
         public void openMediaDetail(String avId) {
             if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                 return;
             }
             Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
             intent.putExtra("string_data", avId);
             itemView.getContext().startActivity(intent);
         }

         }
    /**
     * Horizontal strip of lawyers from the item's EliteInfoList, shown through EliteListAdapter,
     * with an optional titled header that opens the full list for that group.
     */
    private class  EliteListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private ImageView iv_bg;
        private TextView tv_desc;
        private EliteListAdapter mAdapter;
        private RecyclerView recyclerView;
        private Activity mActivity;
        private View divider_gray;

        public EliteListViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_elite_title);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_elite_bg);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_elite_desc);
            divider_gray = itemView.findViewById(R.id.divider_gray);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.elite_recycler);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        /**
         * Binds the header and a new EliteListAdapter when the item has an EliteInfoList. With a
         * null list nothing here runs, and the views keep what an earlier bind set.
         */
        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;

            if (data.getEliteInfoList() != null) {
                // programValue5 equal to "1" shows the header with the programValue3 image and the
                // description and hides the grey divider; any other value shows only the divider.
                // It is compared with equals, so it must not be null once the list exists.
                if (data.getEliteInfoList().getProgramValue5().equals("1")) {
                    divider_gray.setVisibility(View.GONE);
                    ll_title.setVisibility(View.VISIBLE);
                    AppActions.loadImage(mActivity, iv_bg, data.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(data.getEliteInfoList().getDescription())) {
                        tv_desc.setText(data.getEliteInfoList().getDescription());
                    } else {
                        tv_desc.setText("");
                    }
                } else {
                    divider_gray.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.GONE);
                }
                // A fresh adapter is built on each bind from the group's lawyer list, with the
                // outer list style, column count and entry type.
                mAdapter = new EliteListAdapter(mActivity, data.getEliteInfoList().getLawyerList(), mListStyle, mColumnCount, mEntryType);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                recyclerView.setAdapter(mAdapter);
                // Item taps arrive as Object and are cast to EliteInfo, so EliteListAdapter must
                // hand back EliteInfo instances. The profile is opened by id (type 1, lawyerId,
                // nickname) instead of by passing a User. isSelf is true only for the logged-in
                // user's own uId.
                mAdapter.setOnItemClickListener(new LiveItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object item, int pos) {
                        User user = SessionManager.getInstance().getUser();
                        EliteInfo eliteInfo = (EliteInfo) item;
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        ClickStatsReporter.reportClick(mActivity, AppConfig.CLICK_LAWYER_PROFILE);
                        Intent intent = new Intent(mActivity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", eliteInfo.getuId());
                        intent.putExtra("nickname", eliteInfo.getRealName());
                        if (user != null && user.getuId() == eliteInfo.getuId()) {
                            intent.putExtra("isSelf", true);
                        } else {
                            intent.putExtra("isSelf", false);
                        }
                        mActivity.startActivity(intent);
                    }
                });
                // The header opens the tag detail screen with the group description as title and
                // getrId() as rId; the elite info and card rows pass parseInt(getProgramValue())
                // instead.
                ll_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                        intent.putExtra("title", data.getEliteInfoList().getDescription());
                        intent.putExtra("rId", data.getEliteInfoList().getrId());
                        mActivity.startActivity(intent);
                    }
                });
            }


        }
    }
    /**
     * Same header rules as the elite list, but the lawyers are laid out by LawyerCardAdapter with
     * the layout_grid_card item layout. This holder has no grey divider and installs no item click
     * handler.
     */
    private class  EliteGridViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private ImageView iv_bg;
        private TextView tv_desc;
        private LawyerCardAdapter mAdapter;
        private RecyclerView recyclerView;
        private Activity mActivity;

        public EliteGridViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_grid_title);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_grid_bg);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_grid_desc);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.grid_recycler);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        /**
         * Binds only when an EliteInfoList is present; programValue5 must then be non-null because
         * of the equals call.
         */
        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;

            if (data.getEliteInfoList() != null) {
                if (data.getEliteInfoList().getProgramValue5().equals("1")) {
                    ll_title.setVisibility(View.VISIBLE);
                    AppActions.loadImage(mActivity, iv_bg, data.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(data.getEliteInfoList().getDescription())) {
                        tv_desc.setText(data.getEliteInfoList().getDescription());
                    } else {
                        tv_desc.setText("");
                    }
                } else {
                    ll_title.setVisibility(View.GONE);
                }
                // The grid card layout id is passed in along with the list style, and the new
                // adapter replaces the previous one on each bind.
                mAdapter = new LawyerCardAdapter(mActivity, data.getEliteInfoList().getLawyerList(), R.layout.layout_grid_card, mListStyle);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                recyclerView.setAdapter(mAdapter);
                ll_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                        intent.putExtra("title", data.getEliteInfoList().getDescription());
                        intent.putExtra("rId", data.getEliteInfoList().getrId());
                        mActivity.startActivity(intent);
                    }
                });
            }


        }
    }
    /**
     * Horizontal list of live entries from getXcxLiveInfos(), with a title that opens the full
     * live list.
     */
    private class  XcxLiveViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private XcxLiveListAdapter mAdapter;
        private RecyclerView recyclerView;
        private Activity mActivity;

        public XcxLiveViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_xcx_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.xcx_recycler);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        /**
         * With no live list the holder is left untouched; otherwise a new XcxLiveListAdapter using
         * the item_xcx_card layout replaces the old one.
         */
        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;

            if (data.getXcxLiveInfos() != null) {
                mAdapter = new XcxLiveListAdapter(mActivity, data.getXcxLiveInfos(), R.layout.item_xcx_card, mListStyle);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                recyclerView.setAdapter(mAdapter);
                // The full live list requires a session; without a logged-in user the tap opens
                // the login screen instead.
                ll_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        if(SessionManager.getInstance().getUser() != null){
                            Intent intent = new Intent(mActivity, XcxLiveListActy.class);
                            mActivity.startActivity(intent);
                        }else {
                            mActivity.startActivity(new Intent(mActivity, LoginActy.class));
                        }
                    }
                });
            }


        }
    }
    /**
     * Same header rules as the elite list, but the lawyers scroll by themselves in an
     * AutoPollRecyclerView fed by LawyerListAdapter with the layout_banner_card layout.
     */
    private class  EliteBannerViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private ImageView iv_bg;
        private TextView tv_desc;
        private LawyerListAdapter mAdapter;
        private AutoPollRecyclerView recyclerView;
        private Activity mActivity;

        public EliteBannerViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_banner_title);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_banner_bg);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_banner_desc);
            recyclerView = (AutoPollRecyclerView) itemView.findViewById(R.id.banner_recycler);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;

            if (data.getEliteInfoList() != null) {
                if (data.getEliteInfoList().getProgramValue5().equals("1")) {
                    ll_title.setVisibility(View.VISIBLE);
                    AppActions.loadImage(mActivity, iv_bg, data.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(data.getEliteInfoList().getDescription())) {
                        tv_desc.setText(data.getEliteInfoList().getDescription());
                    } else {
                        tv_desc.setText("");
                    }
                } else {
                    ll_title.setVisibility(View.GONE);
                }
                mAdapter = new LawyerListAdapter(mActivity, data.getEliteInfoList().getLawyerList(), R.layout.layout_banner_card, mListStyle);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                recyclerView.setAdapter(mAdapter);
                // Auto-scrolling starts after the adapter is attached, so polling runs over the
                // new items; it is started again on every rebind.
                recyclerView.startAutoPoll();
                ll_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                        intent.putExtra("title", data.getEliteInfoList().getDescription());
                        intent.putExtra("rId", data.getEliteInfoList().getrId());
                        mActivity.startActivity(intent);
                    }
                });
            }


        }
    }
    /**
     * One lawyer from the item's EliteInfo inside a grouped section. The first row of a group can
     * carry a header, banner image and recruitment note, and the last row can carry a "more
     * lawyers" link. isCountry and isShowInMid control the extra card, alert and placeholder.
     */
    private class  EliteInfoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private ImageView iv_bg;
        private TextView tv_desc;
        private LinearLayout ll_root;
        private ImageView iv_head;
        private TextView tv_lawyer_tag;
        private FlowLayout cl_tags;
        private RelativeLayout rl_call_me;
        private TextView tv_call_me;
        private TextView tv_status_rate;
        private ImageView iv_status;
        private TextView tv_status;
        private TextView tv_phone;
        private TextView tv_profession;
        private TextView tv_score;
        private TextView tv_list;
        private TextView tv_address;
        private RatingBar rb_start;
        private TextView tv_alert;
        private TextView tv_location;

        private View tv_media;
        private LinearLayout ll_is_visible;
        private LinearLayout ll_item;
        private Activity mActivity;
        private ImageView iv_banner;
        private LottieAnimationView line_wait_call;
        private TextView tv_info;
        private TextView tv_placeholder;
        private View divider_gray;
        private LinearLayout ll_card;

        public EliteInfoViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            ll_is_visible = (LinearLayout) itemView.findViewById(R.id.ll_is_visible);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_elite_title);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_elite_desc);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_elite_bg);
            divider_gray = itemView.findViewById(R.id.divider_line);
            tv_placeholder = (TextView) itemView.findViewById(R.id.tv_placeholder);
            ll_card = (LinearLayout) itemView.findViewById(R.id.ll_card);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_alert = (TextView) itemView.findViewById(R.id.tv_alert);

            tv_lawyer_tag = (TextView) itemView.findViewById(R.id.tv_elite_name);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_score = (TextView) itemView.findViewById(R.id.tv_elite_score);
            tv_media = itemView.findViewById(R.id.elite_media);
            cl_tags = (FlowLayout) itemView.findViewById(R.id.cl_elite_tags);
            tv_call_me = (TextView) itemView.findViewById(R.id.tv_call_me);
            tv_status_rate = (TextView) itemView.findViewById(R.id.tv_status_rate);
            rl_call_me = (RelativeLayout) itemView.findViewById(R.id.rl_call_me);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_elite_root);
            tv_profession = (TextView) itemView.findViewById(R.id.tv_elite_profession);
            tv_address = (TextView) itemView.findViewById(R.id.tv_elite_consult);
            rb_start = (RatingBar) itemView.findViewById(R.id.rb_start);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_elite_distance);
            line_wait_call = (LottieAnimationView) itemView.findViewById(R.id.line_wait_call);
            tv_location = (TextView) itemView.findViewById(R.id.tv_elite_location);
            tv_list = (TextView) itemView.findViewById(R.id.tv_elite_list);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        /**
         * Fills the section chrome first (header, banner, card, placeholder) from the MainPageData
         * flags, then the lawyer body from getEliteInfo(), then the header and footer links. The
         * body views are touched only when getEliteInfo() is non-null; otherwise ll_item is hidden
         * and its children keep older content.
         */
        @SuppressLint("RestrictedApi")
        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;

            if (data.isFirst()) {
                // The header shows only on the first row and only when programValue5 is "1";
                // otherwise the grey divider still shows but the header is hidden.
                if (data.getEliteInfoList() != null && data.getEliteInfoList().getProgramValue5().equals("1")) {
                    divider_gray.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.VISIBLE);
                    AppActions.loadImage(mActivity, iv_bg, data.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(data.getEliteInfoList().getDescription())) {
                        // Worked case: the description "本市推荐律师", an empty or null lawyer list and
                        // a cityName of "深圳市" give "本市推荐律师(深圳律师招募中）", with 市 stripped by replace.
                        // The 本省 branch is checked only when 本市 is absent and uses provinceName
                        // with 省 removed. Without a stored location the description is shown as
                        // is.
                        StringBuilder str = new StringBuilder(data.getEliteInfoList().getDescription());
                        if (SessionManager.getInstance().getLocation(mActivity) != null) {
                            if (SessionManager.getInstance().getLocation(mActivity) != null) {
                                // an empty local list gets a note that lawyers are being recruited in the user's city or province
                                if (str.toString().contains("本市")) {
                                    if (data.getEliteInfoList().getLawyerList() == null || data.getEliteInfoList().getLawyerList().size() == 0) {
                                        str.append("(" + SessionManager.getInstance().getLocation(mActivity).cityName.replace("市", "") + "律师招募中）");
                                    }
                                } else if (str.toString().contains("本省")) {
                                    if (data.getEliteInfoList().getLawyerList() == null || data.getEliteInfoList().getLawyerList().size() == 0) {
                                        str.append("(" + SessionManager.getInstance().getLocation(mActivity).provinceName.replace("省", "") + "律师招募中）");

                                    }
                                }
                            }
                        }
                        tv_desc.setText(str.toString());
                    } else {
                        tv_desc.setText("");
                    }

                } else {
                    divider_gray.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.GONE);
                }
                // The banner shows only on the first row of a group whose EliteInfo has a
                // bannerUrl that is non-empty after trim. bannerUrl itself must be non-null, since
                // trim is called on it before the empty check.
                if (data.getEliteInfo() != null && !TextUtils.isEmpty(data.getEliteInfo().getBannerUrl().trim())) {
                    iv_banner.setVisibility(View.VISIBLE);
                    iv_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens the banner's skip URL in the title-less web view.
                            mActivity.startActivity(new Intent(mActivity, WebViewNoTitleActy.class).putExtra("url", (data.getEliteInfo().getBannerSkipUrl())));
                        }
                    });
                    // The trimmed relative bannerUrl is appended to ApiUrls.imageBaseUrl to form
                    // the image address.
                    ImageUtil.load(mActivity, iv_banner, ApiUrls.imageBaseUrl + data.getEliteInfo().getBannerUrl().trim());
                } else {
                    iv_banner.setVisibility(View.GONE);
                }
            } else {
                // Rows after the first hide each first-row element, the card included, though the
                // isCountry check below can show the card again.
                iv_banner.setVisibility(View.GONE);
                divider_gray.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                ll_card.setVisibility(View.GONE);
            }
            // isCountry shows the card, and within it the alert text shows only when isShowInMid
            // is true.
            if (data.isCountry()) {
                ll_card.setVisibility(View.VISIBLE);
                if (!data.isShowInMid()) {
                    tv_alert.setVisibility(View.GONE);
                } else {
                    tv_alert.setVisibility(View.VISIBLE);
                }
            } else {
                ll_card.setVisibility(View.GONE);
            }

            // The placeholder keeps its space (INVISIBLE) when the row is not shown in the middle
            // and is removed (GONE) when it is.
            if (!data.isShowInMid()) {
                tv_placeholder.setVisibility(View.INVISIBLE);
            } else {
                tv_placeholder.setVisibility(View.GONE);
            }

            if (data.getEliteInfo() == null) {
                ll_item.setVisibility(View.GONE);
            } else {
                ll_item.setVisibility(View.VISIBLE);
                final EliteInfo eliteInfo = data.getEliteInfo();
                // The avatar URL is tagged onto the view before AppActions.loadAvatar, as in the
                // lawyer row.
                iv_head.setTag(eliteInfo.getMainAvatarThubmnail());
                AppActions.loadAvatar(mActivity, iv_head, eliteInfo.getMainAvatarThubmnail(), eliteInfo.getGender(), eliteInfo.getVerifiedStatus());
                if (!TextUtils.isEmpty(eliteInfo.getRealName())) {
                    if (!TextUtils.isEmpty(eliteInfo.getSignature())) {
                        // This holder caps a name at 4 ems when a signature is present, one em
                        // less than the lawyer and card rows.
                        tv_lawyer_tag.setMaxEms(4);
                    } else {
                        tv_lawyer_tag.setMaxEms(20);
                    }
                    tv_lawyer_tag.setText(eliteInfo.getRealName());
                } else {
                    tv_lawyer_tag.setText("");
                }
                // A positive star fills both the bar and the score; 0 or less clears the bar and
                // removes the score with GONE.
                if (eliteInfo.getStar() > 0) {
                    tv_score.setVisibility(View.VISIBLE);
                    rb_start.setStar(eliteInfo.getStar());
                    tv_score.setText(eliteInfo.getStar() + "");
                } else {
                    tv_score.setVisibility(View.GONE);
                    rb_start.setStar((float) 0);
                    tv_score.setText("");
                }
                // The location is removed both for entry type 1 and for an empty location.
                if (mEntryType == 1 || TextUtils.isEmpty(eliteInfo.getLocation())) {
                    tv_location.setVisibility(View.GONE);
                } else {
                    tv_location.setVisibility(View.VISIBLE);
                    tv_location.setText(eliteInfo.getLocation());
                }
                if (eliteInfo.getSeniority() > 0) {
                    tv_profession.setText("执业" + eliteInfo.getSeniority() + "年");
                } else {
                    tv_profession.setText("执业1年");
                }
                // Same seconds-to-minutes rule as the lawyer row: under 60 shows one minute, 120
                // shows two, and 0 or less hides this label and tv_list.
                if (eliteInfo.getConsultDuration() > 0) {
                    tv_address.setVisibility(View.VISIBLE);
                    tv_list.setVisibility(View.VISIBLE);
                    if (eliteInfo.getConsultDuration() < 60) {
                        tv_address.setText("直连: 1分钟");
                    } else {
                        tv_address.setText("直连：" + String.valueOf(eliteInfo.getConsultDuration() / 60) + "分钟");
                    }
                } else {
                    tv_address.setVisibility(View.GONE);
                    tv_list.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(eliteInfo.getDistance())) {
                    tv_phone.setText(eliteInfo.getDistance());
                } else {
                    tv_phone.setText("");
                }
                // The status icon and label follow the same three-way mapping as the lawyer row.
                // ll_is_visible is hidden only for the offline state 0.
                iv_status.clearAnimation();
                if (eliteInfo.getOnlineState() == 0) {
                    ll_is_visible.setVisibility(View.GONE);
                    iv_status.setImageResource(R.drawable.notline);
                    tv_status.setText("离线");
                } else if (eliteInfo.getOnlineState() == 2) {
                    ll_is_visible.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.online);
                    AppUtils.animateAlpha(iv_status, 1.0f, 0.2f);
                    tv_status.setText("在线");
                } else {
                    ll_is_visible.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.interview);
                    tv_status.setText("咨询中");
                }
                // Tag chips are drawn by AppActions.showTags from the raw tags string rather than
                // by a local split.
                AppActions.showTags(cl_tags, eliteInfo.getTags(), mActivity);
                tv_call_me.setText(eliteInfo.getCharge() + "元 / 分钟");
                // The adapter position is stored as the tag of both the call button and the row.
                rl_call_me.setTag(position);
                ll_root.setTag(position);
                // Only states 0, 1 and 2 restyle the call button; any other value leaves the
                // button, its text colour and line_wait_call as the previous bind set them. For
                // state 0 this holder uses offline_text where the lawyer row uses round_line.
                switch (eliteInfo.getOnlineState()) {
                    case 0:
                        tv_status_rate.setText(mActivity.getResources().getString(R.string.want_connect));
                        rl_call_me.setBackgroundResource(R.drawable.btn_category_line_none);
                        tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.offline_text));
                        if (line_wait_call.isAnimating()) {
                            line_wait_call.cancelAnimation();
                        }
                        line_wait_call.setVisibility(View.GONE);
                        break;
                    case 1:
                        // During a call the same loading.json animation plays from progress 0 once
                        // loaded, and the status text switches to the during_call string.
                        line_wait_call.setVisibility(View.VISIBLE);
                        com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(mActivity, "loading.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
                                line_wait_call.setComposition(composition);
                                line_wait_call.setProgress(0f);
                                line_wait_call.playAnimation();
                            }
                        });
                        tv_status_rate.setText(mActivity.getResources().getString(R.string.during_call));
                        rl_call_me.setBackgroundResource(R.drawable.btn_category_line);
                        tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.line_bg));
                        break;
                    case 2:
                        tv_status_rate.setText(mActivity.getResources().getString(R.string.want_connect));
                        rl_call_me.setBackgroundResource(R.drawable.btn_category_line_pressed);
                        tv_call_me.setTextColor(mActivity.getResources().getColor(R.color.waiting_text));

                        if (line_wait_call.isAnimating()) {
                            line_wait_call.cancelAnimation();
                        }
                        line_wait_call.setVisibility(View.GONE);
                        break;
                }
                // The row opens the profile by id, like the elite list items. eliteInfo is final
                // and captured here, so each new bind installs a listener for its own lawyer.
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        User user = SessionManager.getInstance().getUser();
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        ClickStatsReporter.reportClick(mActivity, AppConfig.CLICK_LAWYER_PROFILE);
                        Intent intent = new Intent(mActivity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", eliteInfo.getuId());
                        intent.putExtra("nickname", eliteInfo.getRealName());
                        if ((user != null && user.getuId() == eliteInfo.getuId())) {
                            intent.putExtra("isSelf", true);
                        } else {
                            intent.putExtra("isSelf", false);
                        }
                        mActivity.startActivity(intent);
                    }
                });
                // Same gating as the lawyer row's call button: login, then isChecked, then self.
                // The dialog is given the lawyer's uId and 1 instead of a User object.
                rl_call_me.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = SessionManager.getInstance().getUser();
                        if (user == null) {
                            mActivity.startActivity(new Intent(mActivity, LoginActy.class));
                            return;
                        }
                        if (user.isChecked()) {
                            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.lawyer_not_direct));
                            return;
                        } else {
                            if (user.getuId() != eliteInfo.getuId()) {
                                new CallLawyerDialog(mActivity, eliteInfo.getuId(), 1).show();
                            } else {
                                ToastUtils.showToast(mActivity, "不能与自己发起直连");
                            }
                        }
                    }
                });
            }
          // Installed on every bind, whether or not the row has an EliteInfo. On tap,
          // getEliteInfoList() must be non-null and getProgramValue() must be decimal integer
          // text, or parseInt throws NumberFormatException; for example "12" opens rId 12.
          ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                    return;
                }
                Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                intent.putExtra("title", data.getEliteInfoList().getDescription());
                intent.putExtra("rId", Integer.parseInt(data.getEliteInfoList().getProgramValue()));
                mActivity.startActivity(intent);
            }
        });
            // The last row of a group that is not shown in the middle gets the "more N lawyers"
            // link, N being the EliteInfo's lawyer count; a count of 8 gives "更多8位律师".
            // getEliteInfo() must be non-null on that row, since getLawyerCount is read without a
            // check.
            if (data.isEnd() && !data.isShowInMid()) {
                tv_info.setVisibility(View.VISIBLE);
                tv_info.setText("更多" + data.getEliteInfo().getLawyerCount() + "位律师");
                tv_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                        intent.putExtra("title", data.getEliteInfoList().getDescription());
                        intent.putExtra("rId", Integer.parseInt(data.getEliteInfoList().getProgramValue()));
                        mActivity.startActivity(intent);
                    }
                });
            } else {
                tv_info.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Card variant of the elite info row for one lawyer. It follows the same first-row header,
     * banner, card, alert and placeholder rules and adds the lawyer's resume text and a tappable
     * front card.
     */
    private class  EliteCardViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_title;
        private ImageView iv_bg;
        private TextView tv_desc;
        private View divider_gray;
        private ImageView iv_member_head;
        private TextView tv_member_status_rate;
        private TextView tv_member_consult;
        private TextView tv_member_address;
        private TextView tv_member_list;
        private TextView tv_member_distance;
        private LinearLayout front_card;
        private FlowLayout cl_middle_layout;
        private TextView tv_price;
        private TextView tv_desc_info;
        private RatingBar rb_star;
        private TextView tv_score_card;
        private RelativeLayout rl_call_me;
        private TextView tv_status_rate;
        private LottieAnimationView line_wait_call;
        private ImageView iv_status;
        private TextView tv_status;
        private TextView tv_name;
        private ImageView iv_banner_layout;
        private Activity mActivity;
        private LinearLayout ll_alert_layout;
        private TextView tv_middle_tips;
        private TextView tv_info;
        private TextView tv_placeholder;
        private LinearLayout ll_is_front;
        private LinearLayout ll_behind_card;

        public EliteCardViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            ll_alert_layout = (LinearLayout) itemView.findViewById(R.id.ll_alert_layout);
            ll_title = (LinearLayout) itemView.findViewById(R.id.ll_elite_title);
            iv_bg = (ImageView) itemView.findViewById(R.id.iv_elite_bg);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_elite_desc);
            divider_gray = itemView.findViewById(R.id.divider_line);
            tv_placeholder = (TextView) itemView.findViewById(R.id.tv_placeholder);
            // Several fields read the same ids as EliteInfoViewHolder under other names:
            // ll_behind_card is R.id.ll_card, ll_is_front is R.id.ll_item and tv_middle_tips is
            // R.id.tv_alert.
            ll_behind_card = (LinearLayout) itemView.findViewById(R.id.ll_card);
            ll_is_front = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_middle_tips = (TextView) itemView.findViewById(R.id.tv_alert);


            iv_member_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_member_status_rate = (TextView) itemView.findViewById(R.id.tv_member_status_rate);
            tv_member_consult = (TextView) itemView.findViewById(R.id.tv_member_consult);
            tv_member_address = (TextView) itemView.findViewById(R.id.tv_member_address);
            tv_member_list = (TextView) itemView.findViewById(R.id.tv_member_list);
            tv_member_distance = (TextView) itemView.findViewById(R.id.tv_member_distance);
            cl_middle_layout = (FlowLayout) itemView.findViewById(R.id.cl_middle_layout);
            tv_price = (TextView) itemView.findViewById(R.id.tv_call_me);
            tv_desc_info = (TextView) itemView.findViewById(R.id.tv_desc_info);
            rb_star = (RatingBar) itemView.findViewById(R.id.rb_start);
            tv_score_card = (TextView) itemView.findViewById(R.id.tv_score_card);
            rl_call_me = (RelativeLayout) itemView.findViewById(R.id.rl_call_me);
            tv_status_rate = (TextView) itemView.findViewById(R.id.tv_status_rate);
            front_card = (LinearLayout) itemView.findViewById(R.id.front_card);
            line_wait_call = (LottieAnimationView) itemView.findViewById(R.id.line_wait_call);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            iv_banner_layout = (ImageView) itemView.findViewById(R.id.iv_banner);
        }

        /**
         * Binding order matches EliteInfoViewHolder: section chrome from the item flags, then the
         * lawyer body only when getEliteInfo() is non-null, then the end-of-group link.
         */
        @SuppressLint("RestrictedApi")
        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;
            if (data.isFirst()) {
                // The header shows for the first row of a group only when programValue5 is "1".
                // The recruitment suffix follows the same 本市/本省 rule as the elite info row.
                if (data.getEliteInfoList() != null && data.getEliteInfoList().getProgramValue5().equals("1")) {
                    divider_gray.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.VISIBLE);
                    AppActions.loadImage(mActivity, iv_bg, data.getEliteInfoList().getProgramValue3());
                    if (!TextUtils.isEmpty(data.getEliteInfoList().getDescription())) {
                        StringBuilder str = new StringBuilder(data.getEliteInfoList().getDescription());
                        if (SessionManager.getInstance().getLocation(mActivity) != null) {
                            // an empty local list gets a note that lawyers are being recruited in the user's city or province
                            if (str.toString().contains("本市")) {
                                if (data.getEliteInfoList().getLawyerList() == null || data.getEliteInfoList().getLawyerList().size() == 0) {
                                    str.append("(" + SessionManager.getInstance().getLocation(mActivity).cityName.replace("市", "") + "律师招募中）");
                                }
                            } else if (str.toString().contains("本省")) {
                                if (data.getEliteInfoList().getLawyerList() == null || data.getEliteInfoList().getLawyerList().size() == 0) {
                                    str.append("(" + SessionManager.getInstance().getLocation(mActivity).provinceName.replace("省", "") + "律师招募中）");

                                }
                            }
                        }
                        tv_desc.setText(str.toString());
                    } else {
                        tv_desc.setText("");
                    }

                } else {
                    divider_gray.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.GONE);
                }
                // Same banner rule as the elite info row: first row only, a non-null EliteInfo,
                // and a non-null bannerUrl that is not blank after trim.
                if (data.getEliteInfo() != null && !TextUtils.isEmpty(data.getEliteInfo().getBannerUrl().trim())) {
                    iv_banner_layout.setVisibility(View.VISIBLE);
                    iv_banner_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.startActivity(new Intent(mActivity, WebViewNoTitleActy.class).putExtra("url", (data.getEliteInfo().getBannerSkipUrl())));
                        }
                    });
                    ImageUtil.load(mActivity, iv_banner_layout, ApiUrls.imageBaseUrl + data.getEliteInfo().getBannerUrl().trim());
                } else {
                    iv_banner_layout.setVisibility(View.GONE);
                }
            } else {
                // Unlike EliteInfoViewHolder this branch leaves ll_behind_card alone; the
                // isCountry check right after sets it either way.
                iv_banner_layout.setVisibility(View.GONE);
                divider_gray.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
            }
            if (data.isCountry()) {
                ll_behind_card.setVisibility(View.VISIBLE);
                if (!data.isShowInMid()) {
                    tv_middle_tips.setVisibility(View.GONE);
                } else {
                    tv_middle_tips.setVisibility(View.VISIBLE);
                }
            } else {
                ll_behind_card.setVisibility(View.GONE);
            }
            if (!data.isShowInMid()) {
                tv_placeholder.setVisibility(View.INVISIBLE);
            } else {
                tv_placeholder.setVisibility(View.GONE);
            }
            if (data.getEliteInfo() == null) {
                ll_is_front.setVisibility(View.GONE);
            } else {
                ll_is_front.setVisibility(View.VISIBLE);
                final EliteInfo eliteInfo = data.getEliteInfo();
                iv_member_head.setTag(eliteInfo.getMainAvatarThubmnail());
                AppActions.loadAvatar(mActivity,iv_member_head, eliteInfo.getMainAvatarThubmnail(), eliteInfo.getGender(),eliteInfo.getVerifiedStatus());
                if (!TextUtils.isEmpty(eliteInfo.getRealName())) {
                    if (!TextUtils.isEmpty(eliteInfo.getSignature())) {
                        tv_name.setMaxEms(5);
                    } else {
                        tv_name.setMaxEms(20);
                    }
                    tv_name.setText(eliteInfo.getRealName());
                } else {
                    tv_name.setText("");
                }
                // The location is hidden for entry type 1 or when empty, as in the elite info row.
                if (mEntryType == 1 || TextUtils.isEmpty(eliteInfo.getLocation())) {
                    tv_member_address.setVisibility(View.GONE);
                } else {
                    tv_member_address.setVisibility(View.VISIBLE);
                    tv_member_address.setText(eliteInfo.getLocation());
                }
                if (eliteInfo.getSeniority() > 0) {
                    tv_member_status_rate.setText("执业" + eliteInfo.getSeniority() + "年");
                } else {
                    tv_member_status_rate.setText("执业1年");
                }
                // Duration example: 45 shows "直连：1分钟", 600 shows "直连：10分钟", and 0 or less hides
                // both the label and tv_member_list.
                if (eliteInfo.getConsultDuration() > 0) {
                    tv_member_consult.setVisibility(View.VISIBLE);
                    tv_member_list.setVisibility(View.VISIBLE);
                    if (eliteInfo.getConsultDuration() < 60) {
                        tv_member_consult.setText("直连：1分钟");
                    } else {
                        tv_member_consult.setText("直连：" + String.valueOf(eliteInfo.getConsultDuration() / 60) + "分钟");
                    }
                } else {
                    tv_member_list.setVisibility(View.GONE);
                    tv_member_consult.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(eliteInfo.getDistance())) {
                    tv_member_distance.setText(eliteInfo.getDistance());
                } else {
                    tv_member_distance.setText("");
                }
                AppActions.showTags(cl_middle_layout, eliteInfo.getTags(), mActivity);
                // A charge of 0 or less is shown as "0元 / 分钟", so -5 displays 0, while 30 displays
                // "30元 / 分钟".
                if (eliteInfo.getCharge() > 0) {
                    tv_price.setText(eliteInfo.getCharge() + "元 / 分钟");
                } else {
                    tv_price.setText("0元 / 分钟");
                }
                // The resume is cleared when empty, so a recycled card does not show the previous
                // lawyer's text.
                if (!TextUtils.isEmpty(eliteInfo.getResume())) {
                    tv_desc_info.setText(eliteInfo.getResume());
                } else {
                    tv_desc_info.setText("");
                }
                iv_status.clearAnimation();
                // The alert layout is hidden only for the offline state 0. The status icon and
                // label use the same three-way mapping as the other lawyer rows.
                if (eliteInfo.getOnlineState() == 0) {
                    ll_alert_layout.setVisibility(View.GONE);
                    iv_status.setImageResource(R.drawable.notline);
                    tv_status.setText("离线");
                } else if (eliteInfo.getOnlineState() == 2) {
                    ll_alert_layout.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.online);
                    AppUtils.animateAlpha(iv_status, 1.0f, 0.2f);
                    tv_status.setText("在线");
                } else {
                    ll_alert_layout.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.interview);
                    tv_status.setText("咨询中");
                }
                // The rating bar takes the star value unconditionally. The numeric score shows
                // only for a positive star and is otherwise hidden with INVISIBLE, keeping its
                // space.
                rb_star.setStar(eliteInfo.getStar());
                if (eliteInfo.getStar() > 0) {
                    tv_score_card.setVisibility(View.VISIBLE);
                    tv_score_card.setText(String.valueOf(eliteInfo.getStar()));
                } else {
                    tv_score_card.setVisibility(View.INVISIBLE);
                }
                // Call button styling by state, the price text colour included; values other than
                // 0, 1 and 2 leave the previous styling in place.
                switch (eliteInfo.getOnlineState()) {
                    case 0:
                        tv_status_rate.setText(mActivity.getResources().getString(R.string.want_connect));
                        rl_call_me.setBackgroundResource(R.drawable.btn_category_line_none);
                        tv_price.setTextColor(mActivity.getResources().getColor(R.color.offline_text));
                        if (line_wait_call.isAnimating()) {
                            line_wait_call.cancelAnimation();
                        }
                        line_wait_call.setVisibility(View.GONE);
                        break;
                    case 1:
                        line_wait_call.setVisibility(View.VISIBLE);
                        com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(mActivity, "loading.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
                                line_wait_call.setComposition(composition);
                                line_wait_call.setProgress(0f);
                                line_wait_call.playAnimation();
                            }
                        });
                        tv_status_rate.setText(mActivity.getResources().getString(R.string.during_call));
                        rl_call_me.setBackgroundResource(R.drawable.btn_category_line);
                        tv_price.setTextColor(mActivity.getResources().getColor(R.color.line_bg));
                        break;
                    case 2:
                        tv_status_rate.setText(mActivity.getResources().getString(R.string.want_connect));
                        rl_call_me.setBackgroundResource(R.drawable.btn_category_line_pressed);
                        tv_price.setTextColor(mActivity.getResources().getColor(R.color.waiting_text));

                        if (line_wait_call.isAnimating()) {
                            line_wait_call.cancelAnimation();
                        }
                        line_wait_call.setVisibility(View.GONE);
                        break;
                }
                rl_call_me.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = SessionManager.getInstance().getUser();
                        if (user == null) {
                            mActivity.startActivity(new Intent(mActivity, LoginActy.class));
                            return;
                        }
                        if (user.isChecked()) {
                            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.lawyer_not_direct));
                            return;
                        } else {
                            if (user.getuId() != eliteInfo.getuId()) {
                                new CallLawyerDialog(mActivity, eliteInfo.getuId(), 1).show();
                            } else {
                                ToastUtils.showToast(mActivity, "不能与自己发起直连");
                            }
                        }
                    }
                });
                // The front card opens the profile by id. isSelf is tested the other way round
                // from the other rows but gives the same result: false for guests and for other
                // lawyers, true only for the logged-in user's own uId.
                front_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = SessionManager.getInstance().getUser();
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        ClickStatsReporter.reportClick(mActivity, AppConfig.CLICK_LAWYER_PROFILE);
                        Intent intent = new Intent(mActivity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", eliteInfo.getuId());
                        intent.putExtra("nickname", eliteInfo.getRealName());
                        if (user == null || user.getuId() != eliteInfo.getuId()) {
                            intent.putExtra("isSelf", false);
                        } else {
                            intent.putExtra("isSelf", true);
                        }
                        mActivity.startActivity(intent);
                    }
                });
                // Unlike EliteInfoViewHolder, this header listener is installed only when the row
                // has an EliteInfo, so a row without one keeps the listener from its previous
                // bind. The rId comes from parsing getProgramValue(), which must be integer text.
                ll_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                        intent.putExtra("title", data.getEliteInfoList().getDescription());
                        intent.putExtra("rId", Integer.parseInt(data.getEliteInfoList().getProgramValue()));
                        mActivity.startActivity(intent);
                    }
                });
            }
            // End-of-group link as in the elite info row; getEliteInfo() must be non-null on such
            // a row because its lawyer count is read directly.
            if (data.isEnd() && !data.isShowInMid()) {
                tv_info.setVisibility(View.VISIBLE);
                tv_info.setText("更多" + data.getEliteInfo().getLawyerCount() + "位律师");
                tv_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        Intent intent = new Intent(mActivity, MainTagNewDetailActy.class);
                        intent.putExtra("title", data.getEliteInfoList().getDescription());
                        intent.putExtra("rId", Integer.parseInt(data.getEliteInfoList().getProgramValue()));
                        mActivity.startActivity(intent);
                    }
                });
            } else {
                tv_info.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Paged banner of law tags, ten per page, each page a five-column grid. Tapping a tag marks it
     * selected in the full list and opens the tag detail flow, and the first show may also arm a
     * one-time guide highlight.
     */
    private class  TagBannerViewHolder extends RecyclerView.ViewHolder {
        private ConvenientBanner mBanner;
        /**
         * Holds the item's complete tag list across pages. Tag taps mark selection on it, and it
         * is sent whole to the detail screen as string_data.
         */
        private LawyertagList mTagList = new LawyertagList();
        /**
         * Guide listener last attached to the banner's ViewTreeObserver, kept so a later UpdateUI
         * can detach it before attaching a new one.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mTipListener;

        public TagBannerViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            mBanner = (ConvenientBanner) itemView.findViewById(R.id.banner);
        }

        /**
         * Splits the item's tag list into pages of up to ten and hands them to the banner, which
         * starts on the first page and does not loop. The tag list must hold at least one tag, as
         * the note below explains.
         */
        public void bindData(int position) {
            mBanner.setFocusableInTouchMode(true);
            mBanner.requestFocus();
            // tags are shown ten per page
            final int pageNumber;
            // Ceiling division: 23 tags give 23 / 10 + 1 = 3 pages, 20 tags give 2 and 7 tags give
            // 1.
            if (getItem(position).getTagList().size() % 10 != 0) {
                pageNumber = getItem(position).getTagList().size() / 10 + 1;
            } else {
                pageNumber = getItem(position).getTagList().size() / 10;
            }
            mTagList.setLawTagList(getItem(position).getTagList());
            List<LawyertagList> pages = new ArrayList<>();
            // Pages are built from last to first. With 23 tags and pageNumber 3, i = 3 takes
            // 1-based positions 21..23 (the partial last page), i = 2 takes 11..20 and i = 1 takes
            // 1..10, each position j reading index j - 1. Only the last page uses the list size as
            // its end, so every earlier page is a full ten.
            for (int i = pageNumber; i > 0; i--) {
                int currentPagePosition;
                if (i != pageNumber) {
                    currentPagePosition = i * 10;
                } else {
                    currentPagePosition = getItem(position).getTagList().size();
                }
                List<LawyerTag> lawyerTag = new ArrayList<LawyerTag>();
                for (int j = (i - 1) * 10 + 1; j <= currentPagePosition; j++) {
                    lawyerTag.add(getItem(position).getTagList().get(j - 1));
                }
                LawyertagList myLawyertagList = new LawyertagList();
                myLawyertagList.setLawTagList(lawyerTag);
                pages.add(myLawyertagList);
            }
            // Reversing restores first-to-last order, so page 0 holds tags 1..10.
            Collections.reverse(pages);
            int viewType;
            // The viewType depends on the first page and the page count (the banner sizes its
            // pages itself and takes only the pages). 3
            // tags give 2. 8 tags, or exactly 10 (one page), give 1. More than 10 tags give 0.
            // With no tags at all, pages is empty and pages.get(0) throws
            // IndexOutOfBoundsException, so the item must carry at least one tag.
            if (pages.get(0) == null || pages.get(0).getLawTagList() == null ||
                    pages.get(0).getLawTagList().size() <= 0) {
                viewType = 0;
            } else if (pages.get(0).getLawTagList().size() != 10 || pages.size() <= 1) {
                if (pages.get(0).getLawTagList().size() <= 5) {
                    viewType = 2;
                } else {
                    viewType = 1;
                }

            } else {
                viewType = 0;
            }
            // Each page holder is told the total page count, which it uses to hide the indicator
            // when there is a single page. The two indicator drawables serve as the normal and
            // focused dots.
            mBanner.setPages(
                    new CBViewHolderCreator<TagPageHolder>() {
                        @Override
                        public TagPageHolder createHolder() {
                            return new TagPageHolder(pages.size());
                        }
                    }, pages)

                    .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            mBanner.setCanLoop(false);//是否循环
            // The banner returns to the first page on each rebind.
            mBanner.setcurrentitem(0);
            mBanner.setPageTransformer(new ParallaxTransformer(0));
        }

        /**
         * Banner page that shows one LawyertagList in a five-column grid and handles taps on its
         * tags. createView builds the grid once per holder, and UpdateUI fills it for a given
         * page.
         */
        private class TagPageHolder implements Holder<LawyertagList> {
            private RecyclerView mTagRecycler;
            private int mPageSize;

            public TagPageHolder(int size) {
                mPageSize = size;
            }

            /**
             * Five columns, so a full page of ten tags lays out as two rows of five.
             */
            @Override
            public View createView(Context context) {
                View view = View.inflate(context, R.layout.item_hottag_recycler, null);
                mTagRecycler = (RecyclerView) view.findViewById(R.id.tag_recycler);
                mTagRecycler.setLayoutManager(new GridLayoutManager(context, 5));
                return view;
            }

            /**
             * Sets a new LawyerTagGridAdapter for this page, may arm the first-run guide, shows or
             * hides the page indicator and wires tag taps. position is the page index within the
             * banner, and data holds that page's tags.
             */
            @Override
            public void UpdateUI(Context context, final int position, final LawyertagList data) {
                final LawyerTagGridAdapter mTagAdapter = new LawyerTagGridAdapter(context, data.getLawTagList());
                mTagRecycler.setAdapter(mTagAdapter);

                ViewTreeObserver.OnGlobalLayoutListener listener;
                // The guide is armed only while the first-show flag is still set and getIsMain
                // reports 1; otherwise no listener is added.
                if(BaseApplication.getInstance().isFirstShowTip() &&
                        (SessionManager.getInstance().getIsMain(mActivity) == 1)) {
                     // first-run guide highlighting the ranking entry for checked lawyers
                     listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Checked again at layout time because the listener stays attached and
                            // fires on every layout pass. After markFirstShowTipShown below, it
                            // removes itself. It also shows only for a logged-in user whose
                            // isChecked is true.
                            if(BaseApplication.getInstance().isFirstShowTip()) {
                                if(SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()){
                                    // The highlight anchors to the search container and points at
                                    // R.id.home_rank, with a hand tip placed by
                                    // OnRightPosCallback(-100) under a circle shape. It does not
                                    // remove itself; each tap steps to the next tip until the
                                    // circle_hand_tip_end layout is current, and that tap removes
                                    // it.
                                    MainActy.highLight.anchor(mActivity.findViewById(R.id.ll_search_container)).addHighLight(R.id.home_rank, R.layout.circle_hand_tip_home, new OnRightPosCallback(-100), new CircleLightShape()).autoRemove(false).enableNext().setClickCallback(new HighLightInterface.OnClickCallback() {
                                        @Override
                                        public void onClick() {
                                            if(MainActy.highLight.getHightLightView().getCurentViewPosInfo().layoutId == R.layout.circle_hand_tip_end) {
                                                MainActy.highLight.remove();
                                            }else{
                                                MainActy.highLight.next();
                                            }
                                        }
                                    });
                                    MainActy.highLight.show();
                                    BaseApplication.getInstance().markFirstShowTipShown();
                                    mBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        }
                    };
                    // The listener in mTipListener is detached before the new one is added, so
                    // this holder leaves at most one guide listener on the observer.
                    if (mTipListener != null) {
                        mBanner.getViewTreeObserver().removeOnGlobalLayoutListener(mTipListener);
                    }
                    mTipListener = listener;
                    mBanner.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }
                // The dot indicator is hidden when the banner has fewer than two pages, for
                // example with 8 tags, and shown from 11 tags upward.
                if (mPageSize < 2) {
                    mBanner.getBottomPoint().setVisibility(View.GONE);
                }else {
                    mBanner.getBottomPoint().setVisibility(View.VISIBLE);
                }
                mTagAdapter.setOnTagItemClickListener(new LawyerTagGridAdapter.OnTagItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                            return;
                        }
                        // Each tag in the full list is marked selected when its name equals the
                        // tapped tag's name and cleared otherwise, so two tags sharing a name
                        // would both end up selected.
                        for (LawyerTag tag : mTagList.getLawTagList()) {
                            tag.setIsSelect(tag.getTagName().equals(data.getLawTagList().get(pos).getTagName()) ? true : false);
                        }
                        Intent intent;
                        // When AppUtils.getNetType() returns 1, the route depends on the stored
                        // secondary flag. Flag 1 goes straight to MainTagDetailActy. Otherwise the
                        // flag is set to 1, the tag name and id are saved as the secondary map,
                        // and MainActy opens with string_data "0", returning without the tag
                        // extras. The next such tap then takes the MainTagDetailActy path.
                        if(AppUtils.getNetType() == 1) {
                            if (SessionManager.getInstance().getIsSecondary(mActivity) == 1) {
                                intent = new Intent(context, MainTagDetailActy.class);
                            } else {
                                intent = new Intent(context, MainActy.class);
                                intent.putExtra("string_data", "0");
                                SessionManager.getInstance().setIsSecondary(mActivity,1);
                                Map<String, Object> map=  new HashMap<>();
                                map.put("tag_name",data.getLawTagList().get(pos).getTagName());
                                map.put("tag_id",data.getLawTagList().get(pos).getTagId());
                                SessionManager.getInstance().setSecondaryMap(mActivity, map);
                                context.startActivity(intent);
                                return;
                            }
                        }else {
                            // For any other net type, the tapped tag on this page is also marked
                            // selected before MainTagDetailActy is opened.
                            data.getLawTagList().get(pos).setIsSelect(true);
                            intent = new Intent(context, MainTagDetailActy.class);
                        }
                        // The full tag list and the tapped tag's default status, name and id are
                        // passed to the detail screen.
                        intent.putExtra("string_data", mTagList);
                        intent.putExtra("defaultStatus", data.getLawTagList().get(pos).getDefaultStatus());
                        intent.putExtra("tag_name", data.getLawTagList().get(pos).getTagName());
                        intent.putExtra("tag_id", data.getLawTagList().get(pos).getTagId());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
    /**
     * Single-line news ticker that rotates the item's NewsFeed entries in a TextSwitcher every
     * four seconds. A background NewsRollThread posts to a NewsRollHandler, which updates the
     * text, and taps open the content screen for the entry on show.
     */
    private class  NewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Index of the next feed the handler will show, wrapped to 0 after the last. Because it
         * has already moved past the feed on screen, taps read index nowNewsFeeds - 1, or the last
         * feed when it is 0.
         */
        private int nowNewsFeeds = 0;
        private TextSwitcher mTextSwitcher;
        private NewsRollHandler mHandler;
        private List<NewsFeed> newsFeeds;
        private NewsRollThread mNewsRollThread;
        private Activity mActivity;
        private RelativeLayout rl_content;
        /**
         * Text buffers shared by bindData and the handler. They are not reset between entries, so
         * an entry with neither content nor detail shows the feed text left from the entry before
         * it.
         */
        private String feed = "";
        private String temp = "";
        private String back = "";
        /**
         * Maximum characters kept from a content or detail string. Longer text is cut to 16
         * characters plus "...", so a 20-character string shows its first 16 followed by the
         * ellipsis.
         */
        private int wordNum = 16;

        public NewsViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            mTextSwitcher = (TextSwitcher) itemView.findViewById(R.id.textswitch);
            rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        }

        /**
         * Resets the rotation to the first feed, rebuilds the switcher's views, shows feed 0 at
         * once and makes sure a roll thread is running. getNewsList() must be non-null, since
         * isEmpty is called on it here and in both tap handlers.
         */
        private void bindData(int position, MainPageData data) {
            mActivity = MainPageAdapter.this.mActivity;
            newsFeeds = data.getNewsList();
            nowNewsFeeds = 0;
            // A ViewSwitcher holds at most two children and setFactory creates two through
            // makeView, so the existing ones are removed first; without this a rebind would throw
            // IllegalStateException.
            mTextSwitcher.removeAllViews();
            mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Each created line is 14sp black60 text, centred vertically at the left, and
                    // opens the current entry when tapped.
                    final TextView textView = new TextView(mActivity);
                    textView.setTextSize(14);
                    textView.setTextColor(mActivity.getResources().getColor(R.color.black60));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (newsFeeds.isEmpty()) {
                                return;
                            }
                            ClickStatsReporter.reportClick(mActivity, AppConfig.CLICK_HOME_NEWS);
                            // the counter already points past the feed on screen
                            int position = nowNewsFeeds == 0 ? newsFeeds.size(): nowNewsFeeds;
                            Intent intent;
                            // Logged-in users whose isChecked is true get ContentLawyerActivity;
                            // guests and other users get ContentUserActivity.
                            if(SessionManager.getInstance().getUser() != null) {
                                if (SessionManager.getInstance().getUser().isChecked()) {
                                    intent = new Intent(mActivity, ContentLawyerActivity.class);
                                } else {
                                    intent = new Intent(mActivity, ContentUserActivity.class);
                                }
                            }else {
                                intent = new Intent(mActivity, ContentUserActivity.class);
                            }
                            intent.putExtra("from", 1);
                            // Worked case with three feeds: while feed 2 is on screen the counter
                            // has wrapped to 0, so position becomes 3 and index 2 opens. While
                            // feed 0 is on screen the counter is 1, and index 0 opens.
                            intent.putExtra("actionUrl", newsFeeds.get(position - 1).getActionUrl());
                            mActivity.startActivity(intent);
                        }
                    });
                    return textView;
                }
            });
            // An empty list shows a placeholder message and starts no thread.
            if (newsFeeds.isEmpty()) {
                mTextSwitcher.setText("暂无动态！！！");
            } else {
                if (!TextUtils.isEmpty(newsFeeds.get(0).getContent())) {
                    // nowNewsFeeds was reset to 0 above, so the short-text fallback reads the same
                    // first feed as the length test.
                    temp = newsFeeds.get(0).getContent().length() > wordNum ? newsFeeds.get(0).getContent().substring(0, wordNum) + "..." : newsFeeds.get(nowNewsFeeds)
                            .getContent();
                    if (!TextUtils.isEmpty(newsFeeds.get(0).getDetail())) {
                        back = newsFeeds.get(0).getDetail().length() > wordNum ? newsFeeds.get(0).getDetail().substring(0, wordNum) + "..." : newsFeeds.get(nowNewsFeeds)
                                .getDetail();
                    }
                    mTextSwitcher.setText(StringUtils.buildTwoLineSpan(temp, back, mActivity.getResources().getColor(R.color.black60)));
                } else {
                    // With no content, only the detail is used, as a single line; if that is empty
                    // too, feed keeps its previous value.
                    if (!TextUtils.isEmpty(newsFeeds.get(0).getDetail())) {
                        back = newsFeeds.get(0).getDetail().length() > wordNum ? newsFeeds.get(0).getDetail().substring(0, wordNum) + "..." : newsFeeds.get(nowNewsFeeds)
                                .getDetail();
                        feed = back;
                    }
                    mTextSwitcher.setText(feed);
                }
                // The handler is created on the binding thread, which for RecyclerView is the main
                // thread, so it uses the main Looper and the text updates run there.
                mHandler = new NewsRollHandler();
                // A running roll thread outlives rebinding. When none is alive, a new one is
                // started, because a finished thread cannot be started again.
                if (mNewsRollThread == null || !mNewsRollThread.isAlive()) {
                    mNewsRollThread = new NewsRollThread();
                    mNewsRollThread.start();
                } else {
                    // With a thread still running, the counter becomes 1 % size so the next roll
                    // moves past feed 0, which is already shown: 1 for three feeds, 0 for a single
                    // feed. The running thread reads the new mHandler on its next loop.
                    nowNewsFeeds = 1 % newsFeeds.size();
                }
            }
            // The content area behaves like a tap on the text line: the same stat report, the same
            // screen choice by login and isChecked, and the same index rule.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newsFeeds.isEmpty()) {
                        return;
                    }
                    ClickStatsReporter.reportClick(mActivity, AppConfig.CLICK_HOME_NEWS);
                    int position = nowNewsFeeds == 0 ? newsFeeds.size(): nowNewsFeeds;
                    Intent intent;
                    if(SessionManager.getInstance().getUser() != null) {
                        if (SessionManager.getInstance().getUser().isChecked()) {
                            intent = new Intent(mActivity, ContentLawyerActivity.class);
                        } else {
                            intent = new Intent(mActivity, ContentUserActivity.class);
                        }
                    }else {
                        intent = new Intent(mActivity, ContentUserActivity.class);
                    }
                    intent.putExtra("from", 1);
                    intent.putExtra("actionUrl", newsFeeds.get(position - 1).getActionUrl());
                    mActivity.startActivity(intent);
                }
            });
        }

        // posts a roll message every four seconds
        private class NewsRollThread extends Thread {
            /**
             * Sends one roll message and then sleeps four seconds, for as long as the counter is
             * in range and the activity is not finishing. The handler wraps the counter back to 0
             * after the last feed, so in practice the loop runs until the activity starts
             * finishing.
             */
            @Override
            public void run() {
                super.run();
                while (nowNewsFeeds < newsFeeds.size() && !mActivity.isFinishing()) {
                    try {
                        synchronized (this) {
                            // The message goes out before the first sleep, so the first roll
                            // happens right after the thread starts.
                            mHandler.sendEmptyMessage(0);
                            Thread.sleep(4000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Runs on the main thread. It shows the entry at nowNewsFeeds, truncated to wordNum
         * characters, then advances the counter.
         */
        class NewsRollHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With content present, the line pairs the truncated content with the detail. The
                // detail is truncated only when non-empty and longer than wordNum; shorter or
                // empty detail is passed as it is.
                if (!TextUtils.isEmpty(newsFeeds.get(nowNewsFeeds).getContent())) {
                    temp = newsFeeds.get(nowNewsFeeds).getContent().length() > wordNum ? newsFeeds.get(nowNewsFeeds).getContent().substring(0, wordNum) + "..." : newsFeeds.get
                            (nowNewsFeeds)
                            .getContent();
                    back = !TextUtils.isEmpty(newsFeeds.get(nowNewsFeeds).getDetail()) && newsFeeds.get(nowNewsFeeds).getDetail().length() > wordNum ? newsFeeds.get(nowNewsFeeds).getDetail().substring(0, wordNum) + "..." : newsFeeds.get
                            (nowNewsFeeds)
                            .getDetail();
                    mTextSwitcher.setText(StringUtils.buildTwoLineSpan(temp, back, mActivity.getResources().getColor(R.color.black60)));
                } else {
                    if (!TextUtils.isEmpty(newsFeeds.get(nowNewsFeeds).getDetail())) {
                        back = newsFeeds.get(nowNewsFeeds).getDetail().length() > wordNum ? newsFeeds.get(nowNewsFeeds).getDetail().substring(0, wordNum) + "..." : newsFeeds.get
                                (nowNewsFeeds)
                                .getDetail();
                        feed = back;
                    }
                    mTextSwitcher.setText(feed);
                }
                // Advance and wrap: with three feeds the counter goes 0, 1, 2 and back to 0 once
                // the third entry has been shown.
                nowNewsFeeds++;
                if (nowNewsFeeds == newsFeeds.size()) {
                    nowNewsFeeds = 0;
                }
            }
        }
    }
}
