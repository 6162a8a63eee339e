/*
 * Binds a list of IssueList items, each wrapping an Issue, into load-more RecyclerView rows. Each
 * row shows the question text, an earnest-money badge, the law tag, the sender, the location, the
 * creation time and a horizontal strip of answer media. onCreateItemViewHolder inflates one layout
 * and builds a MediaViewHolder that looks up every child view once; onBindItemViewHolder hands the
 * wrapped Issue to that holder's bindView, which sets texts and visibilities from the Issue and
 * from the logged-in user in AccountManager. Taps on a row's regions reach the holder's onClick,
 * which opens login, chat, media-detail, call or profile screens and first notifies the registered
 * OnClickPlayMediaListener on several paths. The outer Activity, listener and MyListVideoUtil are
 * shared by all holders.
 */
package com.garritia.lvdou.ui.adapter.quesition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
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

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.adapter.LawyerListMediaAdapter;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的法律提问
 *
 */

public class ContentUserAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {
    /**
     * Used by the holders as the context for view creation, resources, toasts and every
     * startActivity call.
     */
    public Activity activity;
    /**
     * Set through setOnClickPlayMediaListener and read by the holders' click paths without a null
     * check, so register it before rows can be tapped.
     */
    OnClickPlayMediaListener playMediaListener;
    /**
     * Read only in onCreateItemViewHolder, so each holder gets the value set when it was created;
     * call setListVideoUtil before the first rows are built for them to receive it.
     */
    private MyListVideoUtil listVideoUtil;
    public ContentUserAdapter(Activity activity) {
        this.activity= activity;
    }
    /**
     * bind holder with item
     *
     * @param bindHolder
     * @param position
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder bindHolder, int position) {
        ((MediaViewHolder) bindHolder).bindView(position, getItem(position).getIssue(), this.activity);
    }

    /**
     * create item view
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_user, parent, false);
        // The current listVideoUtil is captured here, so later setListVideoUtil calls do not reach
        // holders that already exist.
        return new MediaViewHolder(view,listVideoUtil);
    }

    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    /**
     * Inner, non-static class so it can read the adapter's activity and playMediaListener. Each
     * instance keeps the Issue it last bound in issue, plus medias and user taken from that
     * Issue's live list, so onClick acts on the data of the row as currently bound.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public static final String TAG ="RecyclerView2List";
        private ImageView listItemBtn;
        private FrameLayout list_item_container;
        private TextView titleTv;
        private TextView item_user_content_tag;
        private TextView item_user_content_from;
        private TextView content_user_address;
        private TextView content_user_line;
        private TextView content_user_time;
        private RecyclerView recycler_view;
        private LinearLayout recycler_view_rl;
        private RoundedImageView avatar;
        private RelativeLayout lawyer_msg_rl;
        /**
         * Answer media shown in the horizontal strip; the video_rl click reads its first element.
         */
        private ArrayList<Media> medias;
        private LawyerListMediaAdapter adapter;
        private TextView item_content_user_lawyers;
        private TextView item_content_user_lawyers_num;
        private FlowLayout item_content_user_tag;
        private RelativeLayout video_rl;
        private LinearLayout item_content_user_ll;
        private RelativeLayout rl_user_avatar;
        private TextView playerName;
        private RelativeLayout callRl;
        private TextView callPrice;
        private LinearLayout user_question_ll;
        private RelativeLayout item_content_user_lawyer_rl;
        private TextView media_tag;
        /**
         * Owner of the first answer media; the call and profile click paths use its uId and real
         * name.
         */
        private User user;
        private ImageView imageView;
        private ImageView upRoundImageView;
        private Issue issue;
        private TextView item_content_user_line;
        private MyListVideoUtil listVideoUtil;
        private List<Bill> billList;
        private TextView duration_tv;
        private TextView item_user_content_money;


        /**
         * initView runs before listVideoUtil is stored; it reads the outer activity, not this
         * field.
         */
        public MediaViewHolder(View itemView, MyListVideoUtil listVideoUtil) {
            super(itemView);
            initView();
            this.listVideoUtil=listVideoUtil;

        }

