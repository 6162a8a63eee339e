/*
 * Feeds a RecyclerView with IssueList rows, each inflated from item_homepage_news and bound by
 * NewsViewHolder. For a checked user, a bound row shows a red-dot image and a free-consultation
 * switch. Every row has a TextSwitcher that cycles through the row's NewsFeed entries. The cycling
 * spans two threads: myThread posts an empty message to BitHandler every 4000 ms, and the handler
 * writes the next entry's text, records it in shown, and advances index with wrap-around. Clicks
 * on the row, its question area or the shown text open a detail activity for the entry in shown,
 * while switch toggles go to the SetRecyclerItemListener.
 */
package com.garritia.lvdou.ui.adapter.quesition;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.NewsFeed;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.ui.acty.question.ContentLawyerActivity;
import com.garritia.lvdou.ui.acty.question.ContentUserActivity;
import com.garritia.lvdou.utils.UmengUtils;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.swipemenu.listener.SetRecyclerItemListener;

import java.util.List;

public class PublishQuestionAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {

    /**
     * Assigned to each holder's context in bindView; used to build the switcher's text views, read
     * colors and start detail activities.
     */
    public Activity activity;
    /**
     * Receives the free-consultation switch state; it is called with no null check, so it must be
     * set before a checked user can toggle a switch.
     */
    private SetRecyclerItemListener setRecyclerItemListener;

    public PublishQuestionAdapter(Activity activity) {
        this.activity=activity;
    }

    /**
     * The position just past the basic items, while hasMore is set, gets Integer.MIN_VALUE. A data
     * row gets its type123 when that is 3, 4, 5 or 6, and 1 for any other value, so a type123 of 2
     * or 7 also yields 1.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == getBasicItemCount() && hasMore) {
            return Integer.MIN_VALUE;
        } else if (getList().get(position).getType123()==3){
            return 3;
        } else if (getList().get(position).getType123()==6){
            return 6;
        } else if (getList().get(position).getType123()==4){
            return 4;
        } else if (getList().get(position).getType123()==5){
            return 5;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((NewsViewHolder) holder).bindView(position, getItem(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Every view type inflates the same layout and holder; the distinct type values only make
        // RecyclerView pool recycled holders separately by type123.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_news, parent, false);

        return new NewsViewHolder(view);

    }

    public void setSetRecyclerItemListener(SetRecyclerItemListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }

    /**
     * Holds the ticker state for one row: list and index are read by myThread and BitHandler, and
     * shown is read by the click listeners, so all three must be reset together on rebind.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder{
        private TextSwitcher ts;
        private UserSettingItem_Setting slide_switch_free;
        private LinearLayout news_question_ll;
        private ImageView ts_new;
        /**
         * Position of the entry the handler will display next; it always stays within
         * 0..list.size()-1 because the handler wraps it.
         */
        private int index = 0;
        // Entry currently shown by the text switcher.
        private int shown = 0;
        private List<NewsFeed> list;
        private String message = "", messageContent = "", messageDetail = "";
        /**
         * Truncation limit: a 20-character content becomes its first 12 characters plus "...",
         * while an 8-character one is kept whole.
         */
        private int num = 12;
        private myThread myThread;
        /**
         * Recreated on each bind that has entries; a Handler built this way runs handleMessage on
         * the looper of the thread that called bindView.
         */
        private BitHandler bitHandler;
        private Activity context;
        private ImageView home_news_iv;
        private RelativeLayout new_feed_ll;
        private ImageView question_msg_count_item_tv;
        private View new_feed_line;
        private View slide_switch_free_ll;

        public NewsViewHolder(View view) {
            super(view);
            initView();
        }

