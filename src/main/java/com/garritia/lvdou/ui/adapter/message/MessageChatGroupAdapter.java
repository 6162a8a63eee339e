/*
 * Turns a list of MessageModel items into chat rows, choosing one of four layouts from each item's
 * msgType: item_for_group_user for 0, item_for_lawyer for 1, item_for_lawyer_self for 2, and
 * item_for_group_windows for any other value. Each inner holder class finds its views once, then
 * fills them in bindView. bindView reads the previous item in the shared list to decide whether to
 * show a time header. Lawyer-side rows switch between text, voice, live-tile, "generating" and
 * finished-video panels based on the message's type and answer media. Video rows are handed to the
 * MyListVideoUtil set through setListVideoUtil. Taps and long-presses go to listeners set by the
 * owner, or start activities through the held Activity.
 */
package com.garritia.lvdou.ui.adapter.message;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.message.PlayEmptyControlActivity;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.JavaBlurProcess;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.view.AutoSplitTextView;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息聊天窗口适配器
 */
public class MessageChatGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The Activity is used to inflate holder-owned views, load resources and images, and call
     * startActivity directly from click handlers.
     */
    private Activity context;

    /**
     * Package-private and never null-checked here; clickPlayMedia() runs before the call and
     * profile actions in LawyerMsgHolder, so the owner must set it before those views can be
     * tapped.
     */
    MessageChatGroupAdapter.OnClickPlayMediaListener playMediaListener;
    /**
     * Receives taps on voice bars from both lawyer holders, along with the bound Media and the
     * adapter position captured at bind time.
     */
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    /**
     * The caller's list is held by reference, not copied. Every count, view type and time-header
     * decision reads it live, so the caller must notify the adapter after changing it.
     */
    private List<MessageModel> userList;
    /**
     * Given to each lawyer-side holder once, when that holder is created. Later calls to
     * setListVideoUtil do not reach holders that already exist.
     */
    private MyListVideoUtil listVideoUtil;

    /**
     * Only stores the two references. Layout and listener wiring happen later through the setters
     * and the RecyclerView callbacks.
     */
    public MessageChatGroupAdapter(Activity context, List<MessageModel> userList) {
        this.userList = userList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps msgType 0, 1 and 2 to the same view-type numbers. Every other value, including
        // negatives, falls into view type 3, which onCreateViewHolder treats as its default
        // branch.
        if (userList.get(position).getMsgType() == 0) {//普通用户
            return 0;
        }else if (userList.get(position).getMsgType() == 2) {//个人
            return 2;
        } else if (userList.get(position).getMsgType() == 1) {//律师
            return 1;
        } else {//系统
            return 3;
        }
    }

    public RecyclerOnItemClickListener getRecyclerOnItemClickListener() {
        return recyclerOnItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, not by view type. The last branch casts whatever is left to
        // WindowsMsgHolder, matching the default layout that onCreateViewHolder builds.
        if (holder instanceof UserMsgHolder) {
            ((UserMsgHolder) holder).bindView(position, userList.get(position));
        } else if (holder instanceof LawyerMsgHolder) {
            ((LawyerMsgHolder) holder).bindView(position, userList.get(position));
        } else if (holder instanceof LawyerMyMsgHolder) {
            ((LawyerMyMsgHolder) holder).bindView(position, userList.get(position));
        } else{
            ((WindowsMsgHolder) holder).bindView(position,userList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it to the parent. Only the two
        // lawyer-side holders receive the current listVideoUtil reference.
        if (viewType == 0) {//普通用户
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_group_user, parent, false);
            return new MessageChatGroupAdapter.UserMsgHolder(view);
        }else if (viewType == 1) {//律师
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_lawyer, parent, false);
            return new MessageChatGroupAdapter.LawyerMsgHolder(view,listVideoUtil);
        } else if (viewType == 2) {//个人
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_lawyer_self, parent, false);
            return new MessageChatGroupAdapter.LawyerMyMsgHolder(view,listVideoUtil);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_group_windows, parent, false);
            return new WindowsMsgHolder(view);
        }
    }

    /**
     * Must be called before the RecyclerView creates its first lawyer-side holder, because each
     * holder copies this reference in its constructor and keeps it.
     */
    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    public void setOnClickPlayMediaListener(MessageChatGroupAdapter.OnClickPlayMediaListener playMediaListener) {
        this.playMediaListener = playMediaListener;
    }

    /**
     * The listener must be set before a voice bar can be tapped, because the click handlers call
     * it without a null check.
     */
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    /**
     * Row for msgType 0. Whether the sender's avatar, name and full text are shown depends on the
     * viewer and the message's earnest-money amount. Text is placed either in a right-hand "self"
     * bubble or in the regular bubble.
     */
    private class UserMsgHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView msg_group_user_content;
        private RoundedImageView user_avatar;
        private TextView msg_group_user_name;
        /**
         * The signed-in user at the time this holder was built. It may be null when nobody is
         * signed in, and every bindView branch checks for that.
         */
        private User user;
        /**
         * chat_time_ll wraps the time header. The two bubble layouts are toggled so that only one
         * of them is visible for most content branches.
         */
        private LinearLayout msg_group_user_ll,chat_time_ll;
        private LinearLayout msg_group_user_self_ll;
        private TextView msg_group_user_self_content;

        public UserMsgHolder(View view) {
            super(view);
            chat_time_ll = (LinearLayout) view.findViewById(R.id.chat_time_ll);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            msg_group_user_content = (TextView) view.findViewById(R.id.msg_group_user_content);
            user_avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            msg_group_user_name = (TextView) view.findViewById(R.id.msg_group_user_name);
            msg_group_user_ll = (LinearLayout) view.findViewById(R.id.msg_group_user_ll);
            msg_group_user_self_ll = (LinearLayout) view.findViewById(R.id.msg_group_user_self_ll);
            msg_group_user_self_content = (TextView) view.findViewById(R.id.msg_group_user_self_content);

            // Read once per holder, not on every bind, so a holder keeps the account that was
            // current when it was created.
            user = AccountManager.getInstance().getCurrentUser();
        }

        // bitmap原图 image显示的imageView radius模糊比例
        private void blur(Bitmap bmp, ImageView image, float radius) {
            // Shrinks the source bitmap to one eighth of its width and height before blurring,
            // which cuts the blur work by about 64 times. The result replaces whatever the
            // ImageView was showing.
            JavaBlurProcess javaBlurProcess = new JavaBlurProcess();
            // bitmap压缩
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // 宽高各压缩为原来的1/8
            Bitmap tempBitmap = Bitmap.createScaledBitmap(bmp, width / 8, height / 8, false);
            // Integer division truncates: a 100x100 input becomes 12x12 before JavaBlurProcess
            // blurs it with the given radius.
            image.setImageBitmap(javaBlurProcess.blur(tempBitmap, radius));
        }

        /**
         * Loads the avatar thumbnail as a bitmap through Glide, halves it, then blurs it into the
         * view. If the thumbnail URL is empty, the plain avatar helper is used instead, with the
         * same thumbnail, gender and verification data.
         */
        private void blurImageUrl(final User targetUser, final RoundedImageView avatarView) {

            if (!TextUtils.isEmpty(targetUser.getAvatarThubmnail())) {
                String url = targetUser.getAvatarThubmnail();
                // Loads through the application context rather than the Activity, and caches the
                // source image on disk, so the request is not tied to the Activity's Glide
                // lifecycle.
                Glide.with(BaseApplication.getInstance().getBaseContext()).load(url).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                // bindView tags the avatar view with the sender's thumbnail URL.
                                // Because holders are recycled, this check drops a late result
                                // whose row has since been rebound to a different sender.
                                if (avatarView.getTag().equals(targetUser.getAvatarThubmnail())){
                                    // Halving before blur() gives a total scale of one sixteenth:
                                    // a 200x200 thumbnail becomes 100x100, then 12x12.
                                    Bitmap bitmap = Bitmap.createScaledBitmap(resource, Math.round(resource.getWidth() * 0.5F),
                                            Math.round(resource.getHeight() * 0.5F), false);
                                    blur(bitmap, avatarView, 1);
                                    // Recycles only the half-size copy. blur() has already drawn
                                    // from a further scaled and blurred bitmap, so the copy is no
                                    // longer needed.
                                    bitmap.recycle();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // Chooses a local fallback drawable by gender and the isChecked
                                // flag: gender 1 picks between the male lawyer and male user
                                // drawables, gender 2 between the female ones, and any other
                                // gender uses avatar_user_male. The fallback is still blurred,
                                // just like a loaded avatar.
                                int defaultImage;
                                //默认的加载图片，男律师，女律师，男用户和女用户。
                                if(targetUser.getGender() == 1){
                                    if(targetUser.isChecked()){
                                        defaultImage = R.drawable.avatar_lawyer_male;
                                    }else {
                                        defaultImage = R.drawable.avatar_user_male;
                                    }
                                }else if(targetUser.getGender() == 2){
                                    if(targetUser.isChecked()){
                                        defaultImage = R.drawable.avatar_lawyer_female;
                                    }else {
                                        defaultImage = R.drawable.avatar_user_female;
                                    }
                                }else{
                                    defaultImage = R.drawable.avatar_user_male;
                                }
                                // Decodes at full resource size. blur() then scales it down to one
                                // eighth itself, with no separate halving step on this path.
                                Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), defaultImage);
                                blur(bitmap, avatarView, 1);
                                bitmap.recycle();

                            }
                        });
            }else{
                AppUtils.showTagCircleAvatar(context, user_avatar, targetUser.getAvatarThubmnail(),
                        targetUser.getGender(),targetUser.getVerifiedStatus());
            }
        }

        /**
         * Fills a user row in three steps: an optional time header, then the sender's avatar and
         * name, which are masked for paid messages the viewer may not see, then the message text,
         * laid out by the same viewer and payment rules.
         */
        public void bindView(int position, final MessageModel userMsg) {
            // getCreated is in seconds, since it is multiplied by 1000 before formatting. A header
            // appears on the first row, or when more than 300 seconds separate a row from the one
            // before it. For example, timestamps 1000 then 1301 show a header, while 1000 then
            // 1300 do not.
            if (position == 0 || userMsg.getCreated() - userList.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.getTimeTips2(userMsg.getCreated() * 1000L);
                chat_time_ll.setVisibility(View.VISIBLE);
                chat_time.setText(time);
            } else {
                chat_time_ll.setVisibility(View.GONE);
            }
            // Must be set before any Glide load starts, because blurImageUrl compares this tag
            // when the bitmap arrives.
            user_avatar.setTag(userMsg.getUser().getAvatarThubmnail());
            // A non-empty nickname shows the real avatar and name when any of these hold: the
            // viewer is checked, the viewer is the sender, or the earnest money is 0 or less.
            // Otherwise the avatar is blurred and the name reads 付费用户.
            if (!TextUtils.isEmpty(userMsg.getUser().getNickName())){
                if(user!=null){
                    if(user.isChecked() || user.getuId() == userMsg.getUser().getuId() || userMsg.getEarnestMoneyAmount() <= 0){
                        AppUtils.showTagCircleAvatar(context, user_avatar, userMsg.getUser().getAvatarThubmnail(),
                                userMsg.getUser().getGender(),userMsg.getUser().getVerifiedStatus());
                        msg_group_user_name.setText(userMsg.getUser().getNickName());
                    }else{
                        blurImageUrl(userMsg.getUser(),user_avatar);
                        msg_group_user_name.setText("付费用户");
                    }
                }else{
                    // With nobody signed in, the earnest-money amount alone decides between the
                    // real identity and the blurred, paid-user mask.
                    if(userMsg.getEarnestMoneyAmount() <= 0){
                        AppUtils.showTagCircleAvatar(context, user_avatar, userMsg.getUser().getAvatarThubmnail(),
                                userMsg.getUser().getGender(),userMsg.getUser().getVerifiedStatus());
                        msg_group_user_name.setText(userMsg.getUser().getNickName());
                    }else{
                        blurImageUrl(userMsg.getUser(),user_avatar);
                        msg_group_user_name.setText("付费用户");
                    }
                }
            }else{
                // An empty nickname always gives a blurred avatar and a blank name, whatever the
                // viewer or payment.
                blurImageUrl(userMsg.getUser(),user_avatar);
                msg_group_user_name.setText("");
            }

            // Content handling depends on a positive earnest-money amount and on whether the
            // viewer is checked, is the sender, is someone else, or is not signed in. Only other
            // viewers and signed-out viewers get the truncated, styled preview of paid text.
            if(!TextUtils.isEmpty(userMsg.getContent())){
                //赏金大于0
                if(userMsg.getEarnestMoneyAmount() > 0){
                    if(user !=null){
                        // A checked viewer gets the full text in the regular bubble. Only the text
                        // is set here; the visibility of the two bubble layouts is left untouched.
                        if(user.isChecked()){
                            msg_group_user_content.setText(userMsg.getContent());
                        }else if(user.getuId() == userMsg.getUser().getuId()){
                            // The sender sees their own paid message in full, in the self bubble,
                            // with the regular bubble hidden.
                            msg_group_user_self_content.setText(userMsg.getContent());
                            msg_group_user_self_ll.setVisibility(View.VISIBLE);
                            msg_group_user_ll.setVisibility(View.GONE);
                        }else{
                            // Other signed-in viewers get the regular bubble with at most the
                            // first 25 characters, followed by a gray suffix, while the visible
                            // part is bold.
                            msg_group_user_self_ll.setVisibility(View.GONE);
                            msg_group_user_ll.setVisibility(View.VISIBLE);

                            //文本大于25个字符截取，并且增加蒙版
                            if (userMsg.getContent().length() > 25) {
                                // For a 30-character message, the first 25 characters are kept and
                                // the 10-character suffix is added, giving 35 characters.
                                // Characters 25 to 34 are then grayed.
                                String content=userMsg.getContent().substring(0,25)+"...(付费-保密)";
                                SpannableStringBuilder style=new SpannableStringBuilder(content);
                                ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing if text
                                // is later inserted at their edges. The bold span covers only the
                                // kept original characters.
                                style.setSpan(redForegroundColorSpan, 25, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(boldSpan, 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                msg_group_user_content.setText(style);
                            }else{
                                // Shorter text is kept whole and the same suffix is added. The
                                // span boundary moves to the original length: a 10-character
                                // message gets bold on 0–9 and gray on 10–19.
                                String content=userMsg.getContent()+"...(付费-保密)";
                                SpannableStringBuilder style=new SpannableStringBuilder(content);
                                ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                                // The boundary is the original content length, so the gray span
                                // starts exactly where the suffix begins.
                                style.setSpan(redForegroundColorSpan, userMsg.getContent().length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                style.setSpan(boldSpan, 0, userMsg.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                msg_group_user_content.setText(style);
                            }
                        }
                    }else {
                        ////文本大于25个字符截取，并且增加蒙版
                        if (userMsg.getContent().length() > 25) {
                            // A signed-out viewer gets the same masked preview as other signed-in
                            // viewers, with the same 25-character cut and span layout.
                            String content=userMsg.getContent().substring(0,25)+"...(付费-保密)";
                            SpannableStringBuilder style=new SpannableStringBuilder(content);
                            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            style.setSpan(redForegroundColorSpan, 25, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(boldSpan, 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msg_group_user_content.setText(style);
                        }else{
                            String content=userMsg.getContent()+"...(付费-保密)";
                            SpannableStringBuilder style=new SpannableStringBuilder(content);
                            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.GRAY);
                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            style.setSpan(redForegroundColorSpan, userMsg.getContent().length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(boldSpan, 0, userMsg.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            msg_group_user_content.setText(style);
                        }
                    }
                }else{
                    // With no earnest money, text is never masked. The only choice left is which
                    // bubble shows it: a non-checked viewer reading their own message sees the
                    // self bubble.
                    if(user!=null){
                        if(user.isChecked()){
                            msg_group_user_content.setText(userMsg.getContent());
                        }else{
                            if(user.getuId() == userMsg.getUser().getuId()){
                                msg_group_user_self_content.setText(userMsg.getContent());
                                msg_group_user_self_ll.setVisibility(View.VISIBLE);
                                msg_group_user_ll.setVisibility(View.GONE);
                            }else{
                                msg_group_user_self_ll.setVisibility(View.GONE);
                                msg_group_user_ll.setVisibility(View.VISIBLE);
                                msg_group_user_content.setText(userMsg.getContent());
                            }
                        }
                    }else{
                        msg_group_user_content.setText(userMsg.getContent());
                    }
                }
            }else {
                // Empty content clears the text and resets the row to the regular bubble, so a
                // recycled self-bubble layout does not carry over.
                msg_group_user_content.setText("");
                msg_group_user_self_ll.setVisibility(View.GONE);
                msg_group_user_ll.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Row for any msgType other than 0, 1 or 2. It shows only an optional time header and the
     * message text.
     */
    private class WindowsMsgHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private TextView msg_windows_content;
        public WindowsMsgHolder(View view) {
            super(view);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            msg_windows_content = (TextView) view.findViewById(R.id.msg_windows_content);
        }

        public void bindView(int position, final MessageModel liveMessage) {
            // Same 300-second gap rule as the other rows. Here the time TextView itself is hidden,
            // since this layout has no wrapping container.
            if (position == 0 || liveMessage.getCreated() - userList.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.getTimeTips2(liveMessage.getCreated() * 1000L);
                chat_time.setVisibility(View.VISIBLE);
                chat_time.setText(time);
            } else {
                chat_time.setVisibility(View.GONE);
            }
            msg_windows_content.setText(liveMessage.getContent());
        }
    }

    /**
     * Row for msgType 1. It shows the sender's profile card, call button and specialty tags, plus
     * one content panel picked by the message type: voice, live tile, generating spinner, finished
     * video, or a text bubble. It also handles taps on the card, avatar, call button and live
     * tile.
     */
    private class LawyerMsgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set from the message in bindView and read later by onClick and the media-item listener.
         * Each tap acts on the sender of the row as it was last bound.
         */
        private User user;
        private TextView chat_time;
        private TextView msg_lawyer_content;
        private RoundedImageView user_avatar;
        private TextView msg_lawyer_name;
        private FlowLayout flSpecialty;
        private TextView msg_lawyer_practising;
        private TextView msg_lawyer_location;
        private RelativeLayout msg_call_ll;
        private LinearLayout msg_lawyer_ll;
        private TextView call_price;
        private TextView elite_star;
        private RatingBar star;
        private ImageView msg_call_win_img;
        private RoundedImageView video_generated;
        private RelativeLayout  video_generated_living_ll,video_success_rl;
        private LinearLayout video_generated_ll;
        private ImageView video_group_loading;
        private LinearLayout msg_other_content_ll;
        private TextView msg_other_content,other_name;
        private LinearLayout msg_other_ll;
        /**
         * The live attached to the most recent bind of a type-4 message. It is left unchanged when
         * a later bind has a different type.
         */
        private Live live;
        /**
         * Passed to the list video utility as the tag for players this holder registers.
         * LawyerMyMsgHolder uses the same value.
         */
        public static final String TAG = "RecyclerView2List";

        private FrameLayout list_item_container;
        private ImageView listItemBtn;
        private TextView media_tag;
        private ImageView upRoundImageView;
        private Media media;
        private ImageView imageView;
        private TextView duration_tv;
        private RecyclerView recycler_view;
        /**
         * A new adapter is built on every bind that has media, so item clicks always use the
         * current row's list.
         */
        private MessageMediaAdapter messageMediaAdapter;
        /**
         * Copied from the outer adapter when the holder is created. It must be non-null before a
         * finished-video message is bound.
         */
        private MyListVideoUtil listVideoUtil;

        private LinearLayout group_msg_bg_ll;
        private AutoSplitTextView msg_user_content;
        private RelativeLayout group_msg_video_rl;

        //语音
        private LinearLayout id_recorder_length;
        private ImageView id_recorder_time_red;
        private TextView id_recorder_time;
        private View id_recorder_anim;
        /**
         * Voice-bar width bounds in pixels, taken from the screen width in the constructor: 15%
         * for the base and 70% for the scaling factor.
         */
        private int mMinItemWidth;
        private int mMaxIItemWidth;

        /**
         * Finds all views, attaches this holder as the click handler for the call button, card,
         * avatar and live tile, and works out the voice-bar width bounds once per holder.
         */
        public LawyerMsgHolder(View view,MyListVideoUtil listVideoUtil) {
            super(view);
            this.listVideoUtil=listVideoUtil;
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            msg_lawyer_content = (TextView) view.findViewById(R.id.msg_lawyer_content);
            user_avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            msg_lawyer_name = (TextView) view.findViewById(R.id.msg_lawyer_name);
            flSpecialty = (FlowLayout) view.findViewById(R.id.msg_lawyer_tag);
            msg_lawyer_practising = (TextView) view.findViewById(R.id.msg_lawyer_practising);
            msg_lawyer_location = (TextView) view.findViewById(R.id.msg_lawyer_location);
            msg_call_ll = (RelativeLayout) view.findViewById(R.id.msg_call_ll);
            msg_lawyer_ll = (LinearLayout) view.findViewById(R.id.msg_lawyer_ll);
            call_price = (TextView) view.findViewById(R.id.call_price);
            elite_star = (TextView) view.findViewById(R.id.elite_star);
            star = (RatingBar) view.findViewById(R.id.star);
            msg_call_win_img = (ImageView) view.findViewById(R.id.msg_call_win_img);
            video_generated = (RoundedImageView) view.findViewById(R.id.video_generated);
            video_generated_living_ll = (RelativeLayout) view.findViewById(R.id.video_generated_living_ll);
            video_success_rl = (RelativeLayout) view.findViewById(R.id.video_success_rl);
            video_generated_ll = (LinearLayout) view.findViewById(R.id.video_generated_ll);
            video_group_loading = (ImageView) view.findViewById(R.id.video_group_loading);
            msg_other_content_ll = (LinearLayout) view.findViewById(R.id.msg_other_content_ll);
            msg_other_content = (TextView) view.findViewById(R.id.msg_other_content);
            other_name = (TextView) view.findViewById(R.id.other_name);
            msg_other_ll = (LinearLayout) view.findViewById(R.id.msg_other_ll);

            // Each of these four views sends its taps to onClick below, which tells them apart by
            // view id.
            msg_call_ll.setOnClickListener(this);
            msg_lawyer_ll.setOnClickListener(this);
            user_avatar.setOnClickListener(this);
            video_generated_living_ll.setOnClickListener(this);

            list_item_container = (FrameLayout) view.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) view.findViewById(R.id.list_item_btn);
            media_tag = (TextView) view.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) view.findViewById(R.id.upRoundImageView);
            // This cover ImageView is created in code and not taken from the layout. It is handed
            // to listVideoUtil as the cover for the video player in this row.
            imageView = new ImageView(context);
            duration_tv = (TextView) view.findViewById(R.id.duration_tv);
            recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
            // The media list inside the card scrolls sideways.
            LinearLayoutManager    layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);

            group_msg_bg_ll = (LinearLayout) view.findViewById(R.id.group_msg_bg_ll);
            msg_user_content = (AutoSplitTextView) view.findViewById(R.id.msg_user_content);
            group_msg_video_rl = (RelativeLayout) view.findViewById(R.id.group_msg_video_rl);

            //语音
            id_recorder_length = (LinearLayout) view.findViewById(R.id.id_recorder_length);
            id_recorder_anim = view.findViewById(R.id.id_recorder_anim);
            id_recorder_time = (TextView) view.findViewById(R.id.id_recorder_time);
            id_recorder_time_red = (ImageView) view.findViewById(R.id.id_recorder_time_red);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // On a 1080-pixel-wide screen, mMaxIItemWidth is 756 and mMinItemWidth is 162. The
            // (int) cast drops any fraction.
            mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.7f);
            mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
        }

        /**
         * First shows the time header, avatar and profile card, and attaches the media strip. Then
         * it picks one content panel: type 9 returns early with a voice bar, type 4 shows the live
         * tile, type 5 shows the spinner, other non-zero types show the finished video, and type 0
         * shows the text bubble.
         */
        public void bindView(final int position, final MessageModel userMsg) {
            if (position == 0 || userMsg.getCreated() - userList.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.getTimeTips2(userMsg.getCreated() * 1000L);
                chat_time.setVisibility(View.VISIBLE);
                chat_time.setText(time);
            } else {
                chat_time.setVisibility(View.GONE);
            }
            // The tag records which thumbnail this avatar was bound for, as it does in the user
            // row.
            user_avatar.setTag(userMsg.getUser().getAvatarThubmnail());
            AppUtils.showTagCircleAvatar(context, user_avatar, userMsg.getUser().getAvatarThubmnail(),
                    userMsg.getUser().getGender(),userMsg.getUser().getVerifiedStatus());
            // Everything that reads the sender's profile is grouped here. When there is no sender,
            // the card keeps whatever the recycled view last showed.
            if (userMsg.getUser() != null){
                user = userMsg.getUser();
                // Only the value 1 shows the msg_call_win_img badge. Any other value hides it.
                if(userMsg.getIsBill() == 1){
                    msg_call_win_img.setVisibility(View.VISIBLE);
                }else{
                    msg_call_win_img.setVisibility(View.GONE);
                }
                msg_other_content_ll.setVisibility(View.GONE);
                msg_other_ll.setVisibility(View.VISIBLE);
                msg_lawyer_name.setText(TextUtils.isEmpty(user.getNickName()) ? "" : user.getNickName());
                star.setStar(user.getStar());
                // Shows the same star value both as a number and on the rating bar.
                elite_star.setText(user.getStar()+"");  //星级
                // An empty tag string clears the FlowLayout, so tags from a recycled row do not
                // remain.
                if (!TextUtils.isEmpty(user.getTags())) {
                    AppUtils.setSpecialtyThree(flSpecialty, user.getTags(), context);
                } else {
                    flSpecialty.removeAllViews();
                }
                // An empty resume hides the text view. 暂无介绍 is set anyway, but it is not visible.
                if (!TextUtils.isEmpty(user.getResume())) {
                    msg_lawyer_content.setVisibility(View.VISIBLE);
                    msg_lawyer_content.setText(user.getResume());
                }else{
                    msg_lawyer_content.setVisibility(View.GONE);
                    msg_lawyer_content.setText("暂无介绍");
                }

                msg_lawyer_practising.setText("执业" + user.getSeniority() + "年");
                msg_lawyer_location.setText(TextUtils.isEmpty(user.getLocation()) ? ""
                        : user.getLocation());
                // A charge of 50 shows 50元 / 分钟. A charge of 0 or less leaves the price blank.
                call_price.setText(user.getCharge() > 0 ? user.getCharge() + "元 / 分钟" : "");
            }
            // With no media list, the adapter is set to null so the strip does not keep a previous
            // row's items.
            if(userMsg.getAudiovisualList() != null && userMsg.getAudiovisualList().size() > 0){
                messageMediaAdapter = new MessageMediaAdapter(context,userMsg.getAudiovisualList());
                recycler_view.setAdapter(messageMediaAdapter);
                messageMediaAdapter.setOnItemClickListener(new MessageMediaAdapter.OnMediaItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // The click handler reads the signed-in user at tap time, not at bind
                        // time. Whichever item in the strip is tapped, it opens the sender's
                        // profile, with isSelf true only when the sender is the viewer.
                        final User bean = AccountManager.getInstance().getCurrentUser();
                        // Runs before any navigation, even when nobody is signed in.
                        playMediaListener.clickPlayMedia();
                        // A signed-out viewer still goes to the profile. The user field is used
                        // here before its null check further down.
                        if (bean == null) {
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) user.getuId());
                            intent.putExtra("nickname", user.getRealName());
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                            return;
                        }
                        // Reached only for signed-in viewers. Without a bound sender there is no
                        // profile to open.
                        if (user == null) {
                            return;
                        }
                        //点击了我,自己跳转到自己
                        if (user.getuId() == bean.getuId()) {
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) user.getuId());
                            intent.putExtra("nickname", user.getRealName());
                            intent.putExtra("isSelf", true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) user.getuId());
                            intent.putExtra("nickname", user.getRealName());
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                recycler_view.setAdapter(null);
            }

            // Type 9 shows the voice panel and returns before the other type checks, so none of
            // the other panels are set up. Without answer media, only the early return happens.
            if(userMsg.getType() == 9){//语音
                if(userMsg.getAnswer() != null){
                    media = userMsg.getAnswer();
                    group_msg_video_rl.setVisibility(View.VISIBLE);
                    group_msg_bg_ll.setVisibility(View.GONE);
                    video_generated_ll.setVisibility(View.GONE);
                    video_generated_living_ll.setVisibility(View.GONE);
                    video_success_rl.setVisibility(View.GONE);

                    // The red marker is INVISIBLE rather than GONE once the media has been played,
                    // so the bar's layout does not shift.
                    if(media.getPlayTotal()>0) {
                        id_recorder_time_red.setVisibility(View.INVISIBLE);
                    } else {
                        id_recorder_time_red.setVisibility(View.VISIBLE);
                    }

                    // Shows the duration rounded to whole seconds, followed by a double-quote
                    // mark: 12.6 shows as 13".
                    id_recorder_time.setText(Math.round((double) media.getAvDuration()) + "\"");
                    ViewGroup.LayoutParams lParams = id_recorder_length.getLayoutParams();
                    // Duration adds width in steps of mMaxIItemWidth/60 and stops growing above
                    // 28. On a 1080-pixel screen, 10 seconds gives 162 + 12.6 × 10 = 288 pixels,
                    // and 40 seconds is treated as 28, giving 514.
                    if (media.getAvDuration()>28){
                        lParams.width = (int) (mMinItemWidth + mMaxIItemWidth
                                / 60f * 28);
                    }else {
                        lParams.width = (int) (mMinItemWidth + mMaxIItemWidth
                                / 60f * media.getAvDuration());
                    }
                    id_recorder_length.setLayoutParams(lParams);

                    // The listener captures the media and position from this bind, so after a
                    // rebind the tap reports the new row's values.
                    id_recorder_length.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerOnItemClickListener.onItemClick(v, media, position);
                        }
                    });
                }
                return;
            }

            // Non-zero types other than 9 choose among the live tile, the generating spinner and
            // the finished video. Type 0 shows the text bubble.
            if (userMsg.getType() != 0) {
                if (userMsg.getType() == 4) {
                    // Stores the live so onClick and checkLiveIsClose can use it later. The cover
                    // image is loaded only when a live is present.
                    live = userMsg.getLive();
                    // Attaches the message sender as publisher. onClick opens the live only when a
                    // publisher is set.
                    if (live != null && userMsg.getUser() != null)
                        live.setPublisher(userMsg.getUser());
                    group_msg_video_rl.setVisibility(View.GONE);
                    group_msg_bg_ll.setVisibility(View.GONE);
                    video_generated_ll.setVisibility(View.GONE);
                    video_generated_living_ll.setVisibility(View.VISIBLE);
                    video_success_rl.setVisibility(View.GONE);
                    if (live != null)
                        AppUtils.showRadiusImage(context, video_generated, live.getCoverUrl());
                }else if(userMsg.getType() == 5){//直播生成中，或视频生成中
                    // Shows the generating panel and starts a linear rotation on the loading icon.
                    // A new animation is loaded on every bind.
                    group_msg_video_rl.setVisibility(View.GONE);
                    group_msg_bg_ll.setVisibility(View.GONE);
                    video_generated_ll.setVisibility(View.VISIBLE);
                    video_generated_living_ll.setVisibility(View.GONE);
                    video_success_rl.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotating);
                    //使用ImageView显示动画
                    animation.setInterpolator(new LinearInterpolator());
                    video_group_loading.startAnimation(animation);
                }else{
                    // Any other non-zero type with answer media shows the finished-video panel.
                    // Without answer media, the panels keep their recycled visibility.
                    if (userMsg.getAnswer() != null){
                        media=userMsg.getAnswer();
                        if(media !=null){
                            group_msg_video_rl.setVisibility(View.GONE);
                            group_msg_bg_ll.setVisibility(View.GONE);
                            video_generated_ll.setVisibility(View.GONE);
                            video_generated_living_ll.setVisibility(View.GONE);
                            video_success_rl.setVisibility(View.VISIBLE);

                            // CENTER_CROP fills the cover frame, cropping the image rather than
                            // letterboxing it.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            AppUtils.showImageNewBG(context,imageView,media.getCoverUrl());
                            // Registers this row's cover and controls with the list video utility,
                            // keyed by adapter position and TAG.
                            listVideoUtil.addVideoPlayer(position, imageView, TAG, list_item_container, listItemBtn,media_tag,duration_tv,upRoundImageView,false);
                            if (!TextUtils.isEmpty(media.getTagName())){
                                media_tag.setText(media.getTagName());
                            }
                            // The tag text is filled in but the view is kept INVISIBLE, so it
                            // still takes up layout space.
                            media_tag.setVisibility(View.INVISIBLE);
                            // The duration in seconds is formatted by TimeUtils.secToTime.
                            duration_tv.setText(TimeUtils.secToTime(media.getAvDuration()));
                            listItemBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the full player only when the first playback URL is
                                    // non-empty, passing the whole Media as the playMedia extra.
                                    if (!TextUtils.isEmpty(media.getAvUrl(0))) {
                                        Intent intent=new Intent(context, PlayEmptyControlActivity.class);
                                        intent.putExtra("playMedia", media);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                // Type 0 shows only the text bubble. Content is written only when it is non-empty,
                // so empty content leaves the bubble's previous text in place.
                if (userMsg.getAnswer() != null){
                    media=userMsg.getAnswer();
                    group_msg_video_rl.setVisibility(View.GONE);
                    group_msg_bg_ll.setVisibility(View.VISIBLE);
                    video_generated_ll.setVisibility(View.GONE);
                    video_generated_living_ll.setVisibility(View.GONE);
                    video_success_rl.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(userMsg.getContent())){
                        msg_user_content.setText(userMsg.getContent());
                    }
                }
            }

        }

        @Override
        public void onClick(View v) {
            // The signed-in user is read on every tap. Each branch checks for null before using
            // it, except the profile branch, which sends signed-out viewers to the profile page.
            final User bean = AccountManager.getInstance().getCurrentUser();
            switch (v.getId()) {
                // The call button's order matters. clickPlayMedia runs first, then signed-out
                // viewers are sent to login, and checked accounts get the no_jumplawyer message.
                // Only then does the self check allow a one-to-one dialog with the sender's id.
                case R.id.msg_call_ll://打电话
                    playMediaListener.clickPlayMedia();
                    if (bean == null) {
                        context.startActivity(new Intent(context, LoginActy.class));
                        return;
                    }
                    if (bean.isChecked()) {
                        ToastUtils.show(context, context
                                .getResources().getString(R.string.no_jumplawyer));
                        return;
                    }
                    // Compares ids: a different user opens One2OneStartDialog with the sender's id
                    // and 1, while the viewer's own row only shows a toast.
                    if(user.getuId()!=bean.getuId()){
                        new One2OneStartDialog(context, (int) user.getuId(),1).show();
                    }else{
                        ToastUtils.show(context, "不能与自己发起直连");
                    }
                    break;
                // The card and the avatar share this branch. It opens the sender's profile,
                // setting isSelf when the signed-in viewer is the sender.
                case R.id.msg_lawyer_ll:
                case R.id.avatar:
                    playMediaListener.clickPlayMedia();
                    if (bean == null) {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                        return;
                    }
                    if (user == null) {
                        return;
                    }
                    //点击了我,自己跳转到自己
                    if (user.getuId() == bean.getuId()) {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", true);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", false);
                        context.startActivity(intent);
                    }
                    break;
                // The live tile needs a signed-in viewer and a live with a publisher. The server
                // check then decides whether the live screen opens.
                case R.id.video_generated_living_ll:
                    if (bean == null) {
                        context.startActivity(new Intent(context, LoginActy.class));
                        return;
                    }
                    // Sends the sender's id, cast to int, as the lawyerId to check. The live
                    // itself is passed through the tappedLive capture below.
                    if (live != null && live.getPublisher() != null)
                        checkLiveIsClose((int) user.getuId());
                    break;
            }
        }

        /**
         * 查询直播是否已关闭
         */
        private void checkLiveIsClose(final int lawyerId) {
            // Asks the server whether the sender's live is closed. A positive result shows a
            // toast; zero or less opens LiveMemberActy with the live that was bound at tap time.
            final Live tappedLive = live;
            Map<String, String> params = new HashMap<String, String>();
            params.put("lawyerId", String.valueOf(lawyerId));
            // The request is asynchronous, and the callback may arrive after this holder has been
            // rebound. That is why the live is captured in a local variable first.
            HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CHECK_LIVEISON, params, new ResultCallback<AbsResponse<Integer>>() {
                // Errors are ignored, so a failed check neither opens the live nor shows a
                // message.
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(AbsResponse<Integer> response) {
                    // Acts only on a successful response with non-null data. Anything else does
                    // nothing.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        int isClosed = response.getData();
                        // Any positive integer counts as closed and shows the "video generating"
                        // toast.
                        if (isClosed > 0) {
                            ToastUtils.show(context, "视频生成中，请稍后再试");
                        } else {
                            Intent intent = new Intent(context, LiveMemberActy.class);
                            Bundle bundle = new Bundle();
                            // Uses the live that was bound when the tap was made.
                            bundle.putSerializable("liveInfo", tappedLive);
                            intent.putExtra("liveBundle", bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Row for msgType 2. It shows the avatar, time header and a content panel, like the lawyer
     * row, but without the profile card. Types 4 and 5 both show the spinner, and long-pressing
     * the finished video reports the bound message.
     */
    private class LawyerMyMsgHolder extends RecyclerView.ViewHolder {
        private TextView chat_time;
        private LinearLayout chat_time_ll;
        private RoundedImageView user_avatar;
        private ImageView msg_call_win_img;
        private RelativeLayout video_success_rl;
        private LinearLayout video_generated_ll;
        private ImageView video_group_loading;
        private Live live;

        public static final String TAG ="RecyclerView2List";
        /**
         * Copied once from the outer adapter in the constructor, just as in the lawyer row.
         */
        private MyListVideoUtil listVideoUtil;
        private FrameLayout list_item_container;
        private ImageView imageView;
        private ImageView listItemBtn;
        private TextView media_tag;
        private ImageView upRoundImageView;
        private Media media;
        private TextView duration_tv;

        private LinearLayout group_msg_bg_ll;
        private AutoSplitTextView msg_user_content;
        private RelativeLayout group_msg_video_rl;

        //语音
        private LinearLayout id_recorder_length_self;
        private ImageView id_recorder_time_red;
        private TextView id_recorder_time;
        private View id_recorder_anim;
        private int mMinItemWidth;
        private int mMaxIItemWidth;
        /**
         * The message from the latest bind, read by the long-press handler so it always reports
         * the message the row currently shows.
         */
        private MessageModel messageModel;

        /**
         * Finds the views, adds the long-press handler to the finished-video panel, and works out
         * the same 15% and 70% voice-bar bounds as the lawyer row.
         */
        public LawyerMyMsgHolder(View view,MyListVideoUtil listVideoUtil) {
            super(view);
            this.listVideoUtil=listVideoUtil;
            chat_time_ll = (LinearLayout) view.findViewById(R.id.chat_time_ll);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            user_avatar = (RoundedImageView) view.findViewById(R.id.avatar);
            list_item_container = (FrameLayout) view.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) view.findViewById(R.id.list_item_btn);
            media_tag = (TextView) view.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) view.findViewById(R.id.upRoundImageView);
            // A code-created cover view, handed to listVideoUtil for this row's player in the same
            // way as in the lawyer row.
            imageView = new ImageView(context);
            duration_tv = (TextView) view.findViewById(R.id.duration_tv);
            msg_call_win_img = (ImageView) view.findViewById(R.id.msg_call_win_img);
            video_success_rl = (RelativeLayout) view.findViewById(R.id.video_success_rl);
            //生成中
            video_generated_ll = (LinearLayout) view.findViewById(R.id.video_generated_ll);
            video_group_loading = (ImageView) view.findViewById(R.id.video_group_loading);
            // The handler reads mOnLongItemClickListener when it fires, so a listener set after
            // the holder was created still gets the event.
            video_success_rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnLongItemClickListener!=null){
                        // Uses getAdapterPosition at press time, not the bind position, so inserts
                        // or removals since binding are reflected.
                        mOnLongItemClickListener.onLongItemClick(v,messageModel,getAdapterPosition());
                    }
                    // Returns true even without a listener, which consumes the long press so no
                    // normal click follows it.
                    return true;
                }
            });
            group_msg_bg_ll = (LinearLayout) view.findViewById(R.id.group_msg_bg_ll);
            msg_user_content = (AutoSplitTextView) view.findViewById(R.id.msg_user_content);
            group_msg_video_rl = (RelativeLayout) view.findViewById(R.id.group_msg_video_rl);
            //语音
            id_recorder_length_self = (LinearLayout) view.findViewById(R.id.id_recorder_length_self);
            id_recorder_anim = view.findViewById(R.id.id_recorder_anim);
            id_recorder_time = (TextView) view.findViewById(R.id.id_recorder_time);
            id_recorder_time_red = (ImageView) view.findViewById(R.id.id_recorder_time_red);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.7f);
            mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
        }

        /**
         * Stores the message for long-press, then shows the time header, badge and avatar. Like
         * the lawyer row, type 9 returns early with a voice bar, and other non-zero types choose
         * between the spinner and the finished video.
         */
        public void bindView(final int position, final MessageModel userMsg) {
            // Set first so the long-press handler never reports a message from an earlier bind.
            this.messageModel=userMsg;
            if (position == 0 || userMsg.getCreated() - userList.get(position - 1).getCreated() > 300) {
                String time = TimeUtils.getTimeTips2(userMsg.getCreated() * 1000L);
                chat_time_ll.setVisibility(View.VISIBLE);
                chat_time.setText(time);
            } else {
                chat_time_ll.setVisibility(View.GONE);
            }
            // Only isBill value 1 shows the badge, as in the lawyer row.
            if(userMsg.getIsBill() == 1){
                msg_call_win_img.setVisibility(View.VISIBLE);
            }else{
                msg_call_win_img.setVisibility(View.GONE);
            }
            user_avatar.setTag(userMsg.getUser().getAvatarThubmnail());
            AppUtils.showTagCircleAvatar(context, user_avatar, userMsg.getUser().getAvatarThubmnail(),
                    userMsg.getUser().getGender(),userMsg.getUser().getVerifiedStatus());

            // Same voice-bar sizing as the lawyer row, but applied to id_recorder_length_self. It
            // returns before the other panels are touched.
            if(userMsg.getType() == 9){
                if(userMsg.getAnswer() != null){
                    media = userMsg.getAnswer();
                    group_msg_video_rl.setVisibility(View.VISIBLE);
                    group_msg_bg_ll.setVisibility(View.GONE);
                    video_generated_ll.setVisibility(View.GONE);
                    video_success_rl.setVisibility(View.GONE);
                    if(media.getPlayTotal()>0) {
                        id_recorder_time_red.setVisibility(View.INVISIBLE);
                    } else {
                        id_recorder_time_red.setVisibility(View.VISIBLE);
                    }

                    id_recorder_time.setText(Math.round((double) media.getAvDuration()) + "\"");
                    // The 28-second cap and the mMaxIItemWidth/60 step match the lawyer row. On a
                    // 1080-pixel screen, 5 seconds gives 162 + 63 = 225 pixels.
                    ViewGroup.LayoutParams lParams = id_recorder_length_self.getLayoutParams();
                    if (media.getAvDuration()>28){
                        lParams.width = (int) (mMinItemWidth + mMaxIItemWidth
                                / 60f * 28);
                    }else {
                        lParams.width = (int) (mMinItemWidth + mMaxIItemWidth
                                / 60f * media.getAvDuration());
                    }
                    id_recorder_length_self.setLayoutParams(lParams);

                    id_recorder_length_self.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the media and the bind-time position to the shared
                            // item-click listener.
                            recyclerOnItemClickListener.onItemClick(v, media, position);
                        }
                    });
                }
                return;
            }
            // In this row, a type-4 message has no live tile. It shares the spinner with type 5.
            if (userMsg.getType() != 0) {
                // Shows the generating panel and starts a fresh linear rotation on every bind.
                if(userMsg.getType() == 5 || userMsg.getType() == 4){//直播生成中，或视频生成中
                    group_msg_video_rl.setVisibility(View.GONE);
                    group_msg_bg_ll.setVisibility(View.GONE);
                    video_generated_ll.setVisibility(View.VISIBLE);
                    video_success_rl.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rotating);
                    //使用ImageView显示动画
                    animation.setInterpolator(new LinearInterpolator());
                    video_group_loading.startAnimation(animation);
                }else{
                    // Other non-zero types with answer media register the finished video with
                    // listVideoUtil, and the play button opens the full player when the first URL
                    // is non-empty.
                    if (userMsg.getAnswer() != null) {
                        media = userMsg.getAnswer();
                        if(media !=null){
                            group_msg_video_rl.setVisibility(View.GONE);
                            group_msg_bg_ll.setVisibility(View.GONE);
                            video_generated_ll.setVisibility(View.GONE);
                            video_success_rl.setVisibility(View.VISIBLE);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            AppUtils.showImageNewBG(context, imageView, media.getCoverUrl());
                            // Registered under the same TAG string as the lawyer row, keyed by
                            // this row's position.
                            listVideoUtil.addVideoPlayer(position, imageView, TAG, list_item_container, listItemBtn, media_tag, duration_tv, upRoundImageView,false);
                            if (!TextUtils.isEmpty(media.getTagName())) {
                                media_tag.setText(media.getTagName());
                            }
                            media_tag.setVisibility(View.INVISIBLE);
                            duration_tv.setText(TimeUtils.secToTime(media.getAvDuration()));
                            listItemBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(media.getAvUrl(0))) {
                                        Intent intent = new Intent(context, PlayEmptyControlActivity.class);
                                        intent.putExtra("playMedia", media);
                                        context.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }

            } else {
                // Type 0 with answer media shows the text bubble. Empty content leaves the
                // bubble's previous text.
                if (userMsg.getAnswer() != null) {
                    media = userMsg.getAnswer();
                    group_msg_video_rl.setVisibility(View.GONE);
                    group_msg_bg_ll.setVisibility(View.VISIBLE);
                    video_generated_ll.setVisibility(View.GONE);
                    video_success_rl.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(userMsg.getContent())) {
                        msg_user_content.setText(userMsg.getContent());
                    }
                }
            }
        }
    }

    /**
     * Public and null by default. Only LawyerMyMsgHolder's finished-video panel calls it, after a
     * null check.
     */
    public MessageChatGroupAdapter.OnRecyclerViewLongItemClickListener mOnLongItemClickListener = null;

    /**
     * Receives the long-pressed view, the bound MessageModel as an Object, and the adapter
     * position at press time.
     */
    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(View view, Object data, int position);
    }

    /**
     * Can be called at any time; existing holders read the field when the long press happens.
     */
    public void setmOnLongItemClickListener(MessageChatGroupAdapter.OnRecyclerViewLongItemClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }

    /**
     * The owner's hook for media actions. This adapter calls clickPlayMedia before the call and
     * profile navigations.
     */
    public interface OnClickPlayMediaListener{
        /**
         * Called with no arguments from LawyerMsgHolder, before the call dialog and profile pages.
         */
        void clickPlayMedia();
        void clickPlayMediaPosition(int position,Media media, Map<Object, Object> map);
    }
}