        /**
         * Looks up each child view once per holder so that bindView only sets values; imageView is
         * created with the activity instead of being found in the layout.
         */
        private void initView() {
            titleTv= (TextView) itemView.findViewById(R.id.title_tv);
            item_user_content_tag= (TextView) itemView.findViewById(R.id.item_user_content_tag);
            item_user_content_from= (TextView) itemView.findViewById(R.id.item_user_content_from);
            content_user_address= (TextView) itemView.findViewById(R.id.content_user_address);
            content_user_line= (TextView) itemView.findViewById(R.id.content_user_line);
            content_user_time= (TextView) itemView.findViewById(R.id.content_user_time);
            user_question_ll= (LinearLayout) itemView.findViewById(R.id.user_question_ll);
            video_rl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            list_item_container = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            imageView = new ImageView(activity);
            duration_tv = (TextView) itemView.findViewById(R.id.duration_tv);
            item_user_content_money= (TextView) itemView.findViewById(R.id.item_user_content_money);
            recycler_view_rl= (LinearLayout) itemView.findViewById(R.id.recycler_view_rl);
            recycler_view= (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // Horizontal orientation so the answer media scroll sideways within one row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(linearLayoutManager);
            item_content_user_lawyer_rl= (RelativeLayout) itemView.findViewById(R.id.item_content_user_lawyer_rl);
            avatar= (RoundedImageView) itemView.findViewById(R.id.avatar);
            lawyer_msg_rl= (RelativeLayout) itemView.findViewById(R.id.lawyer_msg_rl);
            rl_user_avatar= (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            item_content_user_tag=  (FlowLayout) itemView.findViewById(R.id.item_content_user_tag);
            playerName= (TextView) itemView.findViewById(R.id.player_name);
            callRl= (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callPrice= (TextView) itemView.findViewById(R.id.call_price);
            item_content_user_ll= (LinearLayout) itemView.findViewById(R.id.item_content_user_ll);
            item_content_user_lawyers= (TextView) itemView.findViewById(R.id.item_content_user_lawyers);
            item_content_user_lawyers_num= (TextView) itemView.findViewById(R.id.item_content_user_lawyers_num);
            item_content_user_line= (TextView) itemView.findViewById(R.id.item_content_user_line);

            // All six regions share this holder's onClick, which dispatches on the view id.
            callRl.setOnClickListener(this);
            item_content_user_ll.setOnClickListener(this);
            lawyer_msg_rl.setOnClickListener(this);
            rl_user_avatar.setOnClickListener(this);
            user_question_ll.setOnClickListener(this);
            video_rl.setOnClickListener(this);
        }
        /**
         * The listener is notified and media_tag shown before the fast-click check, so both happen
         * even for a filtered tap; only the MediaDetailActy launch is skipped. That screen
         * receives the media id as string_data and 1 as where_jump_mediadetail.
         */
        public void JumpToMediaDetialAct(String avId) {
            playMediaListener.clickPlayMedia();
            media_tag.setVisibility(View.VISIBLE);
            if (FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            }

            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data",avId);
            intent.putExtra("where_jump_mediadetail",1);
            itemView.getContext().startActivity(intent);
        }
        /**
         * Sets both the shown and the hidden case for each view on every call, because holders are
         * recycled across issues. The position argument is not read here.
         */
        public void bindView(int position, final Issue issue, final Activity activity) {
            this.issue = issue;
            // TextUtils.isEmpty treats null and empty content alike, and both clear the title in
            // the else branch.
            if (!TextUtils.isEmpty(issue.getContent())) {

                // Text is masked only when the issue carries earnest money and the current user is
                // not its sender; the sender sees the full text.
                if (issue.getEarnestMoneyAmountSum() > 0 && AccountManager.getInstance().getCurrentUserId() != issue.getSender().getuId()) {


                    // Example: a 40-character question becomes its first 25 characters plus the
                    // 10-character suffix, 35 characters in all, with 0 to 25 bold and 25 to 35
                    // gray.
                    if (issue.getContent().length() > 25) {
                        //截取前25个字,后面再拼接
                        String str = issue.getContent().substring(0, 25) + "...(付费-保密)";
                        SpannableStringBuilder span = new SpannableStringBuilder(str);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        span.setSpan(colorSpan, 25, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(styleSpan, 0, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleTv.setText(span);

                    } else {

                        // Example: a 10-character question is kept whole plus the suffix, 20
                        // characters in all, with 0 to 10 bold and 10 to 20 gray.
                        String str = issue.getContent() + "...(付费-保密)";
                        SpannableStringBuilder span = new SpannableStringBuilder(str);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        span.setSpan(colorSpan, issue.getContent().length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(styleSpan, 0, issue.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleTv.setText(span);

                    }

                } else {
                    titleTv.setText(issue.getContent());
                }


            } else {
                // Cleared explicitly so a recycled row does not keep the previous issue's title.
                titleTv.setText("");
            }


            // Badge style depends on the consulting state: states 1 and 3 get money_bg with the
            // earnest_money colour, and any other state gets the gray style. The amount is shown
            // after a yen sign, so 50 becomes ¥50.
            if(issue.getEarnestMoneyAmountSum() > 0){
                if(issue.getConsultingStates() != 1 && issue.getConsultingStates() != 3) {
                    item_user_content_money.setBackgroundResource(R.drawable.qus_money_un_bg);
                    item_user_content_money.setTextColor(activity.getResources().getColor(R.color.gray_text));
                }else {
                    item_user_content_money.setBackgroundResource(R.drawable.money_bg);
                    item_user_content_money.setTextColor(activity.getResources().getColor(R.color.earnest_money));
                }
                item_user_content_money.setVisibility(View.VISIBLE);
                item_user_content_money.setText("¥" + issue.getEarnestMoneyAmountSum());
            }else{
                item_user_content_money.setVisibility(View.GONE);
            }


            // The tag label is set to GONE when the issue has no law tag, so it takes no space.
            if(!TextUtils.isEmpty(issue.getLawTag())){
                item_user_content_tag.setVisibility(View.VISIBLE);
                item_user_content_tag.setText(issue.getLawTag());
            }else{
                item_user_content_tag.setVisibility(View.GONE);
            }
            // The nickname is replaced by a fixed paid-user label under the same rule as the
            // masked title: earnest money is present and the viewer is not the sender.
            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                if(issue.getEarnestMoneyAmountSum() > 0) {
                    if (AccountManager.getInstance().getCurrentUserId() != issue.getSender().getuId()) {
                        item_user_content_from.setText("来自：付费用户");
                    } else {
                        item_user_content_from.setText("来自：" + issue.getSender().getNickName());
                    }
                }else{
                    item_user_content_from.setText("来自：" + issue.getSender().getNickName());
                }
            }else {
                item_user_content_from.setText("");
            }

            // The separator line is shown and hidden together with the address, so no line is left
            // alone when there is no location.
            if(!TextUtils.isEmpty(issue.getLocation())) {
                content_user_line.setVisibility(View.VISIBLE);
                content_user_address.setVisibility(View.VISIBLE);
                content_user_address.setText(issue.getLocation());
            }else {
                content_user_address.setText("");
                content_user_line.setVisibility(View.GONE);
                content_user_address.setVisibility(View.GONE);
            }
            // TimeUtils.getTimeTips4 turns the created value into the row's time label.
            content_user_time.setText(TimeUtils.getTimeTips4(issue.getCreated()));


            // A live count of zero hides both the whole answer section and the media strip.
            if(issue.getLiveNum()==0){
                recycler_view.setVisibility(View.GONE);
                item_content_user_ll.setVisibility(View.GONE);

            }else {
                item_content_user_ll.setVisibility(View.VISIBLE);
                if (issue.getLatestExpertShort() != null) {
                    // With more than one unread item, 等 is appended to the expert's real name to
                    // mark that there are others; a blank real name hides the label in both
                    // branches.
                    if (issue.getUnReadNum() > 1) {
                        if(TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())){
                            item_content_user_lawyers.setVisibility(View.GONE);
                        }else {
                            item_content_user_lawyers.setText(issue.getLatestExpertShort().getRealName()+"等");
                            item_content_user_lawyers.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if(TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())){
                            item_content_user_lawyers.setVisibility(View.GONE);
                        }else {
                            item_content_user_lawyers.setText(issue.getLatestExpertShort().getRealName());
                            item_content_user_lawyers.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    item_content_user_lawyers.setVisibility(View.GONE);
                }

                // Paid issues count answers as replies and free ones as video answers, so 3 gives
                // "3个回复>" or "3个视频回答>".
                if(issue.getEarnestMoneyAmountSum() > 0){
                    item_content_user_lawyers_num.setText(issue.getLiveNum() + "个回复>");
                }else{
                    item_content_user_lawyers_num.setText(issue.getLiveNum() + "个视频回答>");
                }
                // video_rl is hidden on every bind that reaches this point; media are shown only
                // through the strip.
                video_rl.setVisibility(View.GONE);
                if (issue.getLiveList() != null) {
                    // The first media's user becomes the target of the call and profile clicks.
                    medias = issue.getLiveList();
                    if (medias.size() > 0) {
                        user = medias.get(0).getUser();
                        item_content_user_lawyer_rl.setVisibility(View.VISIBLE);
                        recycler_view.setVisibility(View.VISIBLE);
                        // A new LawyerListMediaAdapter is built on each bind, with 1 passed as its
                        // third argument.
                        adapter = new LawyerListMediaAdapter(activity,medias,1);
                        recycler_view.setAdapter(adapter);
                        adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                JumpToMediaDetialAct(String.valueOf(medias.get(position).getAvId()));
                            }
                        });
                        item_content_user_line.setVisibility(View.VISIBLE);

                    } else {
                        item_content_user_line.setVisibility(View.VISIBLE);
                        item_content_user_lawyer_rl.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);

                    }
                } else {
                    // item_content_user_line is left unchanged here, unlike the empty-list branch,
                    // which shows it.
                    item_content_user_lawyer_rl.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Null when nobody is logged in; each case below handles that.
            User currentUser = AccountManager.getInstance().getCurrentUser();
            Intent intent = null;
            switch (v.getId()) {
                // The listener is notified first. A guest is sent to LoginActy, a user whose
                // isChecked is true gets the no_jumplawyer toast, and otherwise a
                // One2OneStartDialog opens with the media owner's id, unless that owner is the
                // current user.
                case R.id.call_rl:  //点击直接发起通话
                    playMediaListener.clickPlayMedia();
                    if (currentUser==null){
                        activity.startActivity(new Intent(activity, LoginActy.class));
                    }else{
                        if (currentUser.isChecked()) {   //若是律师则不能直连
                            ToastUtils.show(activity, activity.getResources().getString(R.string.no_jumplawyer));
                            return;
                        }
                        if (currentUser.getuId() != user.getuId()) {
                            new One2OneStartDialog(activity, (int) user.getuId(), 1).show();
                        } else {
                            ToastUtils.show(activity, "不能与自己发起直连");
                            return;
                        }
                    }

                    break;
                // Both the answer section and the question area open the group chat. isSelf is 0
                // when the logged-in user sent the issue and 1 otherwise, guests included; the
                // issue and from=1 are passed along.
                case R.id.item_content_user_ll:
                case R.id.user_question_ll:
                    intent = new Intent(activity, MessageChatGroupActivity.class);
                    if (currentUser!=null&&currentUser.getuId()==issue.getSender().getuId()) {
                        intent.putExtra("isSelf",0);
                    } else {
                        intent.putExtra("isSelf",1);
                    }
                    intent.putExtra("issue",issue);
                    intent.putExtra("from",1);
                    activity.startActivity(intent);

                    break;
                // Opens the detail screen for the first answer media.
                case R.id.video_rl:
                    JumpToMediaDetialAct(String.valueOf(medias.get(0).getAvId()));
                    break;
                // Opens UserInfoActy for the first media's owner with type 1. isSelf is true only
                // when the logged-in user is that owner, and false for guests and for other users.
                case R.id.lawyer_msg_rl:
                case R.id.rl_user_avatar:
                    playMediaListener.clickPlayMedia();
                    if (currentUser == null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", false);
                    } else {
                        if (user.getuId() == currentUser.getuId()) {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) user.getuId());
                            intent.putExtra("nickname", user.getRealName());
                            intent.putExtra("isSelf", true);
                        } else {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("lawyerId", (int) user.getuId());
                            intent.putExtra("nickname", user.getRealName());
                            intent.putExtra("isSelf", false);
                        }
                    }
                    activity.startActivity(intent);
                    break;
            }
        }
    }
    /**
     * Implemented by the host; clickPlayMedia is called from a row's click paths before it
     * navigates or opens the call dialog.
     */
    public interface OnClickPlayMediaListener {
        void clickPlayMedia();
        void clickPlayMediaPosition(int position, Media media, Map<Object,Object> videoViewMap);
    }
    /**
     * Replaces any earlier listener; holders read the field when they are tapped, so existing rows
     * use the new one.
     */
    public void setOnClickPlayMediaListener(OnClickPlayMediaListener onPlayMediaListener) {
        this.playMediaListener = onPlayMediaListener;
    }

}
