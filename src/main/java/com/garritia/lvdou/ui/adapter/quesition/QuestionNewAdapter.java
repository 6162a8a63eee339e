/*
 * Feeds a RecyclerView with IssueList rows, showing each row's Issue in the item_content_lawyer
 * layout. QuestionHolder fills in the sender's avatar, name, age, gender icon, earnest-money
 * badge, law tag, location and creation time. It sets every optional view on each bind, because
 * holders are recycled. A tap on the question area hands the bound Issue to the
 * SetRecyclerItemListener, which must be set before any click.
 */
package com.garritia.lvdou.ui.adapter.quesition;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.view.swipemenu.listener.SetRecyclerItemListener;

public class QuestionNewAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {

    private SetRecyclerItemListener setRecyclerItemListener;
    private Activity activity;

    public QuestionNewAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the basic items gets Integer.MIN_VALUE while hasMore is set;
        // every data row gets type 1.
        if (position == getBasicItemCount() && hasMore) {
            return Integer.MIN_VALUE;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((QuestionHolder) holder).bindView(position, getItem(position).getIssue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the activity passed to the constructor, not the parent's context, to inflate.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_content_lawyer, parent, false);
        return new QuestionHolder(view);
    }

    public void setSetRecyclerItemListener(SetRecyclerItemListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }

    /**
     * Keeps the last bound issue and position in fields so that onClick reports the row currently
     * shown, not the one the holder was created for.
     */
    private class QuestionHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RoundedImageView avatar;
        private TextView item_lawyer_content_name;
        private TextView item_lawyer_content_age;
        private ImageView item_lawyer_content_sex;
        private TextView item_lawyer_content_money;
        private TextView item_lawyer_content_tag;
        private TextView titleTv;
        private Issue issue;
        private int position;
        private LinearLayout lawyer_question_ll;
        private TextView content_lawyer_line;
        private TextView content_lawyer_address;
        private LinearLayout item_content_lawyer_ll;
        private LinearLayout recycler_view_rl;
        private TextView content_lawyer_time;

        public QuestionHolder(View view) {
            super(view);
            initView();
        }

        private void bindView(int position, Issue issue) {
            this.issue = issue;
            this.position = position;

            // Empty or null content clears the title, so a recycled holder does not keep the
            // previous row's text.
            if (!TextUtils.isEmpty(issue.getContent())) {
                titleTv.setText(issue.getContent());
            }else{
                titleTv.setText("");
            }
            //头像
            avatar.setTag(issue.getSender().getAvatarThubmnail());
            // The avatar's tag holds the same thumbnail value passed to
            // AppUtils.showTagCircleAvatar, along with the sender's gender and verification
            // status.
            AppUtils.showTagCircleAvatar(activity, avatar, issue.getSender().getAvatarThubmnail(), issue.getSender().getGender(), issue.getSender().getVerifiedStatus());
            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                item_lawyer_content_name.setText(issue.getSender().getNickName());
            }else{
                item_lawyer_content_name.setText("");
            }
            // With no birthday, the age view is removed from layout and cleared.
            if (!TextUtils.isEmpty(issue.getSender().getBirthday())) {
                item_lawyer_content_age.setVisibility(View.VISIBLE);
                item_lawyer_content_age.setText(TimeUtils.getBirthday(0L, issue.getSender().getBirthday(),0));
            }else{
                item_lawyer_content_age.setVisibility(View.GONE);
                item_lawyer_content_age.setText("");
            }
            // Gender 1 gets the man icon; any other value, including unset, gets the woman icon.
            if (issue.getSender().getGender()==1){
                item_lawyer_content_sex.setImageResource(R.drawable.man);
            }else{
                item_lawyer_content_sex.setImageResource(R.drawable.woman);
            }
            // A sum of 0 hides the badge but keeps its space. Consulting states 1 and 3 get
            // money_bg with earnest_money text; all other states get qus_money_un_bg with gray
            // text. A sum of 50 displays as "¥50".
            if (issue.getEarnestMoneyAmountSum() == 0) {
                item_lawyer_content_money.setVisibility(View.INVISIBLE);
            } else {
                if (issue.getConsultingStates() == 1 || issue.getConsultingStates() == 3) {
                    item_lawyer_content_money.setBackgroundResource(R.drawable.money_bg);
                    item_lawyer_content_money.setTextColor(activity.getResources().getColor(R.color.earnest_money));
                } else {
                    item_lawyer_content_money.setBackgroundResource(R.drawable.qus_money_un_bg);
                    item_lawyer_content_money.setTextColor(activity.getResources().getColor(R.color.gray_text));
                }
                item_lawyer_content_money.setVisibility(View.VISIBLE);
                item_lawyer_content_money.setText("¥" + issue.getEarnestMoneyAmountSum());
            }
            if (!TextUtils.isEmpty(issue.getLawTag())){
                item_lawyer_content_tag.setVisibility(View.VISIBLE);
                item_lawyer_content_tag.setText(issue.getLawTag());
            }else{
                item_lawyer_content_tag.setVisibility(View.GONE);
            }
            // The separator line and the address are shown or removed together, so neither appears
            // alone.
            if (!TextUtils.isEmpty(issue.getLocation())){
                content_lawyer_line.setVisibility(View.VISIBLE);
                content_lawyer_address.setVisibility(View.VISIBLE);
                content_lawyer_address.setText(issue.getLocation());
            }else {
                content_lawyer_address.setText("");
                content_lawyer_line.setVisibility(View.GONE);
                content_lawyer_address.setVisibility(View.GONE);
            }
            content_lawyer_time.setText(TimeUtils.getTimeTips4(issue.getCreated()));
            // Both sections are removed from layout on every bind.
            item_content_lawyer_ll.setVisibility(View.GONE);
            recycler_view_rl.setVisibility(View.GONE);
        }

        private void initView() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            item_lawyer_content_name = (TextView) itemView.findViewById(R.id.item_lawyer_content_name);
            item_lawyer_content_age = (TextView) itemView.findViewById(R.id.item_lawyer_content_age);
            item_lawyer_content_sex = (ImageView) itemView.findViewById(R.id.item_lawyer_content_sex);
            item_lawyer_content_money = (TextView) itemView.findViewById(R.id.item_lawyer_content_money);
            item_lawyer_content_tag = (TextView) itemView.findViewById(R.id.item_lawyer_content_tag);

            titleTv = (TextView)itemView.findViewById(R.id.title_tv);
            lawyer_question_ll = (LinearLayout)itemView.findViewById(R.id.lawyer_question_ll);
            content_lawyer_address = (TextView)itemView.findViewById(R.id.content_lawyer_address);
            content_lawyer_line = (TextView) itemView.findViewById(R.id.content_lawyer_line);
            content_lawyer_time = (TextView) itemView.findViewById(R.id.content_lawyer_time);
            item_content_lawyer_ll = (LinearLayout)itemView.findViewById(R.id.item_content_lawyer_ll);
            recycler_view_rl = (LinearLayout)itemView.findViewById(R.id.recycler_view_rl);
            // Only the question area gets this holder as its click listener.
            lawyer_question_ll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.lawyer_question_ll:
                    // The bound Issue goes as the second argument to onItemClick; there is no null
                    // check, so setSetRecyclerItemListener must be called before any click.
                    setRecyclerItemListener.onItemClick(v, issue, 0, null);
                    break;
            }
        }
    }
}
