/*
 * Feeds a load-more RecyclerView with content entries, inflating a live card for entries whose
 * type is 1 and a media card for every other type; the footer slot reports Integer.MIN_VALUE. Live
 * cards show a coloured status title, cover, publisher details and per-minute charge, and route
 * taps to login, a live viewer screen, the publisher's profile or a one-to-one call dialog. Media
 * cards hand their cover and controls to a shared MyListVideoUtil for inline playback, resume from
 * a stored offset per list index, and notify an OnClickPlayMediaListener. The video helper and the
 * listener both come from setters, and both are used when holders are created or clicked, so they
 * have to be set before the list binds or is tapped.
 */
package com.garritia.lvdou.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ContentListData;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.model.CurLiveInfo;
import com.garritia.lvdou.ui.acty.ilive.model.MySelfInfo;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.view.UpRoundImageView;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.HashMap;
import java.util.Map;

public class ContentTabItemAdapter extends BaseLoadMoreRecyclerAdapter<ContentListData, RecyclerView.ViewHolder> {
    /**
     * The Activity used to start every screen, resolve colours and show toasts and dialogs; media
     * holders also build their cover ImageView with it.
     */
    public Activity mContext;
    /**
     * Its methods are called with no null check in the media-card handlers, so it has to be set
     * through setOnClickPlayMediaListener before media cards are tapped.
     */
    OnClickPlayMediaListener playMediaListener;
    /**
     * Each MediaViewHolder gets the value this field holds when the holder is created. Calling
     * setListVideoUtil later does not reach holders that already exist.
     */
    private MyListVideoUtil listVideoUtil;


    /**
     * Only the activity is stored here. The video helper and the click listener arrive later
     * through their setters.
     */
    public ContentTabItemAdapter(Activity activity) {
        this.mContext = activity;

    }

    /**
     * When the footer is shown it sits at index getBasicItemCount(). For example, with 10 items
     * and the footer on, index 10 returns MIN_VALUE and indexes 0–9 are classified by item type.
     * This keeps getItem from being called for the footer index.
     */
    @Override
    public int getItemViewType(int position) {
        // footer slot when the load-more footer is shown
        if (position == getBasicItemCount() && showFooter == true) {
            return Integer.MIN_VALUE;
        }

        // Only type 1 becomes view type 1, the live card. Any other value, such as 0 or 3, becomes
        // 2 and is treated as media, which matches the split in onCreateItemViewHolder.
        if (getItem(position).getType() == 1) {
            //直播
            return 1;
        } else {
            //视频/音频
            return 2;
        }
    }

