/*
 * Renders a load-more list of questions, where each IssueList's Issue drives one MediaViewHolder
 * card. The base adapter supplies items through getItem and calls the item create and bind hooks.
 * bindView then fills in the sender's profile, the earnest money badge, the tag, the location and
 * the time. When the issue has replies, it also fills in the answering experts and a horizontal
 * strip of media. Taps on the question or reply area open the group chat for the issue, and taps
 * on a media thumbnail open its detail screen, both through the Activity given at construction.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.adapter.LawyerListMediaAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.MyChangeColorTextView;

import java.util.ArrayList;

public class ContentLawyerAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {

    /**
     * Set in the constructor before any holder exists, which matters because initView reads it to
     * build each holder's layout manager; binds also use it for image loading, resources and
     * starting screens.
     */
    public Activity activity;


    public ContentLawyerAdapter(Activity activity) {
        super();

        this.activity = activity;

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateItemViewHolder builds only MediaViewHolder instances for
        // item rows.
        MediaViewHolder mediaViewHolder = (MediaViewHolder) viewHolder;
        mediaViewHolder.bindView(position, getItem(position).getIssue(), activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the row the parent's layout params
        // without adding it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_content_lawyer, viewGroup, false);
        RecyclerView.ViewHolder viewHolder =  new MediaViewHolder(view);
        return viewHolder;
    }

    /**
     * Non-static so it can reach the outer activity; issue and medias keep the last bound data so
     * that clicks act on the row currently shown.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView avatar;
        private TextView item_lawyer_content_name;
        private TextView item_lawyer_content_age;
        private ImageView item_lawyer_content_sex;
        private TextView item_lawyer_content_money;
        private TextView item_lawyer_content_tag;
        private MyChangeColorTextView titleTv;
        private LinearLayout lawyer_question_ll;
        private TextView content_lawyer_address;
        private TextView content_lawyer_line;
        private TextView content_lawyer_time;

        private RecyclerView recycler_view;

        private Issue issue;

        private LawyerListMediaAdapter adapter;

        private ArrayList<Media> medias;

        private LinearLayout recycler_view_rl;

        private LinearLayout item_content_lawyer_ll;
        private TextView item_content_lawyer_lawyers;
        private TextView item_content_lawyer_lawyers_num;

        private LinearLayout line_lawyer_ll;
        private TextView call_lawyer_name;

        public MediaViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Every child view is looked up once per holder, so repeated binds reuse the references
         * instead of searching again.
         */
        private void initView() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            item_lawyer_content_name = (TextView) itemView.findViewById(R.id.item_lawyer_content_name);
            item_lawyer_content_age = (TextView) itemView.findViewById(R.id.item_lawyer_content_age);
            item_lawyer_content_sex = (ImageView) itemView.findViewById(R.id.item_lawyer_content_sex);
            item_lawyer_content_money = (TextView) itemView.findViewById(R.id.item_lawyer_content_money);
            item_lawyer_content_tag = (TextView) itemView.findViewById(R.id.item_lawyer_content_tag);
            titleTv = (MyChangeColorTextView) itemView.findViewById(R.id.title_tv);
            lawyer_question_ll = (LinearLayout) itemView.findViewById(R.id.lawyer_question_ll);
            content_lawyer_address = (TextView) itemView.findViewById(R.id.content_lawyer_address);
            content_lawyer_line = (TextView) itemView.findViewById(R.id.content_lawyer_line);
            content_lawyer_time = (TextView) itemView.findViewById(R.id.content_lawyer_time);

            recycler_view_rl = (LinearLayout) itemView.findViewById(R.id.recycler_view_rl);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The horizontal layout manager is attached once per holder, and each bind only swaps
            // the adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);

            item_content_lawyer_ll = (LinearLayout) itemView.findViewById(R.id.item_content_lawyer_ll);
            item_content_lawyer_lawyers = (TextView) itemView.findViewById(R.id.item_content_lawyer_lawyers);
            item_content_lawyer_lawyers_num = (TextView) itemView.findViewById(R.id.item_content_lawyer_lawyers_num);

            line_lawyer_ll = (LinearLayout) itemView.findViewById(R.id.line_lawyer_ll);
            call_lawyer_name = (TextView) itemView.findViewById(R.id.call_lawyer_name);

            // The reply area and the question area share this holder as listener, and onClick
            // handles both the same way.
            item_content_lawyer_ll.setOnClickListener(this);
            lawyer_question_ll.setOnClickListener(this);

        }

        /**
         * 点击进入媒体详情
         */
        public void JumpToMediaDetialAct(String avId) {
            // A tap that FastClickFilter judges too close to the previous one is dropped, so quick
            // repeated taps do not open several detail screens.
            if (FastClickFilter.isFastClick(itemView.getContext())) return;
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            // The media id travels as a string under string_data, and the value 1 under
            // where_jump_mediadetail marks this list as the caller.
            intent.putExtra("string_data", avId);
            intent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(intent);
        }

        /**
         * Each view that one branch changes is set again in the other branch, because a recycled
         * holder still shows the previous issue's text and visibility. The sender is dereferenced
         * without a check, so every issue must carry one.
         */
        public void bindView(int position, Issue issue, Activity activity) {
            this.issue = issue;
            if (!TextUtils.isEmpty(issue.getContent())) {
                titleTv.setText(issue.getContent());
            } else {
                titleTv.setText("");
            }

            avatar.setTag(issue.getSender().getAvatarThubmnail());
            AppUtils.showTagAvatar(activity, avatar,
                    issue.getSender().getAvatarThubmnail(), issue.getSender().getGender(),
                    issue.getSender().getVerifiedStatus());

            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                item_lawyer_content_name.setText(issue.getSender().getNickName());
            } else {
                item_lawyer_content_name.setText("");
            }

            // An empty birthday hides the age label; otherwise the label shows what
            // TimeUtils.getBirthday derives from the birthday string.
            if (!TextUtils.isEmpty(issue.getSender().getBirthday())) {
                item_lawyer_content_age.setVisibility(View.VISIBLE);
                item_lawyer_content_age.setText(TimeUtils.getBirthday(0L, issue.getSender().getBirthday(), 0));
            } else {
                item_lawyer_content_age.setVisibility(View.GONE);
                item_lawyer_content_age.setText("");
            }

            // Gender 1 gets the man icon; every other value falls through to the woman icon.
            if (issue.getSender().getGender() == 1) {
                item_lawyer_content_sex.setImageResource(R.drawable.man);
            } else {
                item_lawyer_content_sex.setImageResource(R.drawable.woman);
            }

            // An amount of zero hides the badge. Otherwise consulting states 1 and 3 get the
            // highlighted background and earnest money colour, and every other state is greyed.
            // The text is the amount after a yen sign, so a sum of 50 shows as ¥ 50.
            if(issue.getEarnestMoneyAmountSum() == 0) {
                item_lawyer_content_money.setVisibility(View.GONE);
            } else {
                if (issue.getConsultingStates() == 1 || issue.getConsultingStates() == 3) {
                    item_lawyer_content_money.setBackgroundResource(R.drawable.money_bg);
                    item_lawyer_content_money.setTextColor(activity.getResources().getColor(R.color.earnest_money));
                } else {
                    item_lawyer_content_money.setBackgroundResource(R.drawable.qus_money_un_bg);
                    item_lawyer_content_money.setTextColor(activity.getResources().getColor(R.color.gray_text));
                }
                item_lawyer_content_money.setVisibility(View.VISIBLE);
                item_lawyer_content_money.setText("¥ " + issue.getEarnestMoneyAmountSum());
            }

            if(!TextUtils.isEmpty(issue.getLawTag())) {
                item_lawyer_content_tag.setVisibility(View.VISIBLE);
                item_lawyer_content_tag.setText(issue.getLawTag());
            } else {
                item_lawyer_content_tag.setVisibility(View.GONE);
            }

            // The separator and the address are shown or hidden together, so the separator never
            // appears without an address beside it.
            if(!TextUtils.isEmpty(issue.getLocation())) {
                content_lawyer_line.setVisibility(View.VISIBLE);
                content_lawyer_address.setVisibility(View.VISIBLE);
                content_lawyer_address.setText(issue.getLocation());
            } else {
                content_lawyer_address.setText("");
                content_lawyer_line.setVisibility(View.GONE);
                content_lawyer_address.setVisibility(View.GONE);
            }

            content_lawyer_time.setText(TimeUtils.getTimeTips4(issue.getCreated()));

            // With no live replies, both the reply section and the media strip are hidden and
            // nothing else in the reply area is bound.
            if(issue.getLiveNum() == 0) {
                recycler_view_rl.setVisibility(View.GONE);
                item_content_lawyer_ll.setVisibility(View.GONE);
            } else {
                item_content_lawyer_ll.setVisibility(View.VISIBLE);
                if(issue.getLatestExpertShort() != null) {
                    item_content_lawyer_lawyers.setVisibility(View.VISIBLE);
                    // With more than one unread, the latest expert's real name gets a 等 suffix;
                    // with one or none, the name shows alone. An empty name or a missing expert
                    // hides the label in every case.
                    if(issue.getUnReadNum() > 1) {
                        if(TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())) {
                            item_content_lawyer_lawyers.setVisibility(View.GONE);
                        } else {
                            item_content_lawyer_lawyers.setText(issue.getLatestExpertShort().getRealName() + "等");
                            item_content_lawyer_lawyers.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if(TextUtils.isEmpty(issue.getLatestExpertShort().getRealName())) {
                            item_content_lawyer_lawyers.setVisibility(View.GONE);
                        } else {
                            item_content_lawyer_lawyers.setText(issue.getLatestExpertShort().getRealName());
                            item_content_lawyer_lawyers.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    item_content_lawyer_lawyers.setVisibility(View.GONE);
                }

                // Paid questions label the count as replies and free ones as video answers, so a
                // live count of 3 on a free question reads 3个视频回答>.
                if (issue.getEarnestMoneyAmountSum() > 0) {
                    item_content_lawyer_lawyers_num.setText(issue.getLiveNum() + "个回复>");
                } else {
                    item_content_lawyer_lawyers_num.setText(issue.getLiveNum() + "个视频回答>");
                }

                // The billed expert row appears only when that expert exists and has a non-empty
                // real name.
                if(issue.getBillExpertShort() == null || TextUtils.isEmpty(issue.getBillExpertShort().getRealName())) {
                    line_lawyer_ll.setVisibility(View.GONE);
                } else {
                    line_lawyer_ll.setVisibility(View.VISIBLE);
                    call_lawyer_name.setText(issue.getBillExpertShort().getRealName());
                }

                // A null live list hides the media strip and ends binding here.
                if(issue.getLiveList() == null) {
                    recycler_view_rl.setVisibility(View.GONE);
                    return;
                }
                // Kept in the field so that the thumbnail listener and onClick can index into it
                // later.
                medias = issue.getLiveList();
                if(medias.size() > 0) {
                    recycler_view_rl.setVisibility(View.VISIBLE);
                    // A new adapter is built on every bind of a non-empty list, replacing the one
                    // the recycled holder had; the third argument 1 is handed to
                    // LawyerListMediaAdapter unchanged.
                    adapter = new LawyerListMediaAdapter(activity, medias, 1);
                    recycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The medias field is read at tap time, so the position indexes the
                            // list most recently bound to this holder, which is also the list the
                            // adapter just set is showing.
                            JumpToMediaDetialAct(String.valueOf(medias.get(position).getAvId()));
                        }
                    });
                } else {
                    recycler_view_rl.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The current user is read at click time, so a login or logout that happens after
            // binding is taken into account.
            User user = AccountManager.getInstance().getCurrentUser();
            switch (v.getId()) {
                case R.id.item_content_lawyer_ll:
                case R.id.lawyer_question_ll:
                    Intent intent = new Intent(activity, MessageChatGroupActivity.class);
                    // isSelf is 0 only when a user is logged in and has the same uId as the
                    // issue's sender; no user, or a different user, gives 1.
                    if(user != null && user.getuId() == issue.getSender().getuId()) {
                        intent.putExtra("isSelf", 0);
                    } else {
                        intent.putExtra("isSelf", 1);
                    }
                    // The issue object itself goes into the intent, which Intent accepts only for
                    // Serializable or Parcelable types, and from 1 marks this list as the source.
                    intent.putExtra("issue", issue);
                    intent.putExtra("from", 1);
                    activity.startActivity(intent);
                    break;
                case R.id.video_rl:
                    // Opens the detail screen for the first media item of the issue last bound to
                    // this holder.
                    JumpToMediaDetialAct(String.valueOf(medias.get(0).getAvId()));
                    break;

            }
        }
    }

}
