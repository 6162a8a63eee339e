/*
 * Binds each IssueList entry's Issue into an item_issue_live_card row that shows the sender's
 * avatar, nickname, age and gender, an earnest-money tag, the law tag, the content, the location
 * and the creation time. Each row's holder keeps the issue it last bound, so a tap on the card
 * layout can pass that issue to the listener set through setMenuListener. All item rows share view
 * type 1. The footer slot reported by getItemViewType uses Integer.MIN_VALUE.
 */
package com.garritia.lvdou.ui.issue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.swipemenu.listener.OnItemClickListener2;

public class IssueCardAdapter extends BaseLoadMoreAdapter<IssueList, RecyclerView.ViewHolder> {
    /**
     * Used both to inflate rows and to read colour resources while binding.
     */
    private Activity activity;
    /**
     * Called without a null check when a card is tapped, so it must be set before any row can be
     * clicked.
     */
    private OnItemClickListener2 menuListener;

    public IssueCardAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView, not the inflater, adds the
        // row to the parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_issue_live_card, parent,
                false);
        return new IssueCardViewHolder(view);
    }

    public void setMenuListener(OnItemClickListener2 menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Unwraps the Issue from the IssueList at that position. The cast holds because
     * onCreateItemViewHolder builds only IssueCardViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IssueCardViewHolder) holder).bindIssue(position, getItem(position).getIssue());
    }

    @Override
    public int getItemViewType(int position) {
        // the position after the last item is the footer when it is shown
        if (position == getDataCount() && showFooter) {
            return Integer.MIN_VALUE;
        }
        // Every position that is not the footer, and the footer slot when showFooter is false,
        // reports type 1. That is why onCreateItemViewHolder ignores viewType.
        return 1;
    }

    private class IssueCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView avatarImage;
        private ImageView genderImage;
        private TextView nicknameText, ageText, moneyText, lawTagText, contentText,
                locationText, timeText, locationIcon;
        private LinearLayout itemLayout, lawLayout, multiLayout;
        /**
         * The issue from the latest bindIssue call. onClick reads it, so a recycled holder reports
         * the issue it currently shows.
         */
        private Issue issue;

        public IssueCardViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            avatarImage = itemView.findViewById(R.id.item_fragment_condition_head_portrait);
            nicknameText = itemView.findViewById(R.id.item_condition_nickname);
            ageText = itemView.findViewById(R.id.item_condition_age);
            genderImage = itemView.findViewById(R.id.item_condition_gender);
            moneyText = itemView.findViewById(R.id.item_condition_money);
            lawTagText = itemView.findViewById(R.id.item_condition_law_tag);
            contentText = itemView.findViewById(R.id.item_issue_live_content);
            itemLayout = itemView.findViewById(R.id.item_issue_card_layout);
            locationText = itemView.findViewById(R.id.item_issue_card_location_text);
            locationIcon = itemView.findViewById(R.id.item_issue_location_icon);
            timeText = itemView.findViewById(R.id.item_issue_card_time);
            lawLayout = itemView.findViewById(R.id.item_issue_live_single);
            multiLayout = itemView.findViewById(R.id.item_issue_multi_layout);

            // Only the card layout is wired to onClick. No other child view gets a listener here.
            itemLayout.setOnClickListener(this);


        }

        private void bindIssue(int position, Issue issue) {
            this.issue = issue;

            if (!TextUtils.isEmpty(issue.getContent())) {
                contentText.setText(issue.getContent());
            } else {
                contentText.setText("");
            }

            // The avatar view is tagged with the same thumbnail URL that loadAvatar is given.
            avatarImage.setTag(issue.getSender().getAvatarThubmnail());
            AppActions.loadAvatar(activity, avatarImage, issue.getSender().getAvatarThubmnail(),
                    issue.getSender().getGender(), issue.getSender().getVerifiedStatus());

            if (!TextUtils.isEmpty(issue.getSender().getNickName())) {
                nicknameText.setText(issue.getSender().getNickName());
            } else {
                nicknameText.setText("");
            }

            if (!TextUtils.isEmpty(issue.getSender().getBirthday())) {
                ageText.setVisibility(View.VISIBLE);
                ageText.setText(TimeUtils.formatAge(0L, issue.getSender().getBirthday(), 0));
            } else {
                ageText.setVisibility(View.GONE);
                ageText.setText("");
            }

            // A gender of 1 shows the male icon. Every other value, including 0, falls through to
            // the female icon.
            if (issue.getSender().getGender() == 1) {
                genderImage.setImageResource(R.drawable.sex_male);
            } else {
                genderImage.setImageResource(R.drawable.sex_female);
            }

            // A sum of zero hides the tag with INVISIBLE, which keeps its layout space. Otherwise
            // consulting states 1 and 3 colour it blue and any other state colours it red. For
            // example, a sum of 50 with state 2 shows a red "¥50".
            if (issue.getEarnestMoneyAmountSum() == 0) {
                moneyText.setVisibility(View.INVISIBLE);
            } else {
                if (issue.getConsultingStates() == 1 || issue.getConsultingStates() == 3) {
                    moneyText.setBackgroundResource(R.drawable.shape_tag_blue);
                    moneyText.setTextColor(activity.getResources().getColor(R.color.blue));
                } else {
                    moneyText.setBackgroundResource(R.drawable.shape_tag_red);
                    moneyText.setTextColor(activity.getResources().getColor(R.color.red));
                }
                moneyText.setVisibility(View.VISIBLE);
                moneyText.setText("¥" + issue.getEarnestMoneyAmountSum());
            }

            if (!TextUtils.isEmpty(issue.getLawTag())) {
                lawTagText.setVisibility(View.VISIBLE);
                lawTagText.setText(issue.getLawTag());
            } else {
                lawTagText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(issue.getLocation())) {
                locationIcon.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(issue.getLocation());
            } else {
                locationText.setText("");
                locationIcon.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
            }

            timeText.setText(TimeUtils.formatTime(issue.getCreated()));

            // Both sections are hidden on every bind, so this card never shows the single-answer
            // or multi-answer layouts.
            lawLayout.setVisibility(View.GONE);
            multiLayout.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_issue_card_layout:
                    // Always passes 0 and a null last argument. The receiver gets the bound issue,
                    // not the adapter position.
                    menuListener.onItemClick(view, issue, 0, null);
                    break;
                default:
            }
        }
    }
}
