/*
 * Feeds a RecyclerView from a shared list of MessageModel items, choosing one of four row layouts
 * from each message's msgType: paid questions, lawyer user cards, video or answer rows, and plain
 * system rows. getItemViewType maps msgType 0, 1 and 2 to themselves and everything else to 3.
 * onCreateViewHolder inflates the matching layout from that number, and onBindViewHolder
 * dispatches on the holder's class to its bind method. Every bind reads the list, including the
 * previous entry, to decide whether to show a time header. The owning screen sets the listeners
 * and the VideoDialogHelper through the setters; the helper must be set before rows of type 1 or 2
 * are created, because those holders copy it in their constructors.
 */
package com.garritia.lvdou.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.message.PlayEmptyControlActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.BlurHelper;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.AutoSplitTextView;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. Each bind indexes into it at position and position - 1, so
     * its contents must match what the adapter has been notified about.
     */
    private List<MessageModel> messages;

    /**
     * Serves as the Context for inflating code-made views, loading images, reading display
     * metrics, decoding default drawables and starting every screen the rows open.
     */
    private Activity activity;

    /**
     * Receives voice-bubble taps from user-card and video rows. The click handlers call it
     * directly, so it has to be set before a voice row can be tapped.
     */
    public OnItemClickListener2 itemClickListener = null;
    /**
     * Long-press target for video rows. It is read at press time and skipped when null, so it can
     * be set or cleared at any point.
     */
    private LiveItemClickListener liveItemClickListener;
    /**
     * Handed to user-card and video holders when they are constructed. A later call to
     * setVideoController does not reach holders that were already built.
     */
    private VideoDialogHelper videoController;
    /**
     * Called first on profile, direct-call and media-strip taps in user-card rows, before the new
     * screen or dialog opens. It has no null check there, so it must be set before those taps.
     */
    OnActionListener actionListener;

    /**
     * Stores both references as given. Later changes to the list appear on the next bind once the
     * adapter has been notified.
     */
    public MessageAdapter2(Activity activity, List<MessageModel> messages) {
        super();
        this.messages = messages;
        this.activity = activity;
    }

    /**
     * Must run before the list first lays out a row of type 1 or 2, because onCreateViewHolder
     * passes the value current at that moment into the new holder.
     */
    public void setVideoController(VideoDialogHelper videoController) {
        this.videoController = videoController;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLiveItemClickListener(LiveItemClickListener liveItemClickListener) {
        this.liveItemClickListener = liveItemClickListener;
    }


    /**
     * Carries no data. The user-card row fires it as a hook just before it navigates or opens a
     * dialog, and the owner decides how to react.
     */
    public interface OnActionListener {
        void onAction();
    }

    @Override
    public int getItemCount() {
        // One row per message. No header or footer rows are added, so adapter positions equal list
        // indexes.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type equals msgType for 0, 1 and 2. Every other value, including negative
        // or larger codes, falls to 3, the system-message layout; for example, msgType 7 gives
        // type 3.
        if(messages.get(position).getMsgType() == 0) {//付费消息
            return 0;
        } else if(messages.get(position).getMsgType() == 2) {//视频
            return 2;
        } else if(messages.get(position).getMsgType() == 1) {//用户
            return 1;
        }else {
            return 3;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the holder's class rather than on the view type, so it relies on
        // onCreateViewHolder having built the matching class. Anything that is not one of the
        // first three classes is cast to SystemMessageViewHolder.
        if(viewHolder instanceof PaidMessageViewHolder) {
            PaidMessageViewHolder paidMessageViewHolder = (PaidMessageViewHolder) viewHolder;
            paidMessageViewHolder.bind(position, messages.get(position));
        } else if(viewHolder instanceof UserCardViewHolder) {
            UserCardViewHolder userCardViewHolder = (UserCardViewHolder) viewHolder;
            userCardViewHolder.bind(position, messages.get(position));
        } else if(viewHolder instanceof VideoMessageViewHolder) {
            VideoMessageViewHolder viewHolder1 = (VideoMessageViewHolder) viewHolder;
            viewHolder1.bind(position, messages.get(position));
        }else {
            final SystemMessageViewHolder viewHolder1 = (SystemMessageViewHolder) viewHolder;
            viewHolder1.bind(position, messages.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument carries the view type returned by getItemViewType: 0, 1 and 2 pick the
        // paid, user-card and video layouts, and any other value picks the system layout. Each
        // layout is inflated with attachToRoot false so the RecyclerView can attach it itself.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if(position == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paid_message, viewGroup, false);
            viewHolder = new PaidMessageViewHolder(view);
        } else if(position == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_card, viewGroup, false);
            // User-card and video holders receive whatever videoController holds at this moment.
            viewHolder = new UserCardViewHolder(view, videoController);
        } else if(position == 2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_message, viewGroup, false);
            viewHolder = new VideoMessageViewHolder(view, videoController);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system_message, viewGroup, false);
            viewHolder = new SystemMessageViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Row for msgType 0. It shows the sender and the content, but hides the identity and most of
     * the text when the message carries an earnest-money amount and the viewer is neither checked
     * nor the sender.
     */
    private class PaidMessageViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout timeLayout;
        private TextView timeText;
        private RoundedImageView avatarImage;
        private TextView nickNameText;
        private TextView contentText;
        private LinearLayout unlockedLayout;
        private LinearLayout paidLockLayout;
        private TextView unlockedText;
        /**
         * Session user captured once, when the holder is created. A login or logout afterwards is
         * not seen by holders that already exist, only by newly created ones.
         */
        private User user;
        public PaidMessageViewHolder(View itemView) {
            super(itemView);

            timeLayout = (LinearLayout) itemView.findViewById(R.id.message_time_layout);
            timeText = (TextView) itemView.findViewById(R.id.message_time_text);
            contentText = (TextView) itemView.findViewById(R.id.paid_content_text);
            avatarImage = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            nickNameText = (TextView) itemView.findViewById(R.id.paid_nickname_text);
            paidLockLayout = (LinearLayout) itemView.findViewById(R.id.paid_lock_layout);
            unlockedLayout = (LinearLayout) itemView.findViewById(R.id.unlocked_layout);
            unlockedText = (TextView) itemView.findViewById(R.id.unlocked_text);

            user = SessionManager.getInstance().getUser();
        }

        /**
         * Fills three parts in order: the time header, then the avatar and nickname, then the
         * content. The reveal rules for the second and third parts both depend on the session user
         * captured in the constructor, the sender's uId and the message's earnest-money amount.
         */
        public void bind(int position, MessageModel message) {
            //时间
            if(position == 0 ||  message.getCreated() - messages.get(position - 1).getCreated() > 300) {
                // Reached for the first row, or when created exceeds the previous row's value by
                // more than 300. The factor 1000 turns seconds into milliseconds for formatTime,
                // so 300 means five minutes. Example: 1000 after 700 is a gap of exactly 300,
                // which hides the header, while 1001 shows it.
                String time = TimeUtils.formatTime(message.getCreated() * 1000L);
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setText(time);
            } else {
                timeLayout.setVisibility(View.GONE);
            }
            //头像、昵称
            avatarImage.setTag(message.getUser().getAvatarThubmnail());
            // The tag set on the avatar just above records which URL this row expects;
            // loadAvatar's async callback compares against it. A non-empty nickname leads to the
            // reveal test, while an empty one always gives a blurred avatar and a blank name.
            if(!TextUtils.isEmpty(message.getUser().getNickName())) {
                if (user != null) {
                    // The real avatar and name are shown when the viewer is checked, is the
                    // sender, or the amount is zero or less. Otherwise the avatar is blurred and
                    // the name is replaced by a fixed label.
                    if (user.isChecked() || user.getuId() == message.getUser().getuId()
                            ||message.getEarnestMoneyAmount() <= 0){
                        AppActions.loadAvatar(activity, avatarImage, message.getUser().getAvatarThubmnail(), message.getUser().getGender(),message.getUser().getVerifiedStatus());
                        nickNameText.setText(message.getUser().getNickName());
                    } else {
                        loadAvatar(message.getUser(), avatarImage);
                        nickNameText.setText("付费用户");
                    }
                } else {
                    // With no session user only the amount decides: zero or less reveals the
                    // sender, and anything above hides them.
                    if(message.getEarnestMoneyAmount() <= 0){
                        AppActions.loadAvatar(activity, avatarImage, message.getUser().getAvatarThubmnail(), message.getUser().getGender(),message.getUser().getVerifiedStatus());
                        nickNameText.setText(message.getUser().getNickName());
                    } else {
                        loadAvatar(message.getUser(), avatarImage);
                        nickNameText.setText("付费用户");
                    }
                }
            } else {
                // An empty nickname blurs the avatar regardless of the viewer or the amount, and
                // clears the name.
                loadAvatar(message.getUser(), avatarImage);
                nickNameText.setText("");
            }
            //消息内容
            if(!TextUtils.isEmpty(message.getContent())) {
                // Masking applies only when the amount is above zero. A checked viewer sees the
                // full text, and the sender sees it in the unlocked layout. Anyone else, including
                // the case with no session user, gets at most the first 25 characters followed by
                // a grey suffix.
                if(message.getEarnestMoneyAmount() > 0) {
                    if (user != null) {
                        if (user.isChecked()) {
                            contentText.setText(message.getContent());
                        } else {
                            // The sender's own message goes to the separate unlocked text view,
                            // and the lock layout is hidden.
                            if (user.getuId() == message.getUser().getuId()) {
                                unlockedText.setText(message.getContent());
                                unlockedLayout.setVisibility(View.VISIBLE);
                                paidLockLayout.setVisibility(View.GONE);
                            } else {
                                unlockedLayout.setVisibility(View.GONE);
                                paidLockLayout.setVisibility(View.VISIBLE);
                                String text;
                                // Example: a 30-character message keeps characters 0 to 24 in
                                // bold, and everything from index 25, which is only the suffix,
                                // turns grey. Both spans split at 25, so they never overlap.
                                if (message.getContent().length() > 25) {
                                    text = message.getContent().substring(0, 25) + "...(付费-保密)";
                                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                    builder.setSpan(redSpan, 25, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(boldSpan, 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    contentText.setText(builder);
                                } else {
                                    // Content of 25 characters or fewer is kept whole, and the
                                    // split index becomes its length. A 10-character message is
                                    // bold from 0 to 10 and grey from 10 to the end; one of
                                    // exactly 25 ends up identical to the truncated case.
                                    text = message.getContent() + "...(付费-保密)";
                                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                    builder.setSpan(redSpan, message.getContent().length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    builder.setSpan(boldSpan, 0, message.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    contentText.setText(builder);
                                }
                            }
                        }
                    } else {
                        // No session user: the same truncation and styling as above, since no
                        // sender check is possible.
                        String text;
                        if (message.getContent().length() > 25) {
                            text = message.getContent().substring(0, 25) + "...(付费-保密)";
                            SpannableStringBuilder builder = new SpannableStringBuilder(text);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            builder.setSpan(redSpan, 25, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(boldSpan, 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contentText.setText(builder);
                        } else {
                            text = message.getContent() + "...(付费-保密)";
                            SpannableStringBuilder builder = new SpannableStringBuilder(text);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            builder.setSpan(redSpan, message.getContent().length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(boldSpan, 0, message.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contentText.setText(builder);
                        }
                    }
                } else {
                    // Without earnest money the text is never truncated; only the view that
                    // receives it changes. For other viewers the lock layout is still made
                    // visible, and the full content goes to contentText.
                    if (user != null) {
                        if (user.isChecked()) {
                            contentText.setText(message.getContent());
                        } else {
                            if (user.getuId() == message.getUser().getuId()) {
                                unlockedText.setText(message.getContent());
                                unlockedLayout.setVisibility(View.VISIBLE);
                                paidLockLayout.setVisibility(View.GONE);
                            } else {
                                unlockedLayout.setVisibility(View.GONE);
                                paidLockLayout.setVisibility(View.VISIBLE);
                                contentText.setText(message.getContent());
                            }
                        }
                    } else {
                        contentText.setText(message.getContent());
                    }
                }
            } else {
                // Empty or null content only clears contentText. The unlocked view and the layout
                // visibility are not touched.
                contentText.setText("");
            }
        }

        /**
         * 显示模糊之后的那个图片
         */
        private void showBlurredBitmap(Bitmap smallBitmap, final ImageView imageView, float roundPixel) {
            // Shrinks the input to one eighth on each side, using integer division, before
            // blurring. A 200x200 bitmap becomes 25x25. roundPixel goes to BlurHelper.blur
            // unchanged, and both callers pass 1f.
            BlurHelper blur = new BlurHelper();
            Bitmap blurBitmap = blur.blur(Bitmap.createScaledBitmap(smallBitmap, smallBitmap.getWidth() / 8, smallBitmap.getHeight() / 8, false), roundPixel);
            imageView.setImageBitmap(blurBitmap);
        }

        /**
         * Used for hidden senders. With a URL, Glide fetches the image as a Bitmap and caches the
         * downloaded source on disk. The callback halves the bitmap and blurs it, and on failure a
         * default drawable is blurred instead. Without a URL the row falls back to the ordinary,
         * unblurred AppActions.loadAvatar.
         */
        private void loadAvatar(final User user, final RoundedImageView avatarImage) {
            if (!TextUtils.isEmpty(user.getAvatarThubmnail())) {
                // The request is bound to the application context rather than the activity, so
                // Glide does not tie it to this screen's lifecycle.
                BitmapTypeRequest<String> request = Glide.with(BaseApplication.getInstance().getBaseContext())
                        .load(user.getAvatarThubmnail())
                        .asBitmap();
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                request.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Rows are recycled, so the result is dropped if this view has since been
                        // tagged with another URL. Example: a 120x80 avatar becomes 60x40 here and
                        // 7x5 inside showBlurredBitmap. The half-size copy is recycled once the
                        // blurred image is set.
                        if (avatarImage.getTag().equals(user.getAvatarThubmnail())) {
                            Bitmap smallBitmap = Bitmap.createScaledBitmap(resource, Math.round(resource.getWidth() * 0.5f), Math.round(resource.getHeight() * 0.5f), false);
                            showBlurredBitmap(smallBitmap, avatarImage, 1f);
                            smallBitmap.recycle();
                        }

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        Bitmap smallBitmap;
                        int icon;
                        // The default is chosen by gender code and isChecked: gender 1 and checked
                        // gives icon_default_lawyer_bg, gender 1 unchecked gives
                        // icon_default_man_bg, gender 2 gives icon_default_woman_bg or
                        // icon_default_woman_big, and any other code gives icon_default_man_bg.
                        // The decoded bitmap is blurred and then recycled, as on the success path.
                        if (user.getGender() == 1) {
                            if (user.isChecked()) {
                                icon = R.drawable.icon_default_lawyer_bg;
                            } else {
                                icon = R.drawable.icon_default_man_bg;
                            }
                        } else if (user.getGender() == 2) {
                            if (user.isChecked()) {
                                icon = R.drawable.icon_default_woman_bg;
                            } else {
                                icon = R.drawable.icon_default_woman_big;
                            }
                        } else {
                            icon = R.drawable.icon_default_man_bg;
                        }
                        smallBitmap = BitmapFactory.decodeResource(activity.getResources(), icon);
                        showBlurredBitmap(smallBitmap, avatarImage, 1f);
                        smallBitmap.recycle();

                    }
                });
            } else {
                // No thumbnail URL: the ordinary avatar loader runs on the holder's avatar view,
                // without blur.
                AppActions.loadAvatar(activity, this.avatarImage, user.getAvatarThubmnail(), user.getGender(),user.getVerifiedStatus());
            }
        }

    }

    /**
     * Row for msgType 1. It shows a lawyer card with rating, tags, résumé, seniority, location and
     * charge, an optional horizontal media strip, and one content block chosen by message type. It
     * keeps the bound user, live and media in fields, so its click handlers act on whatever the
     * latest bind stored.
     */
    private class UserCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView timeText;
        private RoundedImageView avatarImage;
        private TextView nickNameText;
        private FlowLayout tagsLayout;
        private TextView resumeText;
        private TextView seniorityText;
        private TextView locationText;
        private RatingBar ratingBar;
        private TextView scoreText;
        private LinearLayout infoLayout;
        private RelativeLayout directLayout;
        private TextView chargeText;
        private ImageView billImage;

        private RelativeLayout liveLayout;
        private LinearLayout audioLayout;
        private RoundedImageView liveCoverImage;
        private LinearLayout liveInfoLayout;
        private TextView liveText;
        private TextView liveStatusText;

        private RelativeLayout videoLayout;
        private FrameLayout videoContainer;
        private ImageView playButton;
        private TextView tagNameText;
        private TextView durationText;
        private ImageView coverImage;
        private ImageView videoCover;
        private RecyclerView audiovisualList;

        private LinearLayout textLayout;
        private AutoSplitTextView contentText;

        private RelativeLayout voiceLayout;
        private LinearLayout voiceBubble;
        private View unreadDot;
        private TextView voiceDuration;
        private ImageView unreadIcon;
        private LinearLayout loadingLayout;
        private ImageView loadingImage;

        /**
         * Voice bubble bounds in pixels, fixed in the constructor at 15% and 70% of the screen
         * width. bind scales the bubble width between them by duration.
         */
        private int minBubbleWidth;
        private int maxBubbleWidth;
        /**
         * Replaced only when the bound message has a user. The profile, direct-call, live and
         * media-strip handlers all read it at tap time.
         */
        private User user;
        /**
         * Assigned only when a type 4 message is bound. The live-layout click requires it, and
         * requires a publisher on it.
         */
        private Live live;
        /**
         * Answer media from the latest bind that had one. The voice-bubble and play-button
         * handlers read this field when tapped, not a copy taken at bind time.
         */
        private Media media;
        private MediaAdapter audiovisualAdapter;
        private VideoDialogHelper videoController;

        /**
         * Finds all views once and registers the holder itself as the click handler for four
         * areas; onClick tells them apart by view id.
         */
        public UserCardViewHolder(View itemView, VideoDialogHelper videoController) {
            super(itemView);
            this.videoController = videoController;
            timeText = (TextView) itemView.findViewById(R.id.message_time_text);
            resumeText = (TextView) itemView.findViewById(R.id.message_resume_text);
            avatarImage = (RoundedImageView) itemView.findViewById(R.id.avatar_image);
            nickNameText = (TextView) itemView.findViewById(R.id.nickname_text);
            tagsLayout = (FlowLayout) itemView.findViewById(R.id.tags_layout);
            seniorityText = (TextView) itemView.findViewById(R.id.seniority_text);
            locationText = (TextView) itemView.findViewById(R.id.location_text);
            directLayout = (RelativeLayout) itemView.findViewById(R.id.direct_layout);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.info_layout);
            chargeText = (TextView) itemView.findViewById(R.id.charge_text);
            scoreText = (TextView) itemView.findViewById(R.id.score_text);
            ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
            billImage = (ImageView) itemView.findViewById(R.id.bill_icon);

            liveCoverImage = (RoundedImageView) itemView.findViewById(R.id.live_cover_iamge);
            liveLayout = (RelativeLayout) itemView.findViewById(R.id.live_layout);

            videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading_layout);
            loadingImage = (ImageView) itemView.findViewById(R.id.loading_image);

            audioLayout = (LinearLayout) itemView.findViewById(R.id.audio_layout);

            liveText = (TextView) itemView.findViewById(R.id.message_live_ttext);
            liveStatusText = (TextView) itemView.findViewById(R.id.live_status_text);
            liveInfoLayout = (LinearLayout) itemView.findViewById(R.id.live_info_layout);


            directLayout.setOnClickListener(this);
            infoLayout.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            liveLayout.setOnClickListener(this);


            videoContainer = (FrameLayout) itemView.findViewById(R.id.video_container);
            playButton = (ImageView) itemView.findViewById(R.id.listitem_play);
            tagNameText = (TextView) itemView.findViewById(R.id.tag_name_text);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            // Created in code rather than found in the layout. bind loads the cover into it and
            // hands it to the video helper together with the layout's own views.
            videoCover = new ImageView(activity);
            durationText = (TextView) itemView.findViewById(R.id.duration_text);
            audiovisualList = (RecyclerView) itemView.findViewById(R.id.audiovisual_list);
            // The media strip scrolls horizontally. The manager is set once here, while the
            // adapter is replaced on each bind.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            audiovisualList.setLayoutManager(manager);


            textLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
            contentText = (AutoSplitTextView) itemView.findViewById(R.id.message_content_text);


            voiceLayout = (RelativeLayout) itemView.findViewById(R.id.voice_layout);
            voiceBubble = (LinearLayout) itemView.findViewById(R.id.voice_bubble_layout);
            unreadDot = itemView.findViewById(R.id.iv_unread_voice);
            voiceDuration = (TextView) itemView.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) itemView.findViewById(R.id.iv_chat_voice_unread);


            // 动态设置播放时间长度的气泡的最大宽度
            WindowManager wManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // On a 1080-pixel-wide screen this gives a maximum of 756 and a minimum of 162.
            DisplayMetrics outMetrics = new DisplayMetrics();
            wManager.getDefaultDisplay().getMetrics(outMetrics);
            maxBubbleWidth = (int) (0.7f * outMetrics.widthPixels);// 气泡的最大宽度
            minBubbleWidth = (int) (0.15f * outMetrics.widthPixels);// 气泡的最小宽度
        }

        public void bind(int position, MessageModel message) {
            // Same five-minute rule as the paid row: the first row always has a header, and later
            // rows get one only when more than 300 seconds have passed since the previous message.
            if(position == 0 ||  message.getCreated() - messages.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.formatTime(message.getCreated() * 1000L);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(time);
            } else {
                timeText.setVisibility(View.GONE);
            }
            // Card fields are filled only when the message has a user. The audio layout is hidden
            // and the live info layout shown in that case.
            if(message.getUser() != null) {
                user = message.getUser();
                avatarImage.setTag(message.getUser().getAvatarThubmnail());
                AppActions.loadAvatar(activity, avatarImage, message.getUser().getAvatarThubmnail(), message.getUser().getGender(),message.getUser().getVerifiedStatus());
                if(message.getIsBill() == 1) {
                    billImage.setVisibility(View.VISIBLE);
                }
                else {
                    billImage.setVisibility(View.GONE);
                }
                audioLayout.setVisibility(View.GONE);
                liveInfoLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(user.getNickName())) {
                    nickNameText.setText(user.getNickName());
                } else {
                    nickNameText.setText("");
                }
                ratingBar.setStar(user.getStar());
                // The star value is also shown as text through string concatenation, so whatever
                // getStar returns is printed as is.
                scoreText.setText(user.getStar() + "");
                if(!TextUtils.isEmpty(user.getTags())) {
                    AppActions.showLimitedTags(tagsLayout, user.getTags(), activity);
                } else {
                    tagsLayout.removeAllViews();
                }
                if(!TextUtils.isEmpty(user.getResume())) {
                    resumeText.setVisibility(View.VISIBLE);
                    resumeText.setText(user.getResume());
                } else {
                    resumeText.setVisibility(View.GONE);
                    // The placeholder text is set even though the view is hidden.
                    resumeText.setText("暂无介绍");
                }
                // The seniority number sits between two fixed strings; for example, 5 gives 执业5年.
                seniorityText.setText("执业" + user.getSeniority() + "年");
                if(!TextUtils.isEmpty(user.getLocation())) {
                    locationText.setText(user.getLocation());
                } else {
                    locationText.setText("");
                }
                // A charge of zero or less clears the text, and 3 shows as 3元 / 分钟.
                if(user.getCharge() > 0) {
                    chargeText.setText(user.getCharge() + "元 / 分钟");
                } else {
                    chargeText.setText("");
                }
            }
            // A new MediaAdapter is built on every bind that has a non-empty list, and a null or
            // empty list clears the strip. A tap on a strip item notifies actionListener and then
            // opens UserInfoActy for the card's user, with the same self-detection as the avatar
            // click in onClick.
            if(message.getAudiovisualList() != null && message.getAudiovisualList().size() >0) {
                audiovisualAdapter = new MediaAdapter(activity, message.getAudiovisualList());
                audiovisualList.setAdapter(audiovisualAdapter);
                audiovisualAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, int position) {
                        User myUser = SessionManager.getInstance().getUser();
                        actionListener.onAction();

                        Intent intent;
                        if(myUser == null) {
                            intent = new Intent(activity, UserInfoActy.class);
                        }else {
                            if(user == null) {
                                return;
                            }
                            if(user.getuId() == myUser.getuId()) {
                                intent = new Intent(activity, UserInfoActy.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("lawyerId", (int) user.getuId());
                                intent.putExtra("nickname", user.getRealName());
                                intent.putExtra("isSelf", true);
                                activity.startActivity(intent);

                                return;
                            }else {
                                intent = new Intent(activity, UserInfoActy.class);
                            }
                        }
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", false);
                        activity.startActivity(intent);
                    }
                });
            } else {
                audiovisualList.setAdapter(null);
            }

            // The message type picks one of five blocks, each shown while the others are hidden: 9
            // is voice, 0 is text, 5 is the loading spinner, 4 is live, and every other value is
            // video. Types 9 and 0 change nothing when the answer is null.
            if(message.getType() == 9) {
                if(message.getAnswer() != null) {
                    media = message.getAnswer();

                    voiceLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    liveLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);

                    // 显示未读红点
                    if (media.getPlayTotal() > 0) {
                        // INVISIBLE rather than GONE, so the bubble keeps its position whether or
                        // not the media has been played.
                        unreadIcon.setVisibility(View.INVISIBLE);
                    } else {
                        unreadIcon.setVisibility(View.VISIBLE);
                    }

                    voiceDuration.setText(Math.round((double) media.getAvDuration()) + "\"");
                    ViewGroup.LayoutParams lParams = voiceBubble.getLayoutParams();

                    // Width is min + (max / 60) × duration, with duration capped at 28. On a
                    // 1080-pixel screen a 10-second clip gives 162 + 12.6 × 10 = 288 pixels, and
                    // anything 28 or longer stops at 162 + 352.8, which truncates to 514.
                    lParams.width = (int) (minBubbleWidth + (maxBubbleWidth / 60f) * (media.getAvDuration()>28?28:media.getAvDuration()));
                    voiceBubble.setLayoutParams(lParams);

                    //点击事件
                    voiceBubble.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the holder's current media field, together with the position
                            // captured at bind time, to the adapter-level listener.
                            itemClickListener.onMediaItemClick(v, media, position);
                        }
                    });
                }
            } else if(message.getType() == 0) {
                // The text block needs a non-null answer even though it only displays content. An
                // empty content clears the text view.
                if(message.getAnswer() != null) {
                    media = message.getAnswer();

                    voiceLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    liveLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(message.getContent())) {
                        contentText.setText(message.getContent());
                    } else {
                        contentText.setText("");
                    }
                }
            } else if(message.getType() == 5){
                voiceLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                // The rotate animation restarts on every bind of a type 5 message, with a linear
                // interpolator so it turns at a constant speed.
                loadingLayout.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);

                Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                loadingImage.startAnimation(operatingAnim);
            }  else if(message.getType() == 4) {
                // The message's user becomes the live's publisher. The live-layout click checks
                // for a publisher before it asks the server for the live status.
                live = message.getLive();
                if(message.getUser() != null && live != null) {
                    live.setPublisher(message.getUser());
                }

                voiceLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                liveLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                if(live != null) {
                    AppActions.loadImage(activity, liveCoverImage, live.getCoverUrl());
                }



            } else {

                // Without an answer the method stops here, before any block visibility changes.
                if(message.getAnswer() == null) {
                    return;
                }
                media = message.getAnswer();

                voiceLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                liveLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);

                videoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AppActions.loadImage(activity, videoCover, media.getCoverUrl());
                // Registers this row with the shared VideoDialogHelper under its position and the
                // fixed key string. It hands over the code-made cover together with the layout's
                // container, play button, tag, duration and cover views.
                videoController.addVideoPlayer(position, videoCover, "RecyclerView2List", videoContainer, playButton, tagNameText,  durationText, coverImage, false );
                if(!TextUtils.isEmpty(media.getTagName())) {
                    tagNameText.setText(media.getTagName());
                }
                // The tag text is filled when present but is always left invisible.
                tagNameText.setVisibility(View.INVISIBLE);
                durationText.setText(TimeUtils.formatDuration(media.getAvDuration()));
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the player screen with the whole Media only when getAvUrl(0) is
                        // non-empty; otherwise the tap does nothing.
                        if (!TextUtils.isEmpty(media.getAvUrl(0))) {
                            Intent intent = new Intent(activity, PlayEmptyControlActivity.class);
                            intent.putExtra("playMedia", media);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            // The avatar and the info area share one branch: notify actionListener, then open
            // UserInfoActy for the card's user. The self check runs only when someone is signed
            // in. Example: a session uId of 42 tapping a card with uId 42 gets isSelf true and
            // returns early, while a card with uId 7 gets false.
            Intent intent;
            User myUser = SessionManager.getInstance().getUser();
            switch (view.getId()) {
                case R.id.avatar_image:
                case R.id.info_layout:
                    actionListener.onAction();

                    if(myUser == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                    }else {
                        if(user == null) {
                            return;
                        }
                        if(user.getuId() == myUser.getuId()) {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) user.getuId());
                            intent.putExtra("nickname", user.getRealName());
                            intent.putExtra("isSelf", true);
                            activity.startActivity(intent);

                            return;
                        }else {
                            intent = new Intent(activity, UserInfoActy.class);
                        }
                    }
                    intent.putExtra("type", 1);
                    intent.putExtra("lawyerId", (int) user.getuId());
                    intent.putExtra("nickname", user.getRealName());
                    intent.putExtra("isSelf", false);
                    activity.startActivity(intent);

                    break;
                // Signed-out viewers are sent to login, checked viewers get the hint toast, and
                // tapping one's own card gets a toast instead of a call. Everyone else gets a
                // CallLawyerDialog built with the card user's id and the constant 1.
                case R.id.direct_layout:
                    actionListener.onAction();

                    if(myUser == null) {
                        intent = new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                        return;
                    }

                    if(myUser.isChecked()) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.lawyer_message_hint));
                        return;
                    } else if(user.getuId() == myUser.getuId()) {
                        ToastUtils.showToast(activity, "不能与自己发起直连");
                        return;
                    }
                    CallLawyerDialog dialog = new CallLawyerDialog(activity, (int) user.getuId(), 1);
                    dialog.show();

                    break;
                case R.id.live_layout:
                    // Requires a session user, then a live that has a publisher from a type 4
                    // bind. checkLiveStatus receives the card user's id cast to int.
                    if(myUser == null) {
                        intent = new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                        return;
                    }

                    if(live!= null && live.getPublisher() != null) {
                        checkLiveStatus((int)user.getuId());
                    }
                    break;
            }
        }

        /**
         * Asks the server for this lawyer's live state. A positive data value only shows the
         * "still generating" toast. Zero or less opens LiveMemberActy with the live bound at the
         * tap in a bundle under "liveInfo". Null, unsuccessful or empty responses do nothing.
         */
        private void checkLiveStatus(int userId) {
            final Live tappedLive = live;
            Map<String, String> params = new HashMap<>();
            // lawyerId is sent as a decimal string in an authenticated form post.
            params.put("lawyerId", String.valueOf(userId));

            ApiRequests.postFormWithAuth(ApiUrls.CHECK_LIVE_STATUS, params, new ResponseCallback<AbsResponse<Integer>>() {
                @Override
                public void onResponse(AbsResponse<Integer> response) {
                    Intent intent;
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        if(response.getData()>0) {
                            ToastUtils.showToast(activity, "视频生成中，请稍后再试");
                            return;
                        }else {
                            intent = new Intent(activity, LiveMemberActy.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("liveInfo", tappedLive);
                            intent.putExtra("liveBundle", bundle);
                            activity.startActivity(intent);
                        }
                    }

                }

                // Transport errors are ignored: no toast and no navigation.
                @Override
                public void onError(Request request, Exception ex) {
                }
            });
        }


    }

    /**
     * Video/answer row with the same media types as the user card, plus a bill icon and a
     * long-press report through liveItemClickListener.
     */
    private class VideoMessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row for msgType 2. Its view fields mirror the user card's content blocks, but it has no
         * live block and no card details.
         */
        private LinearLayout timeLayout;
        private TextView timeText;
        private RoundedImageView avatarImage;
        private ImageView billImage;
        private LinearLayout textLayout;
        private AutoSplitTextView contentText;

        private RelativeLayout voiceLayout;
        private LinearLayout voiceBubble;
        private View unreadDot;
        private TextView voiceDuration;
        private ImageView unreadIcon;

        private RelativeLayout videoLayout;
        private FrameLayout videoContainer;
        private ImageView playButton;
        private TextView tagText;
        private TextView durationText;
        private ImageView coverImage;
        private ImageView videoCover;
        private LinearLayout loadingLayout;
        private ImageView loadingImage;

        private int minBubbleWidth;
        private int maxBubbleWidth;


        /**
         * Read by the voice and play click handlers at tap time, so they act on the media from the
         * latest bind.
         */
        private Media media;
        /**
         * Kept so that the long-press handler can report this row's message.
         */
        private MessageModel message;
        private VideoDialogHelper videoController;

        public VideoMessageViewHolder(View itemView, VideoDialogHelper videoController) {
            super(itemView);

            this.videoController = videoController;

            timeLayout = (LinearLayout) itemView.findViewById(R.id.message_time_layout);
            timeText = (TextView) itemView.findViewById(R.id.message_time_text);
            avatarImage = (RoundedImageView) itemView.findViewById(R.id.avatar_image);

            videoContainer = (FrameLayout) itemView.findViewById(R.id.video_container);
            playButton = (ImageView) itemView.findViewById(R.id.listitem_play);
            tagText = (TextView) itemView.findViewById(R.id.tag_name_text);
            coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
            videoCover = new ImageView(activity);
            durationText = (TextView) itemView.findViewById(R.id.duration_text);
            billImage = (ImageView) itemView.findViewById(R.id.bill_icon);

            videoLayout = (RelativeLayout) itemView.findViewById(R.id.video_layout);
            loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading_layout);
            loadingImage = (ImageView) itemView.findViewById(R.id.loading_image);

            // The listener is read at press time, and the long press is reported as consumed even
            // when no listener is set, so no ordinary click follows. getAdapterPosition gives the
            // position at press time, which can be NO_POSITION (-1) while the layout is changing.
            videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LiveItemClickListener listener = liveItemClickListener;
                    if (listener != null) {
                        listener.onItemClick(view, message, getAdapterPosition());
                    }
                    return true;
                }
            });

            textLayout = (LinearLayout) itemView.findViewById(R.id.text_layout);
            contentText = (AutoSplitTextView) itemView.findViewById(R.id.message_content_text);

            voiceLayout = (RelativeLayout) itemView.findViewById(R.id.voice_layout);
            // The bubble here uses a different view id from the one in the user-card layout.
            voiceBubble = (LinearLayout) itemView.findViewById(R.id.listitem_chat_voice_ll);
            unreadDot = itemView.findViewById(R.id.iv_unread_voice);
            voiceDuration = (TextView) itemView.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) itemView.findViewById(R.id.iv_chat_voice_unread);


            // 动态设置播放时间长度的气泡的最大宽度
            WindowManager wManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wManager.getDefaultDisplay().getMetrics(outMetrics);
            maxBubbleWidth = (int) (0.7f * outMetrics.widthPixels);// 气泡的最大宽度
            minBubbleWidth = (int) (0.15f * outMetrics.widthPixels);// 气泡的最小宽度
        }

        /**
         * Follows the user card's time and block rules, with these differences: the avatar is
         * always loaded from message.getUser(), types 5 and 4 both show the loading spinner, and
         * the text block leaves contentText unchanged when the content is empty.
         */
        public void bind(int position, MessageModel message) {
            this.message = message;
            if(position == 0 ||  message.getCreated() - messages.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.formatTime(message.getCreated() * 1000L);
                timeLayout.setVisibility(View.VISIBLE);
                timeText.setText(time);
            } else {
                timeLayout.setVisibility(View.GONE);
            }

            // Only an isBill value of exactly 1 shows the icon; every other value hides it.
            if(message.getIsBill() == 1) {
                billImage.setVisibility(View.VISIBLE);
            }
            else {
                billImage.setVisibility(View.GONE);
            }

            avatarImage.setTag(message.getUser().getAvatarThubmnail());
            AppActions.loadAvatar(activity, avatarImage, message.getUser().getAvatarThubmnail(), message.getUser().getGender(),message.getUser().getVerifiedStatus());

            if(message.getType() == 9) {
                if(message.getAnswer() != null) {
                    media = message.getAnswer();

                    voiceLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);

                    // 显示未读红点
                    if (media.getPlayTotal() > 0) {
                        unreadIcon.setVisibility(View.INVISIBLE);
                    } else {
                        unreadIcon.setVisibility(View.VISIBLE);
                    }

                    voiceDuration.setText(Math.round((double) media.getAvDuration()) + "\"");
                    ViewGroup.LayoutParams lParams = voiceBubble.getLayoutParams();

                    lParams.width = (int) (minBubbleWidth + (maxBubbleWidth / 60f) * (media.getAvDuration()>28?28:media.getAvDuration()));
                    voiceBubble.setLayoutParams(lParams);

                    //点击事件
                    voiceBubble.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onMediaItemClick(v, media, position);
                        }
                    });
                }
            } else if(message.getType() == 0) {
                if(message.getAnswer() != null) {
                    media = message.getAnswer();

                    voiceLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(message.getContent())) {
                        contentText.setText(message.getContent());
                    }
                }
            } else if(message.getType() == 5 || message.getType() == 4){
                voiceLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);

                Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                loadingImage.startAnimation(operatingAnim);
            } else {

                if(message.getAnswer() == null) {
                    return;
                }
                media = message.getAnswer();

                voiceLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);

                videoCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                AppActions.loadImage(activity, videoCover, media.getCoverUrl());
                // Same registration as in the user card, using this row's tag view and the same
                // fixed key string.
                videoController.addVideoPlayer(position, videoCover, "RecyclerView2List", videoContainer, playButton, tagText,  durationText, coverImage, false );
                if(!TextUtils.isEmpty(media.getTagName())) {
                    tagText.setText(media.getTagName());
                }
                tagText.setVisibility(View.INVISIBLE);
                durationText.setText(TimeUtils.formatDuration(media.getAvDuration()));
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(media.getAvUrl(0))) {
                            Intent intent = new Intent(activity, PlayEmptyControlActivity.class);
                            intent.putExtra("playMedia", media);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }

    }

    /**
     * Fallback row for every msgType other than 0, 1 and 2. It shows a time header and the raw
     * content.
     */
    private class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView contentText;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.message_time_text);
            contentText = (TextView) itemView.findViewById(R.id.system_content_text);
        }

        public void bind(int position, MessageModel message) {
            // Same five-minute header rule as the other rows, based on the previous message in the
            // shared list.
            if(position == 0 ||  message.getCreated() - messages.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.formatTime(message.getCreated() * 1000L);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(time);
            } else {
                timeText.setVisibility(View.GONE);
            }
            // Content is set as is, with no empty check; a null value shows as empty text.
            contentText.setText(message.getContent());
        }

    }

    /**
     * data is typed Object; the voice bubbles pass their Media together with the bound position.
     */
    public interface OnItemClickListener2 {
        void onMediaItemClick(View view, Object data, int position);
    }
}
