/*
 * Binds a paged list of Issue questions into RecyclerView rows with content, tags, sender, time,
 * reward amounts, answer or live status and a horizontal strip of live users. The adapter's type
 * value sets how the earned-reward badge behaves. bindItem sets every view and reattaches click
 * listeners on each bind. Most taps go through openChat, which starts the group chat screen with
 * the whole Issue. Only the avatar can behave differently: it opens the sender's profile when the
 * sender is checked.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.LayoutHelper;
import com.garritia.lvdou.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class IssueAdapter extends BaseLoadMoreAdapter<Issue, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * bindItem handles only 1 and 2; with any other value the reward badge is left as the recycled
     * holder last had it.
     */
    private int type;

    public IssueAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_issue, parent, false);
        return new IssueViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IssueViewHolder) holder).bindItem(position, getItem(position));
    }

    private class IssueViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText, timeText, nameText, liveStatusText, moreText, rewardText, moneyText;
        private RoundedImageView avatar;
        private ImageView liveIcon, verifiedIcon;
        private LinearLayout container, footer;
        private FlowLayout tagLayout;
        private RelativeLayout bottomLayout;
        /**
         * Each holder sets up the horizontal FullyLinearLayoutManager once, while a new
         * MediaAvatarAdapter is attached on every bind.
         */
        private RecyclerView liveListView;
        private MediaAvatarAdapter liveAdapter;

        public IssueViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = (LinearLayout) itemView.findViewById(R.id.issue_layout);
            contentText = (TextView) itemView.findViewById(R.id.content);
            tagLayout = (FlowLayout) itemView.findViewById(R.id.tag_layout);
            timeText = (TextView) itemView.findViewById(R.id.time);
            avatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            nameText = (TextView) itemView.findViewById(R.id.user_name);
            liveStatusText = (TextView) itemView.findViewById(R.id.live_status);
            verifiedIcon = (ImageView) itemView.findViewById(R.id.verified_icon);
            liveIcon = (ImageView) itemView.findViewById(R.id.live_icon);
            rewardText = (TextView) itemView.findViewById(R.id.reward);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout);
            liveListView = (RecyclerView) itemView.findViewById(R.id.live_list);

            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            liveListView.setLayoutManager(manager);
            moreText = (TextView) itemView.findViewById(R.id.more);
            footer = (LinearLayout) itemView.findViewById(R.id.layout);
            moneyText = (TextView) itemView.findViewById(R.id.money);
        }

        private void bindItem(int position, final Issue item) {
            // The grab-amount line appears only for a positive current money, with the text from
            // getCurrentMoneyShow placed between 抢答 and 元.
            if (item.getCurrentMoney() > 0) {
                moneyText.setVisibility(View.VISIBLE);
                moneyText.setText("抢答" + item.getCurrentMoneyShow() + "元");
            } else {
                moneyText.setVisibility(View.GONE);
            }
            contentText.setText(item.getContent());
            timeText.setText(TimeUtils.formatTime(item.getCreated()));
            // With type 1, a non-zero earned reward shows a red badge reading 抢得…元 with white
            // text, and zero hides it; type 2 always hides it.
            if (type == 1) {
                if (item.getMyEarnedReward() != 0) {
                    rewardText.setText("抢得" + item.getMyEarnedRewardShow() + "元");
                    rewardText.setVisibility(View.VISIBLE);
                    rewardText.setBackgroundResource(R.drawable.shape_red_earned_reward);
                    rewardText.setTextColor(context.getResources().getColor(R.color.white_ffffff));
                }else {
                    rewardText.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                rewardText.setVisibility(View.GONE);
            }
            // getSender() is dereferenced without a check here and below, so every Issue must
            // carry a sender.
            AppActions.loadAvatar(context,avatar, item.getSender().getAvatarThubmnail(), item.getSender().getGender(), item.getSender().getVerifiedStatus());
            // The ellipsis marks more than three answers; INVISIBLE rather than GONE keeps the
            // view's space in the layout.
            if (item.getLiveNum() > 3) {
                moreText.setVisibility(View.VISIBLE);
                moreText.setText("...");
            } else {
                moreText.setText("");
                moreText.setVisibility(View.INVISIBLE);
            }
            //直播
            if (item.getLiveCount() > 0) {
                liveStatusText.setText("直播中");
                liveStatusText.setVisibility(View.VISIBLE);
                liveIcon.setVisibility(View.VISIBLE);
                liveIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_live));
            } else {
                liveStatusText.setVisibility(View.VISIBLE);
                if (item.getLiveNum() == 0) {
                    liveStatusText.setVisibility(View.GONE);
                    liveIcon.setVisibility(View.GONE);
                } else {
                    liveStatusText.setVisibility(View.VISIBLE);
                    liveIcon.setVisibility(View.VISIBLE);
                }
                liveStatusText.setText(item.getLiveNum() + "个回答");
                liveIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.answer_icon));
            }
            nameText.setText(item.getSender().getNickName());
            fillTags(tagLayout, item.getLawTag());
            // Verification status 2 shows the badge; any other value hides it but keeps its space.
            if (item.getSender().getVerifiedStatus() == 2) {
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.INVISIBLE);
            }

            //点击
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(item);
                }
            });
            liveStatusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(item);
                }
            });
            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(item);
                }
            });

            // For a checked sender the avatar opens the profile, and isSelf is true only when a
            // session user exists and its uId equals the sender's; for any other sender the avatar
            // opens the chat as well.
            if (item.getSender().isChecked()) {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = SessionManager.getInstance().getUser();
                        if (user == null) {
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("userInfo", item.getSender());
                            intent.putExtra("isSelf", false);
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, UserInfoActy.class);
                            intent.putExtra("userInfo", item.getSender());
                            intent.putExtra("isSelf", item.getSender().getuId()==SessionManager.getInstance().getUser().getuId());
                            context.startActivity(intent);
                        }
                    }
                });
            }else {
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChat(item);
                    }
                });
            }

            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openChat(item);
                }
            });

            // At most the first three live users are shown. A list of three or fewer is passed
            // through as is, and a null list clears the adapter.
            ArrayList<Media> list = new ArrayList<>();
            // Over three items, the first three are copied in order into a new list and the source
            // list is left as it is; otherwise the source list reference itself goes to the
            // adapter.
            if (item.getLiveList() != null && item.getLiveList().size() > 3) {
                list.add(item.getLiveList().get(0));
                list.add(item.getLiveList().get(1));
                list.add(item.getLiveList().get(2));
            } else {
                list = item.getLiveList();
            }
            if (list != null) {
                liveAdapter = new MediaAvatarAdapter(context, list);
                liveListView.setAdapter(liveAdapter);
            } else {
                liveListView.setAdapter(null);
            }

            // The bottom bar stays visible whenever there are live users or the status text is
            // showing, and it is removed only when both are absent; its background is white in
            // every case.
            if (item.getLiveList() == null || item.getLiveList().size() == 0) {
                if (liveStatusText.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setBackgroundResource(R.color.white_ffffff);
                } else {
                    bottomLayout.setBackgroundResource(R.color.white_ffffff);
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.setBackgroundResource(R.color.white_ffffff);
            }
        }

        /**
         * Tags arrive as one comma-separated string, and each part becomes a title box with its
         * index, e.g. a,b gives two boxes at indices 0 and 1; empty or null tags only hide the
         * layout.
         */
        private void fillTags(FlowLayout tagLayout, String tags) {
            //标签处理
            if (TextUtils.isEmpty(tags)) {
                tagLayout.setVisibility(View.INVISIBLE);
            } else {
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.removeAllViews();

                String[] names = tags.split(",");
                // split drops trailing empty strings, so for a non-empty input it returns an empty
                // array only when the input is all commas, e.g. ,, ; in that case a single box
                // with the raw string is added.
                if (names.length > 0) {
                    for (int index2 = 0; index2 < names.length; index2++) {
                        tagLayout.addView(LayoutHelper.createTitleBox(context, names[index2], index2));
                    }
                } else {
                    tagLayout.addView(LayoutHelper.createTitleBox(context, tags, 0));
                }
            }

        }

        /**
         * Every chat entry point passes the full Issue with isSelf 0 and from 1, and the chat
         * screen reads these extras by name.
         */
        private void openChat(Issue item) {
            Intent intent = new Intent(context, MessageChatGroupActivity.class);
            intent.putExtra("issue", item);
            intent.putExtra("isSelf", 0);
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }

    }
}
