/*
 * Shows the current user's questions as a load-more list. Each row shows the question text, tags,
 * fee, sender, place and time. Below that it shows the answer media: one video with the answering
 * user's card, or a horizontal strip with the names of the answering users. onCreateItemViewHolder
 * hands each holder the MyListVideoUtil set through setListVideoUtil. bindView stores the issue,
 * media list and answering user on the holder, and the holder's click handlers read them back
 * later. Clicks pause other playback through OnClickPlayMediaListener and then open detail,
 * profile, chat or a one-to-one call. Long presses are forwarded to
 * RecyclerViewLongItemClickListener.
 */
package com.garritia.lvdou.ui.adapter.quesition;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerViewLongItemClickListener;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.adapter.LawyerListMediaAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.utils.NotifyUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyQuestionAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {
    /**
     * Called on call, video, avatar and media clicks with no null check, so
     * setOnClickPlayMediaListener must run before rows can be clicked.
     */
    OnClickPlayMediaListener playMediaListener;
     public Activity activity;
    private MyListVideoUtil listVideoUtil;
    /**
     * Optional: when null, long presses are still consumed but nothing is forwarded.
     */
    public RecyclerViewLongItemClickListener mOnLongItemClickListener;//长按监听回调


    public MyQuestionAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Every holder comes from onCreateItemViewHolder, so the cast always holds. Each row binds the
     * Issue wrapped in its IssueList item.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        mediaViewHolder.bindView(position, getItem(position).getIssue(), activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myquestion_user, parent, false);
        // The holder keeps the MyListVideoUtil reference it gets here. Holders created before
        // setListVideoUtil is called keep the earlier value.
        MediaViewHolder holder = new MediaViewHolder(itemView,listVideoUtil);
        return holder;
    }

    /**
     * Inner class, so it reads the adapter's activity, playMediaListener and
     * mOnLongItemClickListener directly. One instance is the click and long-click listener for six
     * views and dispatches on the view id.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private TextView titleTv;
        private TextView item_user_content_tag,item_user_content_from,content_user_address,content_user_time;
        private TextView item_user_content_money;
        private LinearLayout user_question_ll;
        private ImageView imageView;
        private RelativeLayout video_rl;
        public static final String TAG = "RecyclerView2List";
        private FrameLayout frameLayout;
        private ImageView listItemBtn;
        /**
         * The answering user of a single-answer row, set in bindView and read by the call and
         * profile handlers.
         */
        private User user;
        private Issue issue;
        private TextView media_tag;
        private ImageView upRoundImageView;
        private TextView duration_tv;
        private LinearLayout recycler_view_rl;
        private RecyclerView recycler_view;
        private LawyerListMediaAdapter adapter;
        /**
         * The answer list from the latest bind, read later by the video click and the strip's item
         * listener.
         */
        private ArrayList<Media> medias;
        private RelativeLayout item_content_user_lawyer_rl;
        private RoundedImageView avatar;
        private TextView profession_name;
        private RelativeLayout lawyer_msg_rl;
        private RelativeLayout rl_user_avatar;
        private FlowLayout item_content_user_tag;//标签
        private TextView playerName;
        private RelativeLayout callRl;
        private TextView callPrice;
        private TextView item_content_user_lawyers,item_content_user_lawyers_num;
        private LinearLayout item_content_user_ll;
        private List<Bill> billList;
        private MyListVideoUtil listVideoUtil;
        private TextView content_user_line;

        /**
         * initView runs before listVideoUtil is assigned; it does not need it.
         */
        public MediaViewHolder(View view,MyListVideoUtil listVideoUtil) {
            super(view);
            initView();
            this.listVideoUtil=listVideoUtil;
        }

        private void initView() {
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            item_user_content_tag = (TextView) itemView.findViewById(R.id.item_user_content_tag);
            item_user_content_from = (TextView) itemView.findViewById(R.id.item_user_content_from);
            content_user_address = (TextView) itemView.findViewById(R.id.content_user_address);
            content_user_line = (TextView) itemView.findViewById(R.id.content_user_line);
            content_user_time = (TextView) itemView.findViewById(R.id.content_user_time);
            user_question_ll = (LinearLayout) itemView.findViewById(R.id.user_question_ll);
            item_user_content_money = (TextView) itemView.findViewById(R.id.item_user_content_money);
            video_rl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            frameLayout = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            // Made in code rather than found in the layout; bindView loads the cover into it and
            // hands it to MyListVideoUtil.
            imageView = new ImageView(activity);
            duration_tv = (TextView) itemView.findViewById(R.id.duration_tv);
            //多张
            recycler_view_rl = (LinearLayout) itemView.findViewById(R.id.recycler_view_rl);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The layout manager is set once per holder, and bindView swaps in a new adapter for
            // each multi-answer row.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(manager);

            //一张时候
            item_content_user_lawyer_rl = (RelativeLayout) itemView.findViewById(R.id.item_content_user_lawyer_rl);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            profession_name = (TextView) itemView.findViewById(R.id.profession_name);
            lawyer_msg_rl = (RelativeLayout)itemView.findViewById(R.id.lawyer_msg_rl);
            rl_user_avatar =(RelativeLayout)itemView.findViewById(R.id.rl_user_avatar);
            item_content_user_tag = (FlowLayout) itemView.findViewById(R.id.item_content_user_tag);
            playerName = (TextView) itemView.findViewById(R.id.player_name);
            callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callPrice = (TextView) itemView.findViewById(R.id.call_price);

            item_content_user_ll = (LinearLayout) itemView.findViewById(R.id.item_content_user_ll);
            item_content_user_lawyers = (TextView) itemView.findViewById(R.id.item_content_user_lawyers);
            item_content_user_lawyers_num=(TextView)itemView.findViewById(R.id.item_content_user_lawyers_num);

            // The same six views get both click and long-click listeners, so each of them gets
            // both behaviours.
            callRl.setOnClickListener(this);
            item_content_user_ll.setOnClickListener(this);
            lawyer_msg_rl.setOnClickListener(this);
            rl_user_avatar.setOnClickListener(this);
            user_question_ll.setOnClickListener(this);
            video_rl.setOnClickListener(this);

            video_rl.setOnLongClickListener(this);
            callRl.setOnLongClickListener(this);
            item_content_user_ll.setOnLongClickListener(this);
            lawyer_msg_rl.setOnLongClickListener(this);
            rl_user_avatar.setOnLongClickListener(this);
            user_question_ll.setOnLongClickListener(this);

        }

        /**
         * The pause and the media_tag change happen before the fast-click check, so they still run
         * when navigation is skipped. The detail screen gets the AvId under "string_data" and the
         * source code 1 under "where_jump_mediadetail".
         */
        public void JumpToMediaDetialAct(String AvId) {
            //点击时暂停其他播放
            playMediaListener.clickPlayMedia();
            media_tag.setVisibility(View.VISIBLE);
            if (FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            } else {
                Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
                intent.putExtra("string_data", AvId);
                intent.putExtra("where_jump_mediadetail", 1);
                itemView.getContext().startActivity(intent);
            }
        }

        /**
         * Holders are recycled, so each text is written in both branches so no value from an
         * earlier row stays on screen. After the header, a null live list hides every answer
         * section, one answer shows the video and user card, several show the strip, and an empty
         * list hides everything.
         */
        public void bindView(int position, final Issue issue, final Activity activity) {
            this.issue = issue;
            if (!TextUtils.isEmpty(issue.getContent())) {
                titleTv.setText(issue.getContent());
            } else {
                titleTv.setText("");
            }
           //标签
            if (!TextUtils.isEmpty(issue.getTag())) {
                item_user_content_tag.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(issue.getLawTag())){
                    // Both tags are joined with a dash, e.g. tag "A" and law tag "B" give "A-B".
                    item_user_content_tag.setText(issue.getTag()+"-"+issue.getLawTag());
                }else {
                    item_user_content_tag.setText(issue.getTag());
                }

            } else {
                item_user_content_tag.setVisibility(View.GONE);
            }
            //项目费用
            if (issue.getEarnestMoneyAmountSum()>0){
                item_user_content_money.setVisibility(View.VISIBLE);
                item_user_content_money.setText("¥"+issue.getEarnestMoneyAmountSum());
            }else {
                item_user_content_money.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                item_user_content_from.setText("来自:" + issue.getSender().getNickName());
            } else {
                item_user_content_from.setText("");
            }
            // The separator line is shown and hidden together with the address.
            if (!TextUtils.isEmpty(issue.getLocation())) {
                content_user_line.setVisibility(View.VISIBLE);
                content_user_address.setVisibility(View.VISIBLE);
                content_user_address.setText(issue.getLocation());
            } else {
                content_user_address.setText("");
                content_user_line.setVisibility(View.GONE);
                content_user_address.setVisibility(View.GONE);
            }


            // The creation time is formatted by TimeUtils.getTimeTips4.
            content_user_time.setText(TimeUtils.getTimeTips4(issue.getCreated()));
            if (issue.getLiveList() == null) {
                item_content_user_ll.setVisibility(View.GONE);
                item_content_user_lawyer_rl.setVisibility(View.GONE);
                recycler_view_rl.setVisibility(View.GONE);
                video_rl.setVisibility(View.GONE);
                // Returns early, so none of the answer fields are updated for this row.
                return;
            }
            medias = issue.getLiveList();
            if (medias != null && medias.size() > 0) {
                //一张
                if (medias.size() == 1) {
                    // Kept in the holder field so onClick can call or open this user later.
                    user=medias.get(0).getUser();
                    video_rl.setVisibility(View.VISIBLE);
                    recycler_view_rl.setVisibility(View.GONE);

                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    AppUtils.showImageNewBG(activity,imageView, medias.get(0).getCoverUrl());
                    // Registers this row's views with the shared video helper under the bind
                    // position and TAG, so playback is tied to the adapter position.
                    listVideoUtil.addVideoPlayer(position,imageView, TAG, frameLayout, listItemBtn,
                            media_tag,duration_tv,upRoundImageView,false);
                    if (!TextUtils.isEmpty(medias.get(0).getTagName())) {
                        media_tag.setText(medias.get(0).getTagName());
                    } else {
                        // A missing tag name hides the label but keeps its space (INVISIBLE, not
                        // GONE).
                        media_tag.setVisibility(View.INVISIBLE);
                    }
                    duration_tv.setText(TimeUtils.secToTime(medias.get(0).getAvDuration()));

                    item_content_user_ll.setVisibility(View.GONE);
                    // With no answering user the card is hidden and binding stops, so the
                    // user-card views keep whatever they showed before.
                    if (user == null) {
                        item_content_user_lawyer_rl.setVisibility(View.GONE);
                        return;
                    }
                    item_content_user_lawyer_rl.setVisibility(View.VISIBLE);
                    AppUtils.showAvatar(activity, avatar, user.getAvatar(),
                            user.getGender(), user.getVerifiedStatus());
                    if (!TextUtils.isEmpty(user.getNickName())) {
                        playerName.setText(user.getNickName());
                    } else {
                        playerName.setText("");
                    }
                    if (!TextUtils.isEmpty(user.getProfessionName())) {
                        profession_name.setVisibility(View.VISIBLE);
                        profession_name.setText(user.getProfessionName());
                    } else {
                        profession_name.setVisibility(View.GONE);
                    }
                    //标签
                    AppUtils.setSpecialtyThree(item_content_user_tag, user.getLawyerTags(), activity);

                    // e.g. a charge of 5 is shown as "5元 / 分钟".
                    callPrice.setText(user.getCharge() + "元 / 分钟");

                } else {
                    //多张
                    video_rl.setVisibility(View.GONE);
                    recycler_view_rl.setVisibility(View.VISIBLE);
                    // A fresh adapter per bind, with mode 1. The listener's position is inside the
                    // strip, and it reads the medias field at click time, so it uses the latest
                    // bind's list.
                    adapter = new LawyerListMediaAdapter(activity, medias, 1);
                    recycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            JumpToMediaDetialAct(String.valueOf(medias.get(position).getAvId()));
                        }
                    });
                    String lawyerName = "";
                    //去重
                    List<Media> lawyer = NotifyUtils.removeDuplicate(medias);
                    for (int i=0;i<lawyer.size();i++){
                        if (lawyer.get(i).getUser()!=null) {
                            if (TextUtils.isEmpty(lawyerName)) {
                                lawyerName = lawyer.get(i).getUser().getNickName();
                            } else {
                                lawyerName = lawyerName + "、" + lawyer.get(i).getUser().getNickName();
                            }
                        }
                    }

                    item_content_user_ll.setVisibility(View.VISIBLE);
                    item_content_user_lawyer_rl.setVisibility(View.GONE);
                    item_content_user_lawyers.setText(lawyerName);
                    // The count uses the full medias size, not the deduplicated one, e.g. three
                    // answers give "3个回答>".
                    item_content_user_lawyers_num.setText(medias.size()+"个回答>");
                }
            } else {
                //没有回答
                item_content_user_ll.setVisibility(View.GONE);
                item_content_user_lawyer_rl.setVisibility(View.GONE);
                recycler_view_rl.setVisibility(View.GONE);
                video_rl.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            // Null when nobody is logged in; each branch below checks for that.
            final User user1= AccountManager.getInstance().getCurrentUser();
            Intent intent;
            switch (v.getId()) {
                case R.id.call_rl://打电话
                    //点击时暂停其他播放
                    playMediaListener.clickPlayMedia();
                    if (user1!= null) {
                        // A flagged account only gets a toast. A logged-in user who is not the
                        // answering user gets a one-to-one dialog for that user's id, cast to int,
                        // with mode 1. Calling yourself gets a toast.
                        if (user1.isChecked()){
                            ToastUtils.show(activity,activity.getResources().getString(R.string.no_jumplawyer));
                        }else if (user1.getuId()!=user.getuId()){
                            One2OneStartDialog one2OneStartDialog = new One2OneStartDialog(activity, (int)user.getuId(), 1);
                            one2OneStartDialog.show();
                        }else {
                            ToastUtils.show(activity,"不能与自己发起直连");
                        }
                    } else {
                        //登录
                        Intent jumpintent = new Intent(activity, LoginActy.class);
                        activity.startActivity(jumpintent);
                    }
                    // Returns instead of breaking, so the shared startActivity below is not
                    // reached.
                    return;
                case R.id.video_rl:
                    // Uses the first media of the latest bind, because the video row appears only
                    // for single-answer rows.
                    JumpToMediaDetialAct(String.valueOf(medias.get(0).getAvId()));
                    return;
                case R.id.lawyer_msg_rl:
                case R.id.rl_user_avatar:
                    //点击时暂停其他播放
                    playMediaListener.clickPlayMedia();
                    // All three branches open the profile the same way with type 1, the answering
                    // user's id and their real name as "nickname". isSelf is true only when the
                    // logged-in user is that user.
                    if (user1==null) {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", false);
                    }else if (user.getuId()==user1.getuId()){
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", true);
                    }else {
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("lawyerId", (int) user.getuId());
                        intent.putExtra("nickname", user.getRealName());
                        intent.putExtra("isSelf", false);
                    }
                    break;
                case R.id.user_question_ll:
                case R.id.item_content_user_ll:
                //聊天
                    intent = new Intent(activity, MessageChatGroupActivity.class);
                    // isSelf is 0 only when the logged-in user sent the issue, and 1 otherwise,
                    // including when logged out. Passing the Issue as an extra requires it to be
                    // Serializable or Parcelable.
                    if (user1!=null&&user1.getuId()==issue.getSender().getuId()){
                        intent.putExtra("isSelf", 0);
                    }else {
                        intent.putExtra("isSelf", 1);
                    }
                    intent.putExtra("issue",issue);
                    intent.putExtra("from",1);
                    break;
                default:
                    // Unknown ids start nothing; only the cases that break reach startActivity.
                    return;
            }
            activity.startActivity(intent);
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.call_rl:
                case R.id.lawyer_msg_rl:
                case R.id.rl_user_avatar:
                case R.id.user_question_ll:
                case R.id.item_content_user_ll:
                case R.id.video_rl:
                    // Forwarded only for a logged-in user with a registered listener.
                    // getAdapterPosition may be NO_POSITION while the list is changing.
                    if (AccountManager.getInstance().getCurrentUser() != null && mOnLongItemClickListener != null) {
                        mOnLongItemClickListener.onLongItemClick(v, issue,getAdapterPosition());
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Affects only holders created after this call, because each holder copies the reference when
     * it is built.
     */
    public void setListVideoUtil(MyListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }


    //暂停开始播放监听
    public interface OnClickPlayMediaListener {
        /**
         * clickPlayMedia is the only method this adapter calls; it is used to pause other playback
         * before navigating.
         */
        void clickPlayMediaPosition(int point,Media mediaId,Map<Object , Object> param);
        void clickPlayMedia();
    }

    public void setOnClickPlayMediaListener(OnClickPlayMediaListener playMediaListener) {
        this.playMediaListener = playMediaListener;
    }

    public void setmOnLongItemClickListener(RecyclerViewLongItemClickListener listener) {
        this.mOnLongItemClickListener = listener;
    }
}