        /**
         * Every view state is set explicitly here, because a recycled holder would otherwise keep
         * the previous row's visibility, switch state and text.
         */
        private void bindView(int position, final IssueList issue) {
            context = activity;
            home_news_iv.setImageResource(R.drawable.zxzx);
            new_feed_line.setVisibility(View.GONE);
            ts_new.setVisibility(View.GONE);
            news_question_ll.setVisibility(View.VISIBLE);
            slide_switch_free_ll.setVisibility(View.VISIBLE);
            // A null user and an unchecked user are treated alike: the red dot is made invisible
            // (space kept) and the switch is removed from layout.
            User user = AccountManager.getInstance().getCurrentUser();
            if (null != user){
                if (user.isChecked()){
                    // The red dot shows only when getIsHasRed() is exactly 1; any other value
                    // hides it.
                    if (issue.getIsHasRed()==1){
                        question_msg_count_item_tv.setVisibility(View.VISIBLE);
                    } else {
                        question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                    }
                    slide_switch_free.setVisibility(View.VISIBLE);
                    slide_switch_free.setBackgroundResource(R.color.consultation_set_bg);
                    // The switch's position mirrors the user's getIsOpenFree(), with 1 meaning on
                    // and any other value meaning off.
                    if (user.getIsOpenFree() == 1) {
                        slide_switch_free.getSlide_switch().setState(true);
                    } else {
                        slide_switch_free.getSlide_switch().setState(false);
                    }
                    // The listener is replaced on every bind; open reports 1 and close reports 0
                    // as the second argument to onItemClick.
                    slide_switch_free.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
                        @Override
                        public void open() {
                            setRecyclerItemListener.onItemClick(slide_switch_free, 1, 0, null);
                        }

                        @Override
                        public void close() {
                            setRecyclerItemListener.onItemClick(slide_switch_free, 0, 0, null);
                        }
                    });
                } else {
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                    slide_switch_free.setVisibility(View.GONE);
                }
            } else {
                question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                slide_switch_free.setVisibility(View.GONE);
            }

            list = issue.getNewsFeedList();
            index = 0;
            shown = 0;
            message = messageContent = messageDetail = "";
            // ViewSwitcher accepts at most two children and setFactory adds two, so the old
            // children are removed first to keep a rebind from exceeding that limit.
            ts.removeAllViews();
            ts.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Each generated line is 14sp, in about_black, vertically centered and
                    // left-aligned inside the switcher's FrameLayout.
                    TextView textView = new TextView(context);
                    textView.setTextSize(14);
                    textView.setTextColor(context.getResources().getColor(R.color.about_black));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // The handler records the entry it shows in shown, and bind resets it
                            // to 0 along with the first entry it displays.
                            int i = shown;
                            //统计-进入详情页-消息主页
                            UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);
                            // Opening an entry hides the red dot at once.
                            question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                            // Checked users go to ContentLawyerActivity; unchecked or signed-out
                            // users go to ContentUserActivity.
                            if (null != AccountManager.getInstance().getCurrentUser()) {
                                if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                                    intent = new Intent(context, ContentLawyerActivity.class);
                                } else {
                                    intent = new Intent(context, ContentUserActivity.class);
                                }
                            } else {
                                intent = new Intent(context, ContentUserActivity.class);
                            }
                            intent.putExtra("from", 1);
                            intent.putExtra("actionUrl", list.get(i).getActionUrl());
                            context.startActivity(intent);
                        }
                    });
                    return textView;
                }
            });
            // With no entries, a fixed placeholder is shown, no handler or thread is started, and
            // the row and question-area listeners return early.
            if (list.isEmpty()) {
                ts.setText("暂无动态！！！");
            } else {
                // When the first entry has content, content and detail are each cut to 12
                // characters and combined by StringUtils.replacearry with the about_black color.
                if (!TextUtils.isEmpty(list.get(0).getContent())) {
                    messageContent = list.get(0).getContent().length() > num ? list.get(0)
                            .getContent().substring(0, num) + "..." : list.get(index).getContent();
                    // Detail is reassigned only when non-empty, so otherwise messageDetail keeps
                    // the empty value set above.
                    if (!TextUtils.isEmpty(list.get(0).getDetail()))
                        messageDetail = list.get(0).getDetail().length() > num ? list.get(0)
                                .getDetail().substring(0, num) + "..." : list.get(index).getDetail();

                    ts.setText(StringUtils.replacearry(messageContent, messageDetail, context.getResources().getColor
                            (R.color.about_black)));

                } else {
                    // Without content, message takes the truncated detail; if detail is empty too,
                    // message stays at the empty value set above.
                    if (!TextUtils.isEmpty(list.get(0).getDetail())) {
                        messageDetail = list.get(0).getDetail().length() > num ? list.get(0)
                                .getDetail().substring(0, num) + "..." : list.get(index).getDetail();
                        message = messageDetail;
                    }
                    ts.setText(message);
                }
                // The thread reads the bitHandler field on every tick, so a running thread picks
                // up this new handler.
                bitHandler = new BitHandler();
                // One ticker thread per holder, reused across binds. It reads the holder's list
                // and index fields, so a rebind swaps the list and restarts the cycle from entry 0.
                // A thread that is still running from an earlier bind is not started again.
                if (myThread == null || !myThread.isAlive()) {
                    myThread = new myThread();
                    myThread.start();
                }
            }
            new_feed_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards list.get on a row bound with no entries.
                    if (list.isEmpty())
                        return;
                    Intent intent;
                    // Uses the entry last displayed by the handler rather than index, which
                    // already points at the next one.
                    int i = shown;
                    //统计-进入详情页-消息主页
                    UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                    if (null != AccountManager.getInstance().getCurrentUser()) {
                        if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                            intent = new Intent(context, ContentLawyerActivity.class);
                        } else {
                            intent = new Intent(context, ContentUserActivity.class);
                        }
                    } else {
                        intent = new Intent(context, ContentUserActivity.class);
                    }
                    intent.putExtra("from", 1);
                    intent.putExtra("actionUrl", list.get(i).getActionUrl());
                    context.startActivity(intent);
                }
            });
            // Same navigation as the row click above, attached to the question area.
            news_question_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.isEmpty())
                        return;
                    Intent intent;
                    int i = shown;
                    //统计-进入详情页-消息主页
                    UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                    if (null != AccountManager.getInstance().getCurrentUser()) {
                        if (AccountManager.getInstance().getCurrentUser().isChecked()) {
                            intent = new Intent(context, ContentLawyerActivity.class);
                        } else {
                            intent = new Intent(context, ContentUserActivity.class);
                        }
                    } else {
                        intent = new Intent(context, ContentUserActivity.class);
                    }
                    intent.putExtra("from", 1);
                    intent.putExtra("actionUrl", list.get(i).getActionUrl());
                    context.startActivity(intent);
                }
            });

        }

        /**
         * Looks up each child view once per holder; bindView depends on every lookup here
         * succeeding.
         */
        private void initView() {
            ts = (TextSwitcher) itemView.findViewById(R.id.ts);
            ts_new = (ImageView) itemView.findViewById(R.id.ts_new);
            slide_switch_free = (UserSettingItem_Setting) itemView.findViewById(R.id.slide_switch_free);
            slide_switch_free_ll = itemView.findViewById(R.id.slide_switch_free_ll);
            new_feed_line = itemView.findViewById(R.id.new_feed_line);

            news_question_ll = (LinearLayout)itemView.findViewById(R.id.news_question_ll);
            question_msg_count_item_tv = (ImageView) itemView.findViewById(R.id.question_msg_count_item_tv);

            home_news_iv = (ImageView) itemView.findViewById(R.id.home_news_iv);
            new_feed_ll = (RelativeLayout) itemView.findViewById(R.id.new_feed_ll);
        }
        /**
         * The message is posted before sleeping, so right after start the handler re-shows entry
         * 0, which bind already displayed. With three entries: shown 0 at 0 ms, 1 at 4000 ms, 2 at
         * 8000 ms, then 0 again.
         */
        private class myThread extends Thread {
            @Override
            public void run() {
                super.run();
                // The handler wraps index back to 0, so this condition stays true while the list
                // is non-empty and the activity is not finishing. A message is posted every
                // 4000 ms for as long as that holds.
                while (index < list.size() && !context.isFinishing()) {
                    try {
                        synchronized (this) {
                            bitHandler.sendEmptyMessage(0);
                            sleep(4000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

        /**
         * Runs one ticker step per message: it shows list[index], stores that position in shown,
         * then advances index.
         */
        class BitHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (list.isEmpty())
                    return;
                if (!TextUtils.isEmpty(list.get(index).getContent())) {
                    messageContent = list.get(index).getContent().length() > num ? list.get(index)
                            .getContent().substring(0, num) + "..." : list.get(index).getContent();
                    // Detail is truncated only when it is non-empty and longer than 12 characters;
                    // otherwise it is taken as is, even when empty.
                    messageDetail = !TextUtils.isEmpty(list.get(index).getDetail())
                            && list.get(index).getDetail().length() > num ? list.get(index)
                            .getDetail().substring(0, num) + "..." : list.get(index).getDetail();

                    ts.setText(StringUtils.replacearry(messageContent, messageDetail, context.getResources().getColor
                            (R.color.about_black)));

                } else {
                    // With empty content and empty detail, message is not reassigned, so the text
                    // from an earlier entry is shown again.
                    if (!TextUtils.isEmpty(list.get(index).getDetail())) {
                        messageDetail = list.get(index).getDetail().length() > num ? list.get(index)
                                .getDetail().substring(0, num) + "..." : list.get(index).getDetail();
                        message = messageDetail;
                    }
                    ts.setText(message);
                }
                // For a three-entry list at index 2: shown becomes 2, index becomes 3, and it is
                // then wrapped back to 0.
                shown = index;
                index++;
                if (index == list.size()) {
                    index = 0;
                }
            }
        }
    }
}
