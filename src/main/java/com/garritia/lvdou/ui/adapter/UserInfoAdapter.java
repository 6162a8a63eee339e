/*
 * Builds the list on a user's profile screen, mixing one profile header row with rows for the
 * user's published media. getItemViewType maps each UserInfo to a layout: type 1 binds through
 * UserInfoHolder, and any other type binds through UserInfoMediaViewHolder, which plays video
 * inline through the shared MyListVideoUtil. The header holder fills a ConvenientBanner of
 * notices, and each page of that banner is drawn by a BannerHolder. The adapter's listVideoUtil
 * and playMediaListener are shared by all media rows, so both setters must run before media rows
 * are created and tapped.
 */
package com.garritia.lvdou.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.bannerview.ConvenientBanner;
import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.AdNoticeList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveRoomInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.UserInfo;
import com.garritia.lvdou.bean.UserInfoTagAndComment;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.AdNoticeDetailActy;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.model.CurLiveInfo;
import com.garritia.lvdou.ui.acty.ilive.model.MySelfInfo;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.FollowOrUnFollowListener;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.utils.OrderedOrUnOrderedListener;
import com.garritia.lvdou.utils.ScrollOffsetTransformer;
import com.garritia.lvdou.utils.specialtyTagUtil;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.ui.view.RoundAngleImageView;
import com.garritia.lvdou.view.dialog.MoreTagAndCommentDialog;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoAdapter extends BaseLoadMoreRecyclerAdapter<UserInfo, RecyclerView.ViewHolder> {
    /**
     * Activity used to start screens (some for a result), open dialogs, read resources and finish
     * the screen. It is a separate field from mContext, which only feeds the specialty-tag helper.
     */
    private Activity context;
    /**
     * Public and reassigned by every UserInfoHolder as it is created, so it always refers to the
     * follow button of the most recently created header holder.
     */
    public LinearLayout focus_ll;
    private Context mContext;

    public UserInfoAdapter(Context mContext, Activity context) {
        super();
        this.mContext = mContext;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs before the list lookup because the footer slot sits one past the
        // last list item, where getList().get(position) would fail. Integer.MIN_VALUE keeps the
        // footer apart from item types 1 and 2.
        if (position == getBasicItemCount() && showFooter) {
            return Integer.MIN_VALUE;
        } else {
            // Only type 1 selects the header layout; type 0, 3 or any other value falls through to
            // the media layout.
            if (getList().get(position).getType() == 1) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, so the footer holder, being neither
        // class, gets nothing bound here.
        if (holder instanceof UserInfoHolder) {
            ((UserInfoHolder) holder).bindView(position, getItem(position));
        } else if (holder instanceof UserInfoMediaViewHolder) {
            ((UserInfoMediaViewHolder) holder).bindView(position, getItem(position).getMedia(), getItem(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Mirrors getItemViewType: 1 inflates the header, and every other type passed here
        // inflates a media row. The media holder receives the adapter's current listVideoUtil, so
        // a later setListVideoUtil call does not reach holders that already exist.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info_top_view, parent, false);
            UserInfoHolder holder = new UserInfoHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_new_media_view, parent, false);
            return new UserInfoMediaViewHolder(view, listVideoUtil);
        }
    }

    /**
     * Header row showing the lawyer's profile, a live-room entry, a banner of upcoming notices,
     * the tag summary, and the follow button. Its fields hold the last bound UserInfo's parts, so
     * click handlers act on whatever was bound most recently.
     */
    private class UserInfoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private User lawyer;
        private String lawyerTag;
        private LiveRoomInfo liveRoomInfo;
        /**
         * Stays null while the room is not live; the live_ll click returns early in that case.
         */
        private Live liveObject = null;
        private AdNoticeList adNoticeList;
        private UserInfoTagAndComment tagAndComment;
        /**
         * The full set of tag and comment entries handed to the "more" dialog. The flow layout
         * shows at most six tags, but this list keeps every one.
         */
        private ArrayList<UserInfoTagAndComment> userInfoTagAndCommentList;
        private boolean isFocus;

        private TextView user_info_name;
        private TextView liveBtn;
        private TextView focusBtn;
        private ImageView focus_btn_img;
        private RelativeLayout rlUserAvatar;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView starTv;
        private RatingBar star;
        private TextView consultLongTv;
        private TextView consultLongUnitTv;
        private TextView consultTimesTv;
        private TextView liveTimesTv;
        private TextView fansTv;
        private TextView lawyerOrganization;
        private TextView lawyerLocation;
        private TextView lawyer_seniority;
        private FrameLayout banner_frame;
        private ConvenientBanner banner;
        private LinearLayout live_ll;
        private LinearLayout lawyer_organization_ll, lawyer_location_ll, lawyer_seniority_ll;
        private View lawyer_organization_view, lawyer_location_view;
        private TextView lawyer_description;
        private LinearLayout lawyer_description_ll;
        private View lawyer_description_top_view;
        private LinearLayout more_tag_and_comment_ll;
        private TextView more_scroll_tv;
        private TagFlowLayout mFlowLayout;
        private FlowLayout elite_lawyer_tag;
        private TextView user_info_tag;
        private TextView user_info_title;
        /**
         * Set from UserInfo on each bind. When true, tapping the live entry finishes this Activity
         * rather than starting another live screen.
         */
        private boolean isFromLive = false;

        public UserInfoHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Copies the parts of UserInfo into fields first, because initData and the click handlers
         * read those fields, not the argument.
         */
        private void bindView(int position, UserInfo userInfo) {
            lawyer = userInfo.getLawyer();
            liveRoomInfo = userInfo.getLiveRoomInfo();
            adNoticeList = userInfo.getAdNoticeList();
            tagAndComment = userInfo.getUserInfoTagAndComment();
            isFromLive = userInfo.isFromLive();

            // A fresh list on every bind, so rebinding the same holder does not stack a second
            // copy of tags and comments onto the dialog's data.
            userInfoTagAndCommentList = new ArrayList<UserInfoTagAndComment>();
            initData(userInfo);
        }

        /**
         * Splits on commas and keeps the pieces in order. "a,,b" yields "a", "" and "b", while
         * trailing empty pieces are dropped by String.split.
         */
        private ArrayList<String> getTagList(String lawyer_tag) {
            ArrayList<String> tag_list = new ArrayList<String>();
            String[] sourceStrArray = lawyer_tag.split(",");
            for (int i = 0; i < sourceStrArray.length; i++) {
                tag_list.add(sourceStrArray[i]);
            }

            return tag_list;
        }

        /**
         * Each page is drawn by a new BannerHolder that knows the total notice count and whether
         * more than five exist. For seven notices the holders get size 7 and showMore true.
         */
        private void initBanner(final List<AdNotice> adNoticeList) {
            banner.setPages(
                    new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            return new BannerHolder(adNoticeList.size(), adNoticeList.size() > 5);
                        }
                    }, adNoticeList).setPageIndicator(new int[]{R.drawable.banner_point_unaccept, R.drawable.index_point_selected})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            // Looping is off and the banner restarts at page 0 on every bind, so a recycled header
            // does not keep the previous scroll position.
            banner.setCanLoop(false);
            banner.setcurrentitem(0);
            //设置 PageTransformer
            banner.setPageTransformer(new ScrollOffsetTransformer(63));
            // The dot indicator is configured above but then hidden, so pages show no dots.
            banner.getBottomPoint().setVisibility(View.GONE);
        }

        private void initData(UserInfo userInfo) {
            // The lawyer's comma-separated tag string goes straight to the specialty helper; the
            // same string is not split here.
            lawyerTag = lawyer.getLawyerTags();
            AppUtils.setSpecialtyfour(elite_lawyer_tag, lawyerTag, mContext);
            AppUtils.showAvatar(context, avatar, lawyer.getAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());
            if (!TextUtils.isEmpty(userInfo.getLawyer().getProfessionName())) {
                user_info_tag.setText(userInfo.getLawyer().getProfessionName());
                user_info_tag.setVisibility(View.VISIBLE);
            } else {
                user_info_tag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(lawyer.getSignature())) {
                user_info_title.setVisibility(View.VISIBLE);
                user_info_title.setText(lawyer.getSignature());
            } else {
                user_info_title.setVisibility(View.GONE);
            }
            starTv.setText(lawyer.getStar() + "");
            // The star value is turned into text and parsed back as a float, e.g. 4.5 becomes
            // "4.5" and then 4.5f. The bar is made non-clickable so a tap cannot change the shown
            // rating.
            star.setStar(Float.parseFloat(lawyer.getStar() + ""));
            star.setClickable(false);
            // Integer division turns the duration into whole units of sixty, e.g. 125 gives "2"
            // and 59 gives "0".
            consultLongTv.setText(String.valueOf(lawyer.getConsultDuration() / 60));
            consultTimesTv.setText(String.valueOf(lawyer.getInteractionNum()));
            fansTv.setText(String.valueOf(lawyer.getUserNum()));
            liveTimesTv.setText(String.valueOf(lawyer.getTotalVideoNum()));

            if (!TextUtils.isEmpty(lawyer.getCompany())) {
                lawyer_organization_ll.setVisibility(View.VISIBLE);
            } else {
                lawyer_organization_ll.setVisibility(View.GONE);
            }
            // The divider after the organization row follows the location value, not the company
            // value, so it only appears when a location row comes after it.
            if (!TextUtils.isEmpty(lawyer.getLocation())) {
                lawyer_location_ll.setVisibility(View.VISIBLE);
                lawyer_organization_view.setVisibility(View.VISIBLE);
            } else {
                lawyer_location_ll.setVisibility(View.GONE);
                lawyer_organization_view.setVisibility(View.GONE);
            }
            // The resume text is set below whatever the outcome; only the visibility of its row
            // and top divider depends on it being non-empty.
            if (!TextUtils.isEmpty(lawyer.getResume())) {
                lawyer_description_top_view.setVisibility(View.VISIBLE);
                lawyer_description_ll.setVisibility(View.VISIBLE);
            } else {
                lawyer_description_top_view.setVisibility(View.GONE);
                lawyer_description_ll.setVisibility(View.GONE);
            }
            lawyer_description.setText(lawyer.getResume());
            lawyerOrganization.setText(lawyer.getCompany());
            lawyerLocation.setText(lawyer.getLocation());
            // A seniority of 0 is shown as "1年". Any other value is shown as is with the suffix,
            // e.g. 5 becomes "5年".
            lawyer_seniority.setText(lawyer.getSeniority() == 0 ? "1年" : lawyer.getSeniority() + "年");
            // The follow label comes from UserInfo.isFollowed(), while the follow click later
            // reads lawyer.getIsFollowed(); the success callbacks update both the label and the
            // lawyer's flag.
            switchFocus(userInfo.isFollowed());

            // INVISIBLE keeps the live entry's space in the layout when the room status is 0. Any
            // non-zero status builds a Live object from the room info and the lawyer, which the
            // click handler passes on.
            if (liveRoomInfo.getStatus() == 0) {
                live_ll.setVisibility(View.INVISIBLE);
                liveObject = null;

            } else {
                liveObject = new Live();
                liveObject.setPublisher(lawyer);
                liveObject.setPublisherId(lawyer.getuId());
                liveObject.setRoomId(liveRoomInfo.getRoomId());
                liveObject.setSourceAddress(liveRoomInfo.getSourceAddress());
                liveObject.setRtmpDownstreamAddress(liveRoomInfo.getRtmpDownstreamAddress());
                liveObject.setFlvDownstreamAddress(liveRoomInfo.getFlvDownstreamAddress());
                liveObject.setChatRoomId(liveRoomInfo.getChatRoomId());
                liveObject.setStatus(0);
                liveObject.setLiveId(liveRoomInfo.getLivingId());
                live_ll.setVisibility(View.VISIBLE);
            }

            // The banner is hidden when the notice list is null, has no prevue list, or has no
            // entries; the checks short-circuit in that order, so each later call only runs on a
            // non-null value.
            if (adNoticeList == null || adNoticeList.getPrevueList() == null || adNoticeList.getPrevueList().size() <= 0) {
                banner_frame.setVisibility(View.GONE);
            } else {
                banner_frame.setVisibility(View.VISIBLE);
                // Every notice gets this lawyer as its sender, because BannerHolder reads the
                // sender's avatar and nickname to draw each page.
                for (int i = 0; i < adNoticeList.getPrevueList().size(); i++) {
                    adNoticeList.getPrevueList().get(i).setSender(lawyer);
                }
                initBanner(adNoticeList.getPrevueList());
            }

            // The tag section depends on the tag list alone; comments are only gathered once there
            // is at least one tag.
            if (tagAndComment == null || tagAndComment.getLawTagList() == null || tagAndComment.getLawTagList().size() <= 0) {
                more_tag_and_comment_ll.setVisibility(View.GONE);
            } else {
                more_tag_and_comment_ll.setVisibility(View.VISIBLE);

                ArrayList<String> tagList = new ArrayList<String>();
                for (int i = 0; i < tagAndComment.getLawTagList().size(); i++) {
                    // Each tag is shown as name followed by its count in brackets, e.g. name "A"
                    // with count 3 becomes "A(3)".
                    tagList.add(tagAndComment.getLawTagList().get(i).getTagName() + "(" + tagAndComment.getLawTagList().get(i).getTagCount() + ")");
                }
                // The first dialog entry is type 0 and holds all formatted tags; every comment
                // that follows becomes its own type 1 entry, in the server's order.
                UserInfoTagAndComment userInfoTagAndComment = new UserInfoTagAndComment();
                userInfoTagAndComment.setTagList(tagList);
                userInfoTagAndComment.setType(0);
                userInfoTagAndCommentList.add(userInfoTagAndComment);
                for (int i = 0; i < tagAndComment.getLawyerCommentList().size(); i++) {
                    UserInfoTagAndComment userInfoTagAndComment1 = new UserInfoTagAndComment();
                    userInfoTagAndComment1.setType(1);
                    userInfoTagAndComment1.setUserInfoLawyerComment(tagAndComment.getLawyerCommentList().get(i));
                    userInfoTagAndCommentList.add(userInfoTagAndComment1);
                }

                // The inflater comes from the Activity so tag views take its theme.
                final LayoutInflater inflater = LayoutInflater.from(context);
                List<String> showTagList = new ArrayList<>();
                // 最多展示 6 个标签
                if (tagList.size() > 6) {
                    // subList is a view of tagList; addAll copies its first six entries into
                    // showTagList, so the adapter holds its own list.
                    showTagList.addAll(tagList.subList(0, 6));
                } else {
                    showTagList.addAll(tagList);
                }
                // Each tag is inflated from tag_tv with the flow layout as parent for layout
                // params but not attached (false), since TagFlowLayout adds the returned view
                // itself.
                mFlowLayout.setAdapter(new TagAdapter<String>(showTagList) {

                    @Override
                    public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String bean) {
                        TextView tv = (TextView) inflater.inflate(R.layout.tag_tv, mFlowLayout, false);
                        tv.setText(bean);
                        return tv;
                    }

                });
            }

            //登录用户是本人或 isChecked 为真时隐藏关注入口
            if (AccountManager.getInstance().getCurrentUser() != null && (userInfo.isSelf() ||
                    AccountManager.getInstance().getCurrentUser().isChecked())) {
                // A signed-in user who is the profile owner, or whose isChecked() is true, gets no
                // follow button. With nobody signed in the button stays visible and its tap opens
                // login.
                focus_ll.setVisibility(View.GONE);
            } else {
                focus_ll.setVisibility(View.VISIBLE);
            }
            // The name limit depends on whether the follow button shares the row. With the button
            // visible, a 6-character name shows its first 4 characters plus "..."; with it hidden,
            // names up to 7 characters fit, and an 8-character name shows its first 6 plus "...".
            if (focus_ll.getVisibility() == View.VISIBLE) {
                if (userInfo.getLawyer().getRealName().length() <= 4) {
                    user_info_name.setText(userInfo.getLawyer().getRealName());
                } else {
                    user_info_name.setText(userInfo.getLawyer().getRealName().substring(0, 4) + "...");
                }
            } else {
                if (userInfo.getLawyer().getRealName().length() <= 7) {
                    user_info_name.setText(userInfo.getLawyer().getRealName());
                } else {
                    user_info_name.setText(userInfo.getLawyer().getRealName().substring(0, 6) + "...");
                }
            }
        }

        private void initView() {
            // Looks up every child view once per holder and wires the three clickable areas to
            // this holder's onClick.
            user_info_name = itemView.findViewById(R.id.user_info_name);
            liveBtn = itemView.findViewById(R.id.live_btn);
            focusBtn = itemView.findViewById(R.id.focus_btn);
            focus_btn_img = itemView.findViewById(R.id.focus_btn_img);
            rlUserAvatar = itemView.findViewById(R.id.rl_user_avatar);
            avatar = itemView.findViewById(R.id.avatar);
            userAvatarCheck = itemView.findViewById(R.id.user_avatar_check);
            starTv = itemView.findViewById(R.id.star_tv);
            star = itemView.findViewById(R.id.star);
            consultLongTv = itemView.findViewById(R.id.consult_long_tv);
            consultLongUnitTv = itemView.findViewById(R.id.consult_long_unit_tv);
            consultTimesTv = itemView.findViewById(R.id.consult_times_tv);
            liveTimesTv = itemView.findViewById(R.id.live_times_tv);
            fansTv = itemView.findViewById(R.id.fans_tv);
            lawyerOrganization = itemView.findViewById(R.id.lawyer_organization);
            lawyerLocation = itemView.findViewById(R.id.lawyer_location);
            lawyer_seniority = itemView.findViewById(R.id.lawyer_seniority);

            banner_frame = itemView.findViewById(R.id.banner_frame);
            banner = (ConvenientBanner) itemView.findViewById(R.id.banner);
            live_ll = itemView.findViewById(R.id.live_ll);
            // Writes the adapter's shared focus_ll field, so the header's follow button is
            // reachable from outside the adapter.
            focus_ll = (LinearLayout) itemView.findViewById(R.id.focus_ll);
            lawyer_organization_ll = itemView.findViewById(R.id.lawyer_organization_ll);
            lawyer_location_ll = itemView.findViewById(R.id.lawyer_location_ll);
            lawyer_seniority_ll = itemView.findViewById(R.id.lawyer_seniority_ll);
            lawyer_organization_view = itemView.findViewById(R.id.lawyer_organization_view);
            lawyer_location_view = itemView.findViewById(R.id.lawyer_location_view);
            lawyer_description = itemView.findViewById(R.id.lawyer_description);
            lawyer_description_ll = itemView.findViewById(R.id.lawyer_description_ll);
            lawyer_description_top_view = itemView.findViewById(R.id.lawyer_description_top_view);

            more_tag_and_comment_ll = itemView.findViewById(R.id.more_tag_and_comment_ll);
            more_scroll_tv = itemView.findViewById(R.id.more_scroll_tv);
            mFlowLayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            elite_lawyer_tag = (FlowLayout) itemView.findViewById(R.id.elite_lawyer_tag);
            user_info_tag = (TextView) itemView.findViewById(R.id.user_info_tag);
            user_info_title = (TextView) itemView.findViewById(R.id.user_info_title);

            live_ll.setOnClickListener(this);
            focus_ll.setOnClickListener(this);
            more_scroll_tv.setOnClickListener(this);


        }

        //转换关注状态
        private void switchFocus(boolean isFollow) {
            // The followed state shows a string resource and hides the plus icon; the unfollowed
            // state shows the literal "关注" with the icon.
            isFocus = isFollow;
            focusBtn.setText(isFollow ? context.getString(R.string.isfocus) : "关注");
            focus_btn_img.setVisibility(isFollow ? View.GONE : View.VISIBLE);
            // Re-attaches this holder as the listener of the current focus_ll, which points to the
            // view of whichever header holder was created last.
            focus_ll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Captured once per tap; the focus branch relies on it being non-null after its own
            // sign-in check, since both read the same AccountManager state.
            final User user = AccountManager.getInstance().getCurrentUser();
            switch (v.getId()) {
                // Opens the dialog with the complete tag and comment list built in initData, not
                // the six tags shown in the row.
                case R.id.more_scroll_tv:
                    new MoreTagAndCommentDialog(context, userInfoTagAndCommentList).show();
                    break;
                case R.id.live_ll:
                    if (liveObject == null) {
                        return;
                    }
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        // With isFromLive set, the live entry only finishes this Activity and
                        // starts nothing new.
                        if (isFromLive) {
                            context.finish();
                            return;
                        }
                        Intent intent = null;
                        Bundle bundle = null;
                        // Type 4 goes to LiveUserActivity, and only on that path are the
                        // MySelfInfo and CurLiveInfo singletons filled with the viewer's and
                        // host's IDs, the host avatar and the room number before launch. Any other
                        // type goes to LiveMemberActy with just the bundle.
                        if (liveObject.getType() != 4) {
                            intent = new Intent(context, LiveMemberActy.class);
                            bundle = new Bundle();
                        } else {
                            intent = new Intent(context, LiveUserActivity.class);
                            MySelfInfo.getInstance().setIdStatus(0);
                            //进入房间界面的方式是直接进入房间方式
                            MySelfInfo.getInstance().setJoinRoomWay(false);
                            MySelfInfo.getInstance().setId(StringUtils.getTenectUid(AccountManager.getInstance().getCurrentUser().getuId()));
                            CurLiveInfo.setHostID(StringUtils.getTenectUid(liveObject.getPublisherId()));
                            CurLiveInfo.setHostName(String.valueOf(liveObject.getPublisherId()));
                            CurLiveInfo.setHostAvator(liveObject.getAdvisoringAvatar());
                            CurLiveInfo.setRoomNum((int) liveObject.getRoomId());
                            bundle = new Bundle();
                        }
                        // Both paths deliver the Live object under the key "liveInfo", wrapped in
                        // a Bundle under "liveBundle", so the receiving screens read it in two
                        // steps.
                        bundle.putSerializable("liveInfo", liveObject);
                        intent.putExtra("liveBundle", bundle);

                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, LoginActy.class));
                    }
                    break;
                case R.id.focus_ll:
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        // Users whose isChecked() is true only get a toast, and no follow request
                        // is sent.
                        if (user.isChecked()) {
                            ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                        } else {
                            // The choice between follow and unfollow comes from the lawyer's own
                            // flag. The success callback updates that flag and the label, so the
                            // next tap sends the opposite request; a failed request leaves both as
                            // they were.
                            if (lawyer.getIsFollowed() == 0) {
                                AppUtils.FollowUser(lawyer.getuId(), new FollowOrUnFollowListener() {
                                    @Override
                                    public void scuess() {
                                        switchFocus(true);
                                        lawyer.setIsFollowed(1);
                                        ToastUtils.show(context, "关注成功！");
                                    }
                                });
                            } else {
                                AppUtils.UnFollowUser(lawyer.getuId(), new FollowOrUnFollowListener() {
                                    @Override
                                    public void scuess() {
                                        switchFocus(false);
                                        lawyer.setIsFollowed(0);
                                        ToastUtils.show(context, "取消关注成功！");
                                    }
                                });
                            }
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                    }
                    break;
            }
        }

    }

    /**
     * A row for one published video: cover, inline player area, title, author details, counts and
     * a call button whose look follows the author's online state.
     */
    public class UserInfoMediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Tag handed to MyListVideoUtil with each position, so the player can tell this list's
         * rows from other lists using the same util.
         */
        public static final String TAG = "RecyclerView2List";
        private RelativeLayout media_msg_rl;
        private TextView durationTv;
        private ImageView startIv;
        private TextView titleTv;
        private TextView timeAgoTv;
        private TextView watchTimesTv;
        private TextView commentTv;
        private Media media;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView playerName;
        private TextView playerTag;
        private RelativeLayout callRl;
        private TextView callPrice;
        private TextView call_lawyer;
        private View re_video_item;
        private TextView re_video_item_line;
        /**
         * Shared video helper passed in at creation; every media holder points to the same
         * instance.
         */
        private MyListVideoUtil listVideoUtil;
        private Context mContext;
        private ImageView imageView;
        private LottieAnimationView call_lawyer_consul_animation;
        private TextView media_tag;
        private FrameLayout list_item_container;
        private ImageView listItemBtn;
        private ImageView upRoundImageView;


        /**
         * The views are looked up before listVideoUtil is stored; nothing in initView reads the
         * util, so the order does not matter here.
         */
        public UserInfoMediaViewHolder(View itemView, MyListVideoUtil listVideoUtil) {
            super(itemView);
            initView();
            this.listVideoUtil = listVideoUtil;
        }

        private void initView() {
            media_msg_rl = (RelativeLayout) itemView.findViewById(R.id.media_msg_rl);
            re_video_item = itemView.findViewById(R.id.re_video_item);
            re_video_item_line = (TextView) itemView.findViewById(R.id.re_video_item_line);
            durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
            startIv = (ImageView) itemView.findViewById(R.id.start_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            timeAgoTv = (TextView) itemView.findViewById(R.id.time_ago_tv);
            watchTimesTv = (TextView) itemView.findViewById(R.id.watch_times_tv);
            commentTv = (TextView) itemView.findViewById(R.id.comment_tv);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            playerTag = (TextView) itemView.findViewById(R.id.player_tag);
            callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callPrice = (TextView) itemView.findViewById(R.id.call_price);
            call_lawyer = (TextView) itemView.findViewById(R.id.call_lawyer);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            call_lawyer_consul_animation = (LottieAnimationView) itemView.findViewById(R.id.call_lawyer_consul_animation);

            list_item_container = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) itemView.findViewById(R.id.upRoundImageView);

            // The cover ImageView is created in code, one per holder, and is handed to the video
            // util rather than placed in the row's layout here.
            imageView = new ImageView(context);

        }

        /**
         * Shows the duration and tag again, then tells the listener before the fast-click check,
         * so the listener hears every tap even when the screen does not open.
         */
        public void JumpToMediaDetialAct(String avId) {
            durationTv.setVisibility(View.VISIBLE);
            media_tag.setVisibility(View.VISIBLE);
            playMediaListener.clickPlayMedia();
            if (FastClickFilter.isFastClick(itemView.getContext()))
                return;
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data", avId);
            // Launched for a result with the shared request code, so the profile Activity can tell
            // this return apart in onActivityResult.
            context.startActivityForResult(intent, AccountManager.ANDROID_USERINFO_VIDEO_REQUEST);
        }

        /**
         * 绑定视图
         *
         * @param position
         * @param item
         */
        @SuppressLint("RestrictedApi")
        public void bindView(final int position, final Media item, UserInfo userInfo) {

            // Points the holder's own mContext at the Activity; the image loader below reads this
            // field.
            mContext = context;

            media = item;
            // Only the row marked as the first media shows the section header and line above it;
            // every other row hides them so recycled rows do not carry them.
            if (userInfo.isFirstMedia()) {
                //首次展示媒体时
                re_video_item.setVisibility(View.VISIBLE);
                re_video_item_line.setVisibility(View.VISIBLE);
            } else {
                re_video_item.setVisibility(View.GONE);
                re_video_item_line.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getTagName())) {
                media_tag.setVisibility(View.VISIBLE);
                media_tag.setText(item.getTagName());
            } else {
                media_tag.setVisibility(View.GONE);
            }
            AppUtils.showAvatar(context, avatar, item.getPublisher().getAvatarThubmnail(), item.getPublisher().getGender(), item.getPublisher().getVerifiedStatus());
            callPrice.setText(item.getPublisher().getCharge() + "元 / 分钟");
            playerName.setText(item.getPublisher().getRealName());
            if (!TextUtils.isEmpty(item.getAvTitle())) {
                // A paid item (earnest amount above zero) gets the suffix "...(付费-保密)", with the
                // title part in bold and the suffix in gray. The suffix starts with "..." even
                // when the title is not cut.
                if (item.getEarnestMoneyAmount() > 0) {
                    // Titles over 25 characters are cut to 25 before the suffix. A 30-character
                    // title becomes 25 bold characters and then the gray suffix; a 10-character
                    // title keeps all 10 characters bold.
                    if (item.getAvTitle().length() > 25) {
                        String endString = "...(付费-保密)";
                        String finalString = item.getAvTitle().substring(0, 25) + endString;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(finalString);

                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan sp = new StyleSpan(Typeface.BOLD);
                        // EXCLUSIVE_EXCLUSIVE keeps each span to its own range, so the bold part
                        // never runs into the gray suffix.
                        ssb.setSpan(sp, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(redSpan, 25, finalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleTv.setText(ssb);
                    } else {
                        String endString = "...(付费-保密)";
                        String finalString = item.getAvTitle() + endString;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(finalString);

                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan sp = new StyleSpan(Typeface.BOLD);
                        ssb.setSpan(sp, 0, item.getAvTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(redSpan, item.getAvTitle().length(), finalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleTv.setText(ssb);
                    }
                } else {
                    titleTv.setText(item.getAvTitle());
                }
            } else {
                titleTv.setText("");
            }
            // The cover is cropped to fill the view and loaded into the holder's code-made
            // ImageView before the util receives it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.showImageNewBG(mContext, imageView, item.getCoverUrl());

            // Registers this row's cover, container, play button, tag, duration and rounded
            // overlay with the util under this position and TAG, so the util can place a player in
            // the right row.
            listVideoUtil.addVideoPlayer(position, imageView, TAG, list_item_container, listItemBtn, media_tag, durationTv, upRoundImageView, false);
            // The duration is in seconds and is formatted by TimeUtils.
            durationTv.setText(TimeUtils.secToTime(item.getAvDuration()));

            timeAgoTv.setText(TimeUtils.getTimeTips4(item.getCreated()));

            // The play count and comment count are each hidden at zero, and otherwise shown with
            // their suffix, e.g. 12 becomes "12次播放".
            if (item.getPlayTotal() == 0) {
                watchTimesTv.setVisibility(View.GONE);
            } else {
                watchTimesTv.setText(item.getPlayTotal() + "次播放");
                watchTimesTv.setVisibility(View.VISIBLE);
            }
            String tags = item.getPublisher().getLawyerTags();
            // String.split drops trailing empty strings. A value made only of commas therefore
            // gives a zero-length array and falls through to the no-specialty text, as does an
            // empty string. For "a,b" the result is "  a  b", with two spaces before each tag.
            String[] tagNames = tags.split(",");
            String finalTags = "";
            if (tagNames.length > 0 && !TextUtils.isEmpty(tags)) {
                finalTags = "";
                for (int i = 0; i < tagNames.length; i++) {
                    finalTags = finalTags + "  " + tagNames[i];
                }
            } else {
                finalTags = "暂未选择专业";
            }
            playerTag.setText("专业:" + finalTags);
            if (item.getCommentTotal() == 0) {
                commentTv.setVisibility(View.GONE);
            } else {
                commentTv.setText(item.getCommentTotal() + "条评论");
                commentTv.setVisibility(View.VISIBLE);
            }

            // The listener is rebuilt on each bind so it captures this bind's position and item.
            listItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds every row first, so other rows re-register their views with the util
                    // before this row starts playing.
                    notifyDataSetChanged();
                    // Hands the listener this row's views under fixed string keys, plus the item
                    // and the position, so the screen can work with this row's player views
                    // directly.
                    Map map = new HashMap();
                    map.put("imageView", imageView);
                    map.put("list_item_container", list_item_container);
                    map.put("listItemBtn", listItemBtn);
                    map.put("media_tag", media_tag);
                    map.put("durationTv", durationTv);
                    map.put("upRoundImageView", upRoundImageView);
                    map.put("media", item);
                    map.put("position", position);
                    playMediaListener.clickPlayMediaPosition(position, item, map);

                    // Marks this row as the one playing before the play call, so the util knows
                    // which registered views to use.
                    listVideoUtil.setPlayPositionAndTag(position, TAG);
                    // The resume offset is read from the profile Activity's static instance, keyed
                    // by adapter position. With no saved entry for this position, playback starts
                    // at 0.
                    Map<Integer, Integer> dataMap = UserInfoActy.instance.getPlayPositions();
                    if (dataMap != null && dataMap.get(position) != null) {
                        listVideoUtil.startPlay(item.getAvUrl(0), dataMap.get(position));
                    } else {
                        listVideoUtil.startPlay(item.getAvUrl(0), 0);
                    }
                }
            });

            // States 0 and 2 stop and hide the consult animation, and state 1 shows it and plays
            // it. Any other value has no case, so a recycled row keeps the look its last bind
            // left.
            switch (item.getPublisher().getOnlineState()) {
                case 0://离线
                    call_lawyer.setText(context.getResources().getString(R.string.private_link));
                    callRl.setBackgroundResource(R.drawable.call_bg_unline);
                    callPrice.setTextColor(context.getResources().getColor(R.color.call_unonline_tx));
                    if (call_lawyer_consul_animation.isAnimating()) {
                        call_lawyer_consul_animation.cancelAnimation();
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    } else {
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    }
                    break;
                case 1://在线不忙
                    call_lawyer_consul_animation.setVisibility(View.VISIBLE);
                    // The composition is loaded asynchronously from the asset file, and the
                    // animation starts in the callback once loading completes.
                    LottieComposition.Factory.fromAssetFileName(context, "loading.json", new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(LottieComposition composition) {
                            call_lawyer_consul_animation.setComposition(composition);
                            call_lawyer_consul_animation.setProgress(0);
                            call_lawyer_consul_animation.playAnimation();
                        }
                    });
                    call_lawyer.setText(context.getResources().getString(R.string.consul));
                    callRl.setBackgroundResource(R.drawable.call_bg_consul);
                    callPrice.setTextColor(context.getResources().getColor(R.color.message_group_answer));
                    break;
                case 2://在线忙碌
                    call_lawyer.setText(context.getResources().getString(R.string.private_link));
                    callRl.setBackgroundResource(R.drawable.call_bg_online);
                    callPrice.setTextColor(context.getResources().getColor(R.color.center_blue));
                    if (call_lawyer_consul_animation.isAnimating()) {
                        call_lawyer_consul_animation.cancelAnimation();
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    } else {
                        call_lawyer_consul_animation.setVisibility(View.GONE);
                    }
                    break;
            }


            // Tells the listener first, then checks in order: no signed-in user opens login,
            // isChecked() gives a toast, and a user calling themselves gets a toast. Only a tap
            // that passes all three opens the one-to-one dialog for the publisher.
            callRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playMediaListener.clickPlayMedia();
                    User lcu = AccountManager.getInstance().getCurrentUser();
                    if (lcu == null) {
                        context.startActivity(new Intent(context, LoginActy.class));
                        return;
                    } else if (lcu.isChecked()) {
                        ToastUtils.show(context, context.getResources().getString(R.string.no_jumplawyer));
                        return;
                    } else if (lcu.getuId() == item.getPublisher().getuId()) {
                        ToastUtils.show(context, "不能与自己发起直连");
                        return;
                    }
                    new One2OneStartDialog(context, item.getPublisher()).show();
                }
            });
            // Both the title and the message area open the detail screen through this holder's
            // onClick, which reads the media field set on the last bind.
            titleTv.setOnClickListener(this);
            media_msg_rl.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.media_msg_rl:
                case R.id.title_tv:
                    JumpToMediaDetialAct(String.valueOf(this.media.getAvId()));
                    break;
            }
        }
    }

    /**
     * Draws one banner page for a notice. createView builds and caches the page's views once, and
     * UpdateUI then fills them for each notice the banner shows.
     */
    private class BannerHolder implements com.garritia.baseframe.view.bannerview.holder.Holder<AdNotice> {
        private RoundAngleImageView avatar_ad;
        private TextView foucs;
        private TextView user_name;
        private TextView title;
        private TextView time;
        private View load_more;
        private LinearLayout item;
        /**
         * Total number of notices in the banner. A value of 1 changes the page's card styling in
         * createView.
         */
        private int size;
        private View right_area;
        private FlowLayout fl_specialty;
        /**
         * True only when there are more than five notices; it lets the fifth page (position 4)
         * show the load-more view.
         */
        private boolean showMore;
        private AdNotice adnotice;

        /**
         * One holder is created per page by the creator in initBanner, always with the same size
         * and flag for a given notice list.
         */
        public BannerHolder(int size, boolean showMore) {
            this.size = size;
            this.showMore = showMore;
        }

        /**
         * An empty name hides the tag area but keeps its space. Otherwise the old tags are removed
         * first so a rebind does not append a second set.
         */
        private void setSpecialty(String specialtyName) {
            if (TextUtils.isEmpty(specialtyName)) {
                fl_specialty.setVisibility(View.INVISIBLE);
                return;
            } else {
                fl_specialty.setVisibility(View.VISIBLE);
            }
            fl_specialty.removeAllViews();
            String[] sourceStrArray = specialtyName.split(",");
            // The array is empty only when the name is made of commas alone, since String.split
            // drops trailing empty strings. In that case the whole name is added as a single tag
            // with index 0.
            if (sourceStrArray.length > 0) {
                for (int i = 0; i < sourceStrArray.length; i++) {
                    fl_specialty.addView(specialtyTagUtil.setText(context, sourceStrArray[i], i));
                }
            } else {
                fl_specialty.addView(specialtyTagUtil.setText(context, specialtyName, 0));
            }
        }

        @Override
        public void UpdateUI(Context context, int position, final AdNotice adNotice) {
            this.adnotice = adNotice;
            // Only the fifth page shows the load-more view, and only when more than five notices
            // exist; every other page hides it.
            if (position == 4 && showMore) {
                load_more.setVisibility(View.VISIBLE);
                load_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                load_more.setVisibility(View.GONE);
            }

            // adnotice is assigned just above, and switchOrderUI reads that field, so the
            // assignment has to come first.
            switchOrderUI();
            // The image comes from the notice cover, then the sender's thumbnail, and finally a
            // default drawable. The sender is set in initData, so getSender() has a value on this
            // path.
            if (!TextUtils.isEmpty(adNotice.getCover())) {
                AppUtils.showImage(context, avatar_ad, adNotice.getCover());
            } else if (TextUtils.isEmpty(adNotice.getSender().getAvatarThubmnail())) {
                avatar_ad.setImageResource(R.drawable.avatar_user_male);
            } else {
                AppUtils.showImage(context, avatar_ad, adNotice.getSender().getAvatarThubmnail());
            }
            user_name.setText(adNotice.getSender().getNickName());
            title.setText(adNotice.getTitle());
            time.setText(TimeUtils.getTime5(adNotice.getLiveTime()));
            setSpecialty(adNotice.getTagName());

            foucs.setText(adNotice.getPrevueNumber() + "人预约");

            // Tapping the card opens the notice detail screen with the prevue ID as a string
            // extra.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AdNoticeDetailActy.class);
                    intent.putExtra("string_data", adNotice.getPrevueId() + "");
                    context.startActivity(intent);
                }
            });
            // With no signed-in user the tap opens login, and the sender's own tap does nothing.
            // Otherwise the tap flips the reservation by calling the unorder or order request,
            // based on the notice's current flag.
            foucs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User lcu = AccountManager.getInstance().getCurrentUser();
                    if (lcu == null) {
                        Intent intent = new Intent(context, LoginActy.class);
                        context.startActivity(intent);
                    } else if (lcu.getuId() == adNotice.getSenderUid()) {
                        return;
                    } else {
                        if (adNotice.isOrdered()) {
                            AppUtils.UnOrderedAd(adNotice.getPrevueId(), new OrderedOrUnOrderedListener() {
                                @Override
                                public void scuess() {
                                    adNotice.setIsOrdered(0);
                                    // The callbacks change the local count and flag without
                                    // reloading, e.g. 12 reservations become 11 on cancel and 13
                                    // on reserve, and the label and selected state follow.
                                    adNotice.setPrevueNumber(adNotice.getPrevueNumber() - 1);
                                    foucs.setText(adNotice.getPrevueNumber() + "人预约");
                                    switchOrderUI();
                                }
                            });

                        } else {
                            AppUtils.OrderedAd(adNotice.getPrevueId(), new OrderedOrUnOrderedListener() {
                                @Override
                                public void scuess() {
                                    adNotice.setIsOrdered(1);
                                    adNotice.setPrevueNumber(adNotice.getPrevueNumber() + 1);
                                    foucs.setText(adNotice.getPrevueNumber() + "人预约");
                                    switchOrderUI();
                                }
                            });
                        }
                    }
                }
            });
        }

        @Override
        public View createView(Context context) {
            // Inflated with no parent; the views are cached in fields for UpdateUI.
            View view = View.inflate(context, R.layout.item_banner_ad, null);
            load_more = view.findViewById(R.id.load_more);
            item = (LinearLayout) view.findViewById(R.id.item);
            avatar_ad = (RoundAngleImageView) view.findViewById(R.id.avatar);
            foucs = (TextView) view.findViewById(R.id.foucs);
            user_name = (TextView) view.findViewById(R.id.user_name);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            right_area = view.findViewById(R.id.right_area);
            fl_specialty = view.findViewById(R.id.fl_specialty);
            // A single notice gets its own background, 10dp side margins and no right area. The
            // cast assumes the item sits in a LinearLayout in item_banner_ad.
            if (size == 1) {
                item.setBackgroundResource(R.drawable.banner_bg);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                params.leftMargin = PixelUtil.dp2px(context, 10);
                params.rightMargin = PixelUtil.dp2px(context, 10);
                item.setLayoutParams(params);
                right_area.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * 切换预约UI
         */
        public void switchOrderUI() {
            // The button's selected state mirrors the notice's reservation flag, so any selector
            // on the view can show both states.
            foucs.setSelected(adnotice.isOrdered() ? true : false);
        }
    }

    /**
     * Must be called before media rows are created, since each holder keeps the instance it
     * received at creation.
     */
    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    private MyListVideoUtil listVideoUtil;

    /**
     * Must be set before a user taps a media row, play button or call button, because those
     * handlers call the listener without a null check.
     */
    public void setOnClickPlayMediaListener(OnClickPlayMediaListener playMediaListener) {
        this.playMediaListener = playMediaListener;
    }

    OnClickPlayMediaListener playMediaListener;

    /**
     * Callbacks to the host screen about inline playback.
     */
    public interface OnClickPlayMediaListener {
        /**
         * Fired when a row's play button is tapped, with the row's position, its media and a map
         * of its player-related views under string keys.
         */
        void clickPlayMediaPosition(int position, Media media, Map<Object, Object> map);

        /**
         * Fired before leaving a row for the detail screen or before the call checks, without
         * details about the row.
         */
        void clickPlayMedia();
    }
}