    /**
     * Joins prefix and title into one string. Characters 0 to prefix.length()-1 are coloured
     * login_tag_select, and the rest up to the end are coloured lawyer_name_color. For a
     * four-character prefix, indexes 0–3 take the first colour and index 4 onward the second.
     * Colours are looked up from mContext's resources on every call.
     */
    public SpannableStringBuilder getSpannableString(String prefix, String title) {
        String titleStr = prefix + title;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString spannableString = new SpannableString(titleStr);
        spannableString.setSpan(spannableString, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.login_tag_select));
        spannableString.setSpan(foregroundSpan, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.lawyer_name_color));
        spannableString.setSpan(foregroundSpan2, prefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Returns the coloured text wrapped in a SpannableStringBuilder, not the SpannableString
        // itself.
        spannableStringBuilder.append(spannableString);

        return spannableStringBuilder;
    }

    /**
     * Dispatch is by holder class, not by view type. Any holder that is not a LiveViewHolder is
     * cast to MediaViewHolder and given mContext as its activity.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LiveViewHolder) {
            ((LiveViewHolder) holder).bindView(position, getItem(position));
        } else {
            ((MediaViewHolder) holder).bindView(position, getItem(position), mContext);
        }
    }

    /**
     * Live card. Views are looked up once in the constructor. Each bind rewrites the text and
     * visibility and installs new click listeners that capture the current Live, so a recycled
     * holder always acts on its newest item.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_meida_cover;
        private RelativeLayout content_publisher_rl;
        private UpRoundImageView meidaCoverIv;
        private UpRoundImageView upRoundImageView;
        private ImageView startIv;
        private TextView titleTv;
        private TextView watchTimesTv;
        private RoundedImageView avatar;
        private ImageView userAvatarCheck;
        private TextView playerName;
        private TextView playerTag;
        private RelativeLayout callRl;
        private TextView callPrice;
        private TextView media_tag;
        /**
         * Set to mContext on every bind. It is the context used for the cover image and the
         * cover-click navigation.
         */
        private Context context;
        private ImageView content_lable_img;


        public LiveViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * The title prefix depends on the live type: type 2 gets one label and every other type
         * gets the other. Every visibility set here has both branches written out, because a
         * recycled holder would otherwise keep the previous item's state.
         */
        private void bindView(int position, ContentListData contentListData) {
            final Live live = contentListData.getLive();
            context = mContext;
            if (contentListData.getLive().getType() == 2) {
                titleTv.setText(getSpannableString("回答中：", live.getTitle()));
            } else {
                titleTv.setText(getSpannableString("直播中：", live.getTitle()));
            }
            AppUtils.showAvatar(mContext, avatar, live.getPublisher().getAvatarThubmnail(),
                    live.getPublisher().getGender(), live.getPublisher().getVerifiedStatus());
            playerName.setText(live.getPublisher().getNickName());
            AppUtils.showImageNewBG(context, meidaCoverIv, live.getCoverUrl());
            // INVISIBLE, not GONE, so an empty tag keeps its layout space and the card does not
            // shift.
            if (!TextUtils.isEmpty(live.getTagName())) {
                media_tag.setText(live.getTagName());
                media_tag.setVisibility(View.VISIBLE);
            } else {
                media_tag.setVisibility(View.INVISIBLE);
            }
            watchTimesTv.setText(live.getViewNum() + "人正在观看");
            playerTag.setText("专业:" + live.getPublisher().getLawyerTagsAll());
            // The label image appears only for type 4, the same type that the cover click sends to
            // LiveUserActivity.
            if(live.getType()==4){
                content_lable_img.setVisibility(View.VISIBLE);
            }else{
                content_lable_img.setVisibility(View.GONE);
            }

            // A user who is not logged in goes to LoginActy and nothing else happens. Type 4 opens
            // LiveUserActivity and every other type opens LiveMemberActy. Both paths serialise the
            // Live under "liveInfo" inside a Bundle passed as "liveBundle".
            rl_meida_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        context.startActivity(new Intent(context, LoginActy.class));
                        return;
                    }
                    Intent intent;
                    Bundle bundle;
                    if (live.getType() != 4) {
                        intent = new Intent(context, LiveMemberActy.class);
                        bundle = new Bundle();

                    } else {
                        intent = new Intent(context, LiveUserActivity.class);
                        // The MySelfInfo and CurLiveInfo singletons are filled in before
                        // startActivity, so the target screen can read them as it starts. The
                        // current user's id and the publisher id both pass through
                        // StringUtils.getTenectUid, and the room id is narrowed to int by the
                        // cast.
                        MySelfInfo.getInstance().setIdStatus(0);
                        MySelfInfo.getInstance().setJoinRoomWay(false);
                        MySelfInfo.getInstance().setId(StringUtils.getTenectUid(AccountManager.getInstance().getCurrentUser().getuId()));
                        CurLiveInfo.setHostID(StringUtils.getTenectUid(live.getPublisherId()));
                        CurLiveInfo.setHostName(String.valueOf(live.getPublisherId()));
                        CurLiveInfo.setHostAvator(live.getAdvisoringAvatar());
                        CurLiveInfo.setRoomNum((int) live.getRoomId());
                        bundle = new Bundle();
                    }
                    bundle.putSerializable("liveInfo", live);
                    intent.putExtra("liveBundle", bundle);
                    context.startActivity(intent);
                }
            });

            // Always opens UserInfoActy with the publisher under "userInfo". "isSelf" is true only
            // when a user is logged in and their uId equals the publisher's; a logged-out tap gets
            // false.
            content_publisher_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", live.getPublisher());
                        intent.putExtra("isSelf", false);
                    } else {
                        intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", live.getPublisher());
                        if (live.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                            intent.putExtra("isSelf", true);

                        } else {
                            intent.putExtra("isSelf", false);
                        }
                    }
                    mContext.startActivity(intent);
                }
            });

            // Checks run in order: not logged in goes to login; a user whose isChecked() is true
            // gets the no_jumplawyer toast; calling yourself gets a toast. Only after all three
            // does the one-to-one dialog open with the publisher.
            callRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user == null) {
                        mContext.startActivity(new Intent(mContext, LoginActy.class));
                        return;
                    }
                    if(user.isChecked() == true){
                        ToastUtils.show(mContext,mContext.getResources().getString(R.string.no_jumplawyer));
                        return ;
                    }
                    if (user.getuId() != live.getPublisher().getuId()) {
                        One2OneStartDialog dialog = new One2OneStartDialog(mContext, live.getPublisher());
                        dialog.show();
                    } else {
                        ToastUtils.show(mContext, "不能与自己发起直连");
                    }
                }
            });

            // Shows the publisher's per-minute charge next to the call button.
            callPrice.setText(live.getPublisher().getCharge() + "元 / 分钟");
        }

        /**
         * Runs once from the constructor, so bindView can use these fields without looking them up
         * again.
         */
        private void initView() {
            rl_meida_cover = (RelativeLayout) itemView.findViewById(R.id.rl_meida_cover);
            content_publisher_rl = (RelativeLayout) itemView.findViewById(R.id.content_publisher_rl);
            meidaCoverIv = (UpRoundImageView) itemView.findViewById(R.id.meida_cover_iv);
            upRoundImageView = (UpRoundImageView) itemView.findViewById(R.id.upRoundImageView);
            startIv = (ImageView) itemView.findViewById(R.id.start_iv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            watchTimesTv = (TextView) itemView.findViewById(R.id.watch_times_tv);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            userAvatarCheck = (ImageView) itemView.findViewById(R.id.user_avatar_check);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            playerTag = (TextView) itemView.findViewById(R.id.player_tag);
            callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callPrice = (TextView) itemView.findViewById(R.id.call_price);
            content_lable_img = (ImageView) itemView.findViewById(R.id.content_lable_img);
        }
    }

    /**
     * Media card. The holder is its own click listener for the call button, the publisher area,
     * the avatar and the detail row. The play button instead gets a new anonymous listener on each
     * bind, so it captures that bind's position.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Passed to the video helper both when the player is registered and when the play position
         * is set. The two tags must match for the helper to pair the calls.
         */
        public static final String TAG = "RecyclerView2List";
        private RelativeLayout lawyer_msg_rl;
        private RelativeLayout lawyer_rl;
        private RelativeLayout rl_user_avatar;
        private TextView durationTv;
        private TextView titleTv;
        private TextView timeAgoTv;
        private TextView watchTimesTv;
        private TextView commentTv;
        private RoundedImageView avatar;
        private TextView playerName;
        private TextView playerTag;
        private RelativeLayout callRl;
        private TextView callPrice;
        private LinearLayout jump_detail_ll;
        private FrameLayout list_item_container;
        private ImageView listItemBtn;
        private TextView media_tag;
        private ImageView imageView;
        private ImageView upRoundImageView;
        private Activity activity;
        private MyListVideoUtil listVideoUtil;
        /**
         * Replaced on every bind. onClick reads this field, so taps always act on the media bound
         * most recently.
         */
        private Media media;
        private Context context;

        /**
         * initView runs before the helper is stored. This works because initView never touches
         * listVideoUtil.
         */
        public MediaViewHolder(View itemView, MyListVideoUtil listVideoUtil) {
            super(itemView);
            initView();
            this.listVideoUtil = listVideoUtil;
        }

        private void initView() {
            lawyer_rl = (RelativeLayout) itemView.findViewById(R.id.lawyer_rl);
            lawyer_msg_rl = (RelativeLayout) itemView.findViewById(R.id.lawyer_msg_rl);
            rl_user_avatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            timeAgoTv = (TextView) itemView.findViewById(R.id.time_ago_tv);
            watchTimesTv = (TextView) itemView.findViewById(R.id.watch_times_tv);
            commentTv = (TextView) itemView.findViewById(R.id.comment_tv);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            playerTag = (TextView) itemView.findViewById(R.id.player_tag);
            callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callPrice = (TextView) itemView.findViewById(R.id.call_price);
            jump_detail_ll = (LinearLayout) itemView.findViewById(R.id.jump_detail_ll);
            list_item_container = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            // The cover ImageView is built in code, one per holder, not inflated from the layout.
            // bindView loads the cover into it and hands it to the video helper for the player
            // container.
            imageView = new ImageView(mContext);
            // All four views share this holder's onClick, which routes them by view id.
            callRl.setOnClickListener(this);
            lawyer_msg_rl.setOnClickListener(this);
            rl_user_avatar.setOnClickListener(this);
            jump_detail_ll.setOnClickListener(this);
        }






    /**
     * First notifies the listener and makes the duration and tag views visible, then applies
     * FastClickFilter. A tap the filter drops still causes those first three steps. An accepted
     * tap opens MediaDetailActy with the id string under "string_data" and 1 under
     * "where_jump_mediadetail".
     */
    public void JumpToMediaDetialAct(String s) {
            playMediaListener.clickPlayMedia();
            durationTv.setVisibility(View.VISIBLE);
            media_tag.setVisibility(View.VISIBLE);
            if (FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data", s);
            intent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(intent);
        }

        /**
         * Rebinds the holder to the entry at this position and re-registers the cover with the
         * video helper for that position. The final position parameter is captured by the play
         * listener, so playback state is keyed to the position at bind time.
         */
        public void bindView(final int position, ContentListData contentListData, Activity activity) {
            this.activity = activity;
            context = activity;
            media = contentListData.getMedia();
            titleTv.setText(media.getAvTitle());
            AppUtils.showAvatar(activity, avatar, media.getPublisher().getAvatarThubmnail(),
                    media.getPublisher().getGender(), media.getPublisher().getVerifiedStatus());
            playerName.setText(media.getPublisher().getNickName());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.showImageNewBG(activity, imageView, media.getCoverUrl());
            // Hands the cover, container, play button, tag, duration and overlay views for this
            // position to the helper under TAG, with the final flag passed as false.
            listVideoUtil.addVideoPlayer(position, imageView, TAG, list_item_container, listItemBtn, media_tag, durationTv, upRoundImageView, false);
            // When a tag is present, only its text is set and the view keeps whatever visibility
            // it already had. Only an empty tag hides it.
            if (!TextUtils.isEmpty(media.getTagName())) {
                media_tag.setText(media.getTagName());
            } else {
                media_tag.setVisibility(View.INVISIBLE);
            }
            // secToTime formats the duration value and getTimeTips4 formats the creation time for
            // display.
            durationTv.setText(TimeUtils.secToTime(media.getAvDuration()));
            timeAgoTv.setText(TimeUtils.getTimeTips4(media.getCreated()));
            // A zero play count hides the view. The text below is still set, so it is right when a
            // later bind shows the view again.
            if(media.getPlayTotal()==0){
                watchTimesTv.setVisibility(View.GONE);
            }else{
                watchTimesTv.setVisibility(View.VISIBLE);
            }
            watchTimesTv.setText(media.getPlayTotal() + "次播放");

            playerTag.setText("专业:" + media.getPublisher().getLawyerTagsAll());
            if(media.getCommentTotal()==0){
                commentTv.setVisibility(View.GONE);
            }else{
                commentTv.setVisibility(View.VISIBLE);
            }
            // An avSource of 0 hides the lawyer row, and any other value shows it.
            if(media.getAvSource()==0){
                lawyer_rl.setVisibility(View.GONE);
            }else{
                lawyer_rl.setVisibility(View.VISIBLE);
            }
            commentTv.setText(media.getCommentTotal() + "条评论");
            // Calls notifyDataSetChanged before playing, which rebinds the visible rows. It then
            // gives the listener this card's views in a map, sets the helper's play position and
            // tag, and starts the first URL.
            listItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    Map map = new HashMap();
                    map.put("imageView", imageView);
                    map.put("list_item_container", list_item_container);
                    map.put("listItemBtn", listItemBtn);
                    map.put("media_tag", media_tag);
                    map.put("durationTv", durationTv);
                    map.put("upRoundImageView", upRoundImageView);
                    map.put("media", media);
                    // The map keys are plain string names. The listener has to read them back with
                    // exactly these keys.
                    map.put("position", position);
                    playMediaListener.clickPlayMediaPosition(position, media, map);
                    listVideoUtil.setPlayPositionAndTag(position, TAG);
                    // resume from the saved playback position, if any
                    Map<Integer, Integer> stringMap = AccountManager.getInstance().getContentVideoPosition(context);
                    if (stringMap != null && stringMap.get(position) != null) {
                        listVideoUtil.startPlay(media.getAvUrl(0), stringMap.get(position));
                    } else {
                        listVideoUtil.startPlay(media.getAvUrl(0), 0);
                    }

                }
            });
            callPrice.setText(media.getPublisher().getCharge() + "元 / 分钟");
        }

        /**
         * Routes the four views registered in initView. The play button is not routed here.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // The avatar and the publisher area share one path. clickPlayMedia is called
                // before any check, so the listener hears about the tap even when the user is
                // logged out.
                case R.id.lawyer_msg_rl:
                case R.id.rl_user_avatar:
                    playMediaListener.clickPlayMedia();
                    if (AccountManager.getInstance().getCurrentUser() == null) {
                        Intent intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", media.getPublisher());
                        intent.putExtra("isSelf", false);

                        mContext.startActivity(intent);
                        return;
                    }

                    // "isSelf" is true only when the logged-in user's uId equals the publisher's.
                    if (media.getPublisher().getuId() == AccountManager.getInstance().getCurrentUser().getuId()) {
                        Intent intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", media.getPublisher());
                        intent.putExtra("isSelf", true);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, UserInfoActy.class);
                        intent.putExtra("userInfo", media.getPublisher());
                        intent.putExtra("isSelf", false);

                        mContext.startActivity(intent);
                    }
                    break;
                // clickPlayMedia is not called here because JumpToMediaDetialAct calls it itself.
                case R.id.jump_detail_ll:
                    JumpToMediaDetialAct(String.valueOf(media.getAvId()));
                    break;
                // Runs the same login, isChecked and self-call checks as the live card, after
                // first notifying the listener.
                case R.id.call_rl:
                    playMediaListener.clickPlayMedia();
                    User user = AccountManager.getInstance().getCurrentUser();
                    if (user == null) {
                        mContext.startActivity(new Intent(mContext, LoginActy.class));
                        return;
                    }
                    if(user.isChecked() == true){
                        ToastUtils.show(mContext,mContext.getResources().getString(R.string.no_jumplawyer));
                        return ;
                    }
                    if (user.getuId() != media.getPublisher().getuId()) {
                        One2OneStartDialog dialog = new One2OneStartDialog(mContext, media.getPublisher());
                        dialog.show();
                    } else {
                        ToastUtils.show(mContext, "不能与自己发起直连");
                    }
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * View type 1 inflates the live layout. Every other type inflates the media layout and hands
     * the holder whatever listVideoUtil holds at this moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_live_view, parent, false);
            return new LiveViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_media_view, parent, false);
            return new MediaViewHolder(view, listVideoUtil);
        }

    }

    /**
     * Has to be called before the first media holder is created, because holders copy the helper
     * in their constructor.
     */
    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    public void setOnClickPlayMediaListener(OnClickPlayMediaListener playMediaListener) {
        this.playMediaListener = playMediaListener;
    }

    /**
     * clickPlayMediaPosition receives the position, the media and the map of card views built by
     * the play button. clickPlayMedia is called before a media card navigates to a profile, the
     * call dialog or the detail screen.
     */
    public interface OnClickPlayMediaListener {
        void clickPlayMediaPosition(int position, Media vid, Map<Object, Object> map);

        void clickPlayMedia();
    }
}
