/*
 * Renders a consultation list in which each IssueList row's getType123() picks the holder: 3 a
 * rotating news header, 6 a second header, 4 a lawyer-layout issue card, 5 an empty placeholder,
 * and any other value a user-side issue card with a media strip. getItemViewType maps the row to a
 * view type, onCreateItemViewHolder inflates the matching layout, and onBindItemViewHolder
 * dispatches on the holder's class. All holders use the shared activity for resources and for
 * starting screens, and forward row taps to the listener from setSetRecyclerItemListener, which
 * must be set first. The news header rotates its text through a background thread posting to a
 * Handler every 4000 ms.
 */
package com.garritia.lvdou.ui.adapter.quesition;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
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
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.NewsFeed;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.mine.MyNewQuestionActivity;
import com.garritia.lvdou.ui.acty.question.ContentLawyerActivity;
import com.garritia.lvdou.ui.acty.question.ContentUserActivity;
import com.garritia.lvdou.ui.adapter.LawyerListMediaAdapter;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.MyListVideoUtil;
import com.garritia.lvdou.utils.UmengUtils;
import com.garritia.lvdou.view.MyChangeColorTextView;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;
import com.garritia.lvdou.view.swipemenu.listener.SetRecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户与律师的咨询列表适配器
 */
public class QuestionUserLawyerAdapter extends BaseLoadMoreRecyclerAdapter<IssueList, RecyclerView.ViewHolder> {
    /**
     * Host screen from the constructor; holders use it for resources, layout managers, dialogs and
     * as the context of every Intent they start, and the news header checks isFinishing() on it to
     * stop its worker thread.
     */
    public Activity activity;

    /**
     * Receives taps on the card areas and on the header's switch; the handlers call it directly,
     * so it must be set before any such tap.
     */
    private SetRecyclerItemListener setRecyclerItemListener;

    public void setSetRecyclerItemListener(SetRecyclerItemListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }

    /**
     * Only the activity is taken here; the item listener is supplied afterwards through the
     * setter.
     */
    public QuestionUserLawyerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first so the position one past the data, getBasicItemCount(), is
        // never looked up in getList(), where it would be out of range; it yields
        // Integer.MIN_VALUE only while loadMoreEnabled is true. Rows whose getType123() is not 3,
        // 4, 5 or 6 all become type 1, so a type 2 row, for example, gets the user-side media
        // card.
        if(position == getBasicItemCount() && loadMoreEnabled) {
            return Integer.MIN_VALUE;
        } else if( getList().get(position).getType123()==3) {
            return 3;
        }else if( getList().get(position).getType123()==6) {
            return 6;
        }else if( getList().get(position).getType123()==4) {
            return 4;
        }else if( getList().get(position).getType123()==5) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Dispatch goes by the holder's runtime class; the news and empty holders get the whole row,
     * the lawyer and media holders only its Issue, and the second header takes no row because it
     * scans the whole list itself.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NewsViewHolder){
            ((NewsViewHolder) holder).bindView(position,getItem(position));
        }else if(holder instanceof LawyerViewHolder){
            ((LawyerViewHolder) holder).bindView(position, getItem(position).getIssue(),activity);
        }else if(holder instanceof HeadTwoViewHolder){
            ((HeadTwoViewHolder) holder).bindView();
        }else if(holder instanceof EmptyViewHolder){
            ((EmptyViewHolder) holder).bindView(getItem(position));
        }else if(holder instanceof MediaViewHolder){
            ((MediaViewHolder) holder).bindView(position, getItem(position).getIssue(),activity);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // Each branch mirrors getItemViewType; the final else receives type 1 and any other value,
        // so an unlisted type still gets the item_content_user layout and a MediaViewHolder.
        // Layouts are inflated with attachToRoot false because RecyclerView adds the view itself.
        if(viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homepage_news, parent, false);
            return new NewsViewHolder(view);
        }else if(viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qus_head_two, parent, false);
            return new HeadTwoViewHolder(view);
        }else if(viewType == 4){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_lawyer, parent, false);
            return new LawyerViewHolder(view);
        }else if(viewType == 5){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_empty_question_layout, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_user, parent, false);
            return new MediaViewHolder(view);
        }
    }

    /**
     * Header row that shows a switch and an unread dot for checked users and cycles through the
     * row's news feed one entry at a time in a TextSwitcher. Its index field is shared by the
     * handler, the worker thread's loop test and the three tap handlers.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextSwitcher ts;
        private View slide_switch_free_ll;
        private View new_feed_line;
        private ImageView ts_new;
        /**
         * Index of the next feed entry the handler will show, so the entry on screen is index - 1,
         * or the last entry when index has wrapped to 0.
         */
        private int index = 0;
        private UserSettingItem_Setting slide_switch_free;
        private String message = "";//设置文本填充
        private String messageContent = "";//设置文本填充
        private String messageDetail = "";//设置文本填充
        /**
         * Maximum number of characters kept from an entry's content or detail before "..." is
         * appended.
         */
        private int num = 12;//字体的个数
        private List<NewsFeed> list;
        /**
         * Worker that paces the rotation; bindView reuses it while it is still alive instead of
         * starting another.
         */
        private myThread myThread;
        /**
         * Created on the main thread during bindView, so its messages are handled on the main
         * Looper, where changing the TextSwitcher is allowed.
         */
        private BitHandler bitHandler;
        private Activity context;
        private LinearLayout news_question_ll;
        private ImageView question_msg_count_item_tv;
        private ImageView home_news_iv;
        private RelativeLayout new_feed_ll;

        public NewsViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void initView() {
            ts = (TextSwitcher) itemView.findViewById(R.id.ts);
            ts_new = (ImageView) itemView.findViewById(R.id.ts_new);
            slide_switch_free = (UserSettingItem_Setting) itemView.findViewById(R.id.slide_switch_free);
            slide_switch_free_ll = itemView.findViewById(R.id.slide_switch_free_ll);
            new_feed_line = itemView.findViewById(R.id.new_feed_line);
            news_question_ll = (LinearLayout) itemView.findViewById(R.id.news_question_ll);
            question_msg_count_item_tv = (ImageView) itemView.findViewById(R.id.question_msg_count_item_tv);
            home_news_iv = (ImageView) itemView.findViewById(R.id.home_news_iv);
            new_feed_ll = (RelativeLayout) itemView.findViewById(R.id.new_feed_ll);
        }

        /**
         * Fills the header from the row and restarts the feed rotation. The visibility settings at
         * the top run on every bind because a recycled holder may carry views in any earlier
         * state.
         */
        private void bindView(final int position,IssueList list) {
            context = activity;
            home_news_iv.setImageResource(R.drawable.zxzx);//设置业务动态的图片为资讯
            new_feed_line.setVisibility(View.GONE);
            ts_new.setVisibility(View.GONE);
            news_question_ll.setVisibility(View.VISIBLE);
            slide_switch_free_ll.setVisibility(View.VISIBLE);
            User currentUser = AccountManager.getInstance().getCurrentUser();
            // Only a logged-in user whose isChecked() is true sees the unread dot and the switch;
            // everyone else gets the dot hidden with INVISIBLE, keeping its space, and the switch
            // removed with GONE.
            if (currentUser != null && currentUser.isChecked()) {
                //是律师
                if (list.getIsHasRed() == 1) {
                    question_msg_count_item_tv.setVisibility(View.VISIBLE);
                } else {
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                }

                slide_switch_free.setVisibility(View.VISIBLE);
                slide_switch_free.setBackgroundResource(R.color.consultation_set_bg);
                // The switch position mirrors getIsOpenFree(): 1 means on, any other value off.
                if (currentUser.getIsOpenFree() == 1) {
                    slide_switch_free.getSlide_switch().setState(true);
                } else {
                    slide_switch_free.getSlide_switch().setState(false);
                }
                // Toggling changes nothing in this adapter; it only reports to
                // setRecyclerItemListener with the switch view as the source and position 0.
                slide_switch_free.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void open() {
                        setRecyclerItemListener.onItemClick(slide_switch_free,1,0,null);//1为open执行的方法，0为close执行的方法
                    }

                    @Override
                    public void close() {
                        setRecyclerItemListener.onItemClick(slide_switch_free,0,0,null);
                    }
                });
            } else {
                question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                slide_switch_free.setVisibility(View.GONE);
            }

            //动态列表赋值，并显示
            this.list = list.getNewsFeedList();
            // Restart from the first entry for the new list; the worker's first message will show
            // entry 0 and advance index to 1.
            index = 0;
            // A ViewSwitcher holds at most two children and setFactory adds two new ones, so the
            // old children are removed first, otherwise a rebind would throw
            // IllegalStateException.
            ts.removeAllViews();
            ts.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    // Both children made by this factory share the same style and tap handler; the
                    // handler reads the holder's list and index at tap time, so it follows
                    // whichever entry is showing.
                    TextView tv = new TextView(context);
                    tv.setTextSize(14);
                    tv.setTextColor(context.getResources().getColor(R.color.about_black));
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    tv.setLayoutParams(lp);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NewsViewHolder.this.list.isEmpty()) return;
                            // Example with 3 entries: after entry 2 is shown index wraps to 0, so
                            // indexNow is 3 and entry 3 - 1 = 2 is opened; after entry 0 is shown
                            // index is 1, indexNow is 1 and entry 0 is opened.
                            int indexNow = index == 0 ? NewsViewHolder.this.list.size() : index;

                            // Every feed tap logs the same CLICK_QUESTION_NEWS statistics event.
                            UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);
                            question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                            // Checked users open ContentLawyerActivity; unchecked and logged-out
                            // users open ContentUserActivity.
                            Intent istent;
                            if (AccountManager.getInstance().getCurrentUser() != null) {
                                if(AccountManager.getInstance().getCurrentUser().isChecked()){
                                    istent = new Intent(context, ContentLawyerActivity.class);
                                }else{
                                    istent = new Intent(context, ContentUserActivity.class);
                                }
                            } else {
                                istent = new Intent(context, ContentUserActivity.class);
                            }
                            // "from" is always 1 from this header, and "actionUrl" carries the
                            // link of the entry worked out above.
                            istent.putExtra("from", 1);
                            istent.putExtra("actionUrl", NewsViewHolder.this.list.get(indexNow-1).getActionUrl());
                            context.startActivity(istent);
                        }
                    });
                    return tv;
                }
            });
            // An empty feed shows a fixed placeholder and starts no worker; the tap handlers
            // return early on an empty list for the same case.
            if (this.list.isEmpty()) {
                ts.setText("暂无动态！！！");
            } else {
                if (!TextUtils.isEmpty(this.list.get(0).getContent())) {
                    // Example: content of 20 characters becomes its first 12 plus "...", 15
                    // characters in all; content of 12 or fewer characters is shown whole.
                    if (this.list.get(0).getContent().length() > num) {
                        messageContent = this.list.get(0).getContent().substring(0, num) + "...";
                    } else {
                        // index was reset to 0 above, so this reads the same first entry as
                        // list.get(0).
                        messageContent = this.list.get(index).getContent();
                    }
                    // Cleared first so an entry without detail contributes "" rather than the
                    // detail of an earlier entry.
                    messageDetail = "";
                    if (!TextUtils.isEmpty(this.list.get(0).getDetail())) {
                        if (this.list.get(0).getDetail().length() > num) {
                            messageDetail = this.list.get(0).getDetail().substring(0, num) + "...";
                        } else {
                            messageDetail = this.list.get(index).getDetail();
                        }
                    }
                    // StringUtils.replacearry combines content and detail, with the about_black
                    // color, into the single text the switcher shows.
                    ts.setText(StringUtils.replacearry(messageContent, messageDetail, context.getResources().getColor(R.color.about_black)));
                } else {
                    // With no content only the detail is shown, copied into message, which is what
                    // the switcher receives.
                    if (!TextUtils.isEmpty(this.list.get(0).getDetail())) {
                        if (this.list.get(0).getDetail().length() > num) {
                            messageDetail = this.list.get(0).getDetail().substring(0, num) + "...";
                        } else {
                            messageDetail = this.list.get(index).getDetail();
                        }
                        message = messageDetail;
                    }
                    ts.setText(message);
                }

                // A fresh handler is assigned on every bind; the running worker reads this field
                // on each pass, so it posts to the newest one.
                bitHandler = new BitHandler();
                // A worker starts only when none is running. If one is alive it keeps its 4000 ms
                // pace, and index moves to 1 % size so its next message shows the entry after the
                // one already on screen; with one entry 1 % 1 = 0 and entry 0 stays.
                if (myThread == null || !myThread.isAlive()) {
                    myThread = new myThread();
                    myThread.start();
                } else {
                    index = 1 % this.list.size();
                }
            }
            //为资讯增加点击事件
            new_feed_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same navigation as the switcher text tap, so tapping anywhere on the feed
                    // row opens the entry currently shown.
                    if (NewsViewHolder.this.list.isEmpty()) return;
                    int indexNow = index == 0 ? NewsViewHolder.this.list.size() : index;

                    UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                    Intent istent;
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        if(AccountManager.getInstance().getCurrentUser().isChecked()){
                            istent = new Intent(context, ContentLawyerActivity.class);
                        }else{
                            istent = new Intent(context, ContentUserActivity.class);
                        }
                    } else {
                        istent = new Intent(context, ContentUserActivity.class);
                    }
                    istent.putExtra("from", 1);
                    istent.putExtra("actionUrl", NewsViewHolder.this.list.get(indexNow-1).getActionUrl());
                    context.startActivity(istent);
                }
            });
            // The question area repeats the same navigation to the entry on screen.
            news_question_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NewsViewHolder.this.list.isEmpty()) return;
                    int indexNow = index == 0 ? NewsViewHolder.this.list.size() : index;

                    UmengUtils.umengTongji(context, Constant.CLICK_QUESTION_NEWS);
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                    Intent istent;
                    if (AccountManager.getInstance().getCurrentUser() != null) {
                        if(AccountManager.getInstance().getCurrentUser().isChecked()){
                            istent = new Intent(context, ContentLawyerActivity.class);
                        }else{
                            istent = new Intent(context, ContentUserActivity.class);
                        }
                    } else {
                        istent = new Intent(context, ContentUserActivity.class);
                    }
                    istent.putExtra("from", 1);
                    istent.putExtra("actionUrl", NewsViewHolder.this.list.get(indexNow-1).getActionUrl());
                    context.startActivity(istent);
                }
            });
        }

        /**
         * Each pass posts one rotate message, then sleeps 4000 ms; the first message goes out at
         * once, so the header switches to entry 0's formatted text right after start. list, index
         * and context are read on every pass, so values from a later bind take effect on the next
         * pass.
         */
        private class myThread extends Thread {
            @Override
            public void run() {
                super.run();
                // The handler wraps index back to 0 at the end, so for a non-empty list this loop
                // keeps posting one message every 4000 ms until the activity is finishing.
                for (; index < list.size() && !context.isFinishing(); ) {
                    try {
                        synchronized (this) {
                            bitHandler.sendEmptyMessage(0);
                            sleep(4000);
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only prints the stack trace; the loop goes on to its next
                        // pass rather than ending.
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Runs on the main thread: shows the entry at index with the same 12-character content
         * truncation as bindView, then advances index with wrap-around.
         */
        class BitHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!TextUtils.isEmpty(list.get(index).getContent())) {
                    if (list.get(index).getContent().length() > num) {
                        messageContent = list.get(index).getContent().substring(0, num) + "...";
                    } else {
                        messageContent = list.get(index).getContent();
                    }
                    // Detail longer than 12 characters is cut with "..."; an empty or short detail
                    // is used as it is.
                    if (!TextUtils.isEmpty(list.get(index).getDetail()) && list.get(index).getDetail().length() > num) {
                        messageDetail = list.get(index).getDetail().substring(0, num) + "...";
                    } else {
                        messageDetail = list.get(index).getDetail();
                    }
                    ts.setText(StringUtils.replacearry(messageContent, messageDetail, context.getResources().getColor(R.color.about_black)));
                } else {
                    if (!TextUtils.isEmpty(list.get(index).getDetail())) {
                        if (list.get(index).getDetail().length() > num) {
                            messageDetail = list.get(index).getDetail().substring(0, num) + "...";
                        } else {
                            messageDetail = list.get(index).getDetail();
                        }
                        message = messageDetail;
                    }
                    ts.setText(message);
                }

                // Example with 3 entries: index goes 0, 1, 2, then 3 equals the size and wraps to
                // 0, so it always stays below size and the worker's loop test keeps passing.
                index++;
                if (index == list.size()) {
                    index = 0;
                }
            }
        }


    }

    /**
     * Second header whose tip text and reply link depend on whether the current user is checked;
     * its projection line is hidden whenever the list holds an empty-placeholder row of type 5.
     */
    private class HeadTwoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout new_feed_line_projection;
        private TextView projection_tip;
        private LinearLayout lawyer_my_reply;
        private LinearLayout user_my_reply;
        private TextView lawyer_my_reply_ask;

        public HeadTwoViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            new_feed_line_projection = (RelativeLayout) itemView.findViewById(R.id.new_feed_line_projection);
            projection_tip = (TextView) itemView.findViewById(R.id.projection_tip);
            lawyer_my_reply = (LinearLayout) itemView.findViewById(R.id.lawyer_my_reply);
            lawyer_my_reply_ask = (TextView) itemView.findViewById(R.id.lawyer_my_reply_ask);
            user_my_reply = (LinearLayout) itemView.findViewById(R.id.user_my_reply);
        }

        private void bindView(){
            // Shown by default, then hidden if any row has type 5; the three identical scans below
            // cover the checked, unchecked and logged-out cases.
            new_feed_line_projection.setVisibility(View.VISIBLE);
            User currentUser=AccountManager.getInstance().getCurrentUser();
            if (currentUser!=null) {
                // Checked users get the lawyer_my_reply block, the my_accept tip and a link to
                // MyNewQuestionActivity, and return before the user-side settings below.
                if (currentUser.isChecked()){
                    if (getList() != null) {
                        for (int i = 0;i < getList().size();i++){
                            if (getList().get(i).getType123() == 5){
                                new_feed_line_projection.setVisibility(View.GONE);
                            }
                        }
                    }
                    user_my_reply.setVisibility(View.GONE);
                    lawyer_my_reply.setVisibility(View.VISIBLE);
                    projection_tip.setText(activity.getResources().getString(R.string.my_accept));
                    lawyer_my_reply_ask.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //我的提问
                            Intent istent = new Intent(activity, MyNewQuestionActivity.class);
                            activity.startActivity(istent);
                        }
                    });
                    return;
                } else{
                    if (getList() != null) {
                        for (int i = 0;i < getList().size();i++){
                            if (getList().get(i).getType123() == 5){
                                new_feed_line_projection.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }else{
                if (getList() != null) {
                    for (int i = 0;i < getList().size();i++){
                        if (getList().get(i).getType123() == 5){
                            new_feed_line_projection.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Reached only by unchecked and logged-out users, who get the user_my_reply block and
            // the my_advisory tip.
            user_my_reply.setVisibility(View.VISIBLE);
            lawyer_my_reply.setVisibility(View.GONE);
            projection_tip.setText(activity.getResources().getString(R.string.my_advisory));

        }

    }

    /**
     * Placeholder row for an empty list: shows the row's text and, for users who are not checked,
     * a button that opens PublishQuestionActy.
     */
    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView empty_result;
        private TextView empty_btn;
        private FrameLayout empty_view;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            empty_result = (TextView) itemView.findViewById(R.id.empty_result);
            empty_view = (FrameLayout) itemView.findViewById(R.id.empty_view);
            empty_btn = (TextView) itemView.findViewById(R.id.empty_btn);
        }

        private void bindView(IssueList issueList) {
            // Empty or null content clears the text, so a recycled view does not keep an earlier
            // message.
            if(!TextUtils.isEmpty(issueList.getContent())){
                empty_result.setText(issueList.getContent());
            }else{
                empty_result.setText("");
            }
            empty_view.setVisibility(View.VISIBLE);
            // The publish button is hidden for checked users and shown for unchecked and
            // logged-out users.
            if (AccountManager.getInstance().getCurrentUser()!=null&&AccountManager.getInstance().getCurrentUser().isChecked()){
                empty_btn.setVisibility(View.GONE);
            }else{
                empty_btn.setVisibility(View.VISIBLE);
            }
            empty_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent istent = new Intent(activity, PublishQuestionActy.class);
                    activity.startActivity(istent);
                }
            });

        }
    }

    /**
     * Issue card in the item_content_lawyer layout: sender profile, earnest money, tag, location
     * and creation time, plus a preview of the latest message as text or as a media strip. Taps on
     * its registered views go to setRecyclerItemListener with the issue and position saved by the
     * last bindView.
     */
    public class LawyerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout recycler_view_rl;
        private LinearLayout item_question_ll;
        private LinearLayout item_content_lawyer_ll;
        private MyChangeColorTextView titleTv;
        private RecyclerView recycler_view;
        /**
         * The issue's getAudiovisualList() from the latest bind, kept so media taps can look up
         * the tapped item's av id.
         */
        private ArrayList<Media> medias;
        private LawyerListMediaAdapter adapter;

        private RoundedImageView avatar;
        private TextView item_lawyer_content_name;
        private ImageView item_lawyer_content_sex;
        private TextView item_lawyer_content_money;
        private LinearLayout lawyer_question_ll;
        private TextView content_lawyer_address;
        private TextView content_lawyer_line;
        private TextView content_lawyer_time;
        private TextView item_lawyer_content_tag;
        private TextView item_lawyer_content_age;

        private ImageView item_question_type_img;
        private TextView item_question_type_time;
        private TextView item_question_type_content;
        private TextView item_question_type_ignore;
        private ImageView question_msg_count_item_red;

        /**
         * Saved by bindView so onClick reports the row this holder last showed.
         */
        private int position;
        private Issue issue;

        public LawyerViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void initView() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            item_lawyer_content_name = (TextView) itemView.findViewById(R.id.item_lawyer_content_name);
            item_lawyer_content_sex = (ImageView) itemView.findViewById(R.id.item_lawyer_content_sex);
            item_lawyer_content_money = (TextView) itemView.findViewById(R.id.item_lawyer_content_money);
            item_lawyer_content_tag = (TextView) itemView.findViewById(R.id.item_lawyer_content_tag);
            titleTv = (MyChangeColorTextView) itemView.findViewById(R.id.title_tv);

            lawyer_question_ll = (LinearLayout) itemView.findViewById(R.id.lawyer_question_ll);
            content_lawyer_address = (TextView) itemView.findViewById(R.id.content_lawyer_address);
            content_lawyer_line = (TextView) itemView.findViewById(R.id.content_lawyer_line);
            content_lawyer_time = (TextView) itemView.findViewById(R.id.content_lawyer_time);
            item_lawyer_content_age = (TextView) itemView.findViewById(R.id.item_lawyer_content_age);
            recycler_view_rl = (LinearLayout) itemView.findViewById(R.id.recycler_view_rl);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // Horizontal layout manager so the media strip scrolls sideways inside the vertical
            // list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);
            item_content_lawyer_ll = (LinearLayout) itemView.findViewById(R.id.item_content_lawyer_ll);
            item_question_ll = (LinearLayout) itemView.findViewById(R.id.item_question_ll);
            item_question_type_img = (ImageView) itemView.findViewById(R.id.item_question_type_img);
            item_question_type_time = (TextView) itemView.findViewById(R.id.item_question_type_time);
            item_question_type_content = (TextView) itemView.findViewById(R.id.item_question_type_content);
            item_question_type_ignore = (TextView) itemView.findViewById(R.id.item_question_type_ignore);
            question_msg_count_item_red = (ImageView) itemView.findViewById(R.id.question_msg_count_item_red);

            // The holder handles these three views itself; onClick tells them apart by view id.
            item_content_lawyer_ll.setOnClickListener(this);
            lawyer_question_ll.setOnClickListener(this);
            item_question_type_ignore.setOnClickListener(this);
        }

        /**
         * Expects a non-null issue with a non-null getSender(), as both are used without checks.
         * Each test sets the views on both branches because the holder may be recycled from
         * another issue.
         */
        public void bindView(final int position, final Issue issue, final Activity activity) {
            this.issue = issue;
            this.position = position;
            if (!TextUtils.isEmpty(issue.getContent()))
                titleTv.setText(issue.getContent());
            else
                titleTv.setText("");

            // The thumbnail URL is stored on the avatar view as its tag before
            // AppUtils.showTagCircleAvatar loads it with the sender's gender and verified status.
            avatar.setTag(issue.getSender().getAvatarThubmnail());
            AppUtils.showTagCircleAvatar(activity, avatar, issue.getSender().getAvatarThubmnail(), issue.getSender().getGender(),issue.getSender().getVerifiedStatus());
            if (!TextUtils.isEmpty(issue.getSender().getNickName()))//名字
                item_lawyer_content_name.setText(issue.getSender().getNickName());
            else
                item_lawyer_content_name.setText("");
            if (!TextUtils.isEmpty(issue.getSender().getBirthday())) {//age
                item_lawyer_content_age.setVisibility(View.VISIBLE);
                item_lawyer_content_age.setText(TimeUtils.getBirthday(0L, issue.getSender().getBirthday(), 0));
            } else {
                item_lawyer_content_age.setVisibility(View.GONE);
                item_lawyer_content_age.setText("");
            }
            // Gender 1 gets the man icon; every other value, including 0, gets the woman icon.
            if (issue.getSender().getGender() == 1) {
                item_lawyer_content_sex.setImageResource(R.drawable.man);
            } else {
                item_lawyer_content_sex.setImageResource(R.drawable.woman);
            }

            // A zero sum hides the badge with INVISIBLE, keeping its space, where the user card
            // uses GONE. Consulting states 1 and 3 get the money_bg style and earnest_money color,
            // any other state the grey style; the text is "¥" followed directly by the sum.
            if(issue.getEarnestMoneyAmountSum() == 0) {
                item_lawyer_content_money.setVisibility(View.INVISIBLE);
            } else {
                if(issue.getConsultingStates()==1 || issue.getConsultingStates()==3) {
                    item_lawyer_content_money.setBackgroundResource(R.drawable.money_bg);
                    item_lawyer_content_money.setTextColor(activity.getResources().getColor(R.color.earnest_money));
                } else {
                    item_lawyer_content_money.setBackgroundResource(R.drawable.qus_money_un_bg);
                    item_lawyer_content_money.setTextColor(activity.getResources().getColor(R.color.gray_text));
                }
                item_lawyer_content_money.setVisibility(View.VISIBLE);
                item_lawyer_content_money.setText("¥" + issue.getEarnestMoneyAmountSum());
            }

            if (!TextUtils.isEmpty(issue.getLawTag())) {   //tag
                item_lawyer_content_tag.setVisibility(View.VISIBLE);
                item_lawyer_content_tag.setText(issue.getLawTag());
            } else {
                item_lawyer_content_tag.setVisibility(View.GONE);
            }

            // With no location the separator line is hidden along with the address, so no divider
            // is left standing before the time.
            if (!TextUtils.isEmpty(issue.getLocation())) {//地址，为空时隐藏横线
                content_lawyer_line.setVisibility(View.VISIBLE);
                content_lawyer_address.setVisibility(View.VISIBLE);
                content_lawyer_address.setText(issue.getLocation());
            } else {
                content_lawyer_address.setText("");
                content_lawyer_line.setVisibility(View.GONE);
                content_lawyer_address.setVisibility(View.GONE);
            }

            content_lawyer_time.setText(TimeUtils.getTimeTips4(issue.getCreated()));
            // Hidden on every bind, even though initView gives it a click listener.
            item_content_lawyer_ll.setVisibility(View.GONE);
            // getHasRead() of 0 means unread and shows the red dot; any other value hides it with
            // INVISIBLE.
            if(issue.getHasRead()==0){ //未读
                question_msg_count_item_red.setVisibility(View.VISIBLE);
            } else {
                question_msg_count_item_red.setVisibility(View.INVISIBLE);
            }


            // Preview of the latest message: types 0, 4, 5, 7, 9 and 10 show its text and time,
            // type 6 shows the issue's media strip plus text, and any other type, or no message at
            // all, hides both areas.
            if(issue.getCommonMessage() != null) {
                if(issue.getCommonMessage().getType() == 0
                        || issue.getCommonMessage().getType() == 9  || issue.getCommonMessage().getType() == 4 || issue.getCommonMessage().getType()==5
                        || issue.getCommonMessage().getType() == 7 || issue.getCommonMessage().getType()==10) {
                    recycler_view.setVisibility(View.GONE);
                    //文字布局
                    item_question_ll.setVisibility(View.VISIBLE);
                    // The time shown is the latest message's creation time, but only when it is
                    // positive.
                    if(issue.getCommonMessage().getCreated() > 0) {
                        item_question_type_time.setText(TimeUtils.getTimeTips4(issue.getCommonMessage().getCreated()));
                    } else {
                        item_question_type_time.setText("");
                    }
                    if(TextUtils.isEmpty(issue.getCommonMessage().getContent())) {
                        item_question_type_content.setText("");
                    } else {
                        item_question_type_content.setText(issue.getCommonMessage().getContent());
                    }
                } else if(issue.getCommonMessage().getType() == 6){
                    // Without a media list the type 6 preview is hidden entirely, and bindView
                    // ends here.
                    if(issue.getAudiovisualList() == null) {
                        item_question_ll.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        return;
                    }
                    medias = issue.getAudiovisualList();
                    if (medias.size() > 0) {//有音视频时用列表展示
                        recycler_view.setVisibility(View.VISIBLE);
                        // A new strip adapter is built on each bind over this issue's media, with
                        // 1 as its mode argument.
                        adapter = new LawyerListMediaAdapter(activity, medias,1);
                        recycler_view.setAdapter(adapter);
                        adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // This position is the tapped item's index in the strip, not the
                                // row's; medias is the holder field, so it refers to the list from
                                // the latest bind.
                                JumpToMediaDetialAct(String.valueOf(medias.get(position).getAvId()));
                            }
                        });

                        item_question_ll.setVisibility(View.VISIBLE);
                        if(issue.getCommonMessage().getCreated() > 0) {
                            item_question_type_time.setText(TimeUtils.getTimeTips4(issue.getCommonMessage().getCreated()));
                        } else {
                            item_question_type_time.setText("");
                        }
                        if(TextUtils.isEmpty(issue.getCommonMessage().getContent())) {
                            item_question_type_content.setText("");
                        } else {
                            item_question_type_content.setText(issue.getCommonMessage().getContent());
                        }
                    } else {
                        item_question_ll.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                    }
                } else {
                    item_question_ll.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                }
            } else {
                item_question_ll.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
            }
        }

        /*
        跳转媒体详情界面
         */
        public void JumpToMediaDetialAct(String string_data) {

            // Nothing is opened when FastClickFilter.isFastClick reports true for this tap.
            if(FastClickFilter.isFastClick(itemView.getContext())) return;

            // MediaDetailActy receives the av id as the "string_data" string and 1 as
            // "where_jump_mediadetail".
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data",string_data);
            intent.putExtra("where_jump_mediadetail",1);
            itemView.getContext().startActivity(intent);
        }

        @Override
        public void onClick(View v) {
            // The three card areas all report to setRecyclerItemListener with the saved issue and
            // position; the receiver tells them apart by the view passed in.
            switch (v.getId()) {
                case R.id.item_content_lawyer_ll:
                case R.id.item_question_type_ignore:
                case R.id.lawyer_question_ll:
                    setRecyclerItemListener.onItemClick(v,issue,position,null);
                    break;
                case R.id.video_rl:
                    JumpToMediaDetialAct(String.valueOf(medias.get(0).getAvId()));
                    break;
            }
        }
    }

    /**
     * 联合展示数据问题和音视频数据
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public static final String TAG = "RecyclerView2List";
        private MyListVideoUtil listVideoUtil;
        private ImageView listItemBtn;
        private TextView media_tag;
        private FrameLayout list_item_container;
        private ImageView imageView;
        private RoundedImageView avatar;
        private TextView playerName;
        private RelativeLayout callRl;
        private TextView callPrice;
        private RelativeLayout video_rl;
        private TextView titleTv;
        private LinearLayout user_question_ll;
        private LinearLayout item_user_content_from_ll;
        private LinearLayout recycler_view_rl;
        private RecyclerView recycler_view;
        private RelativeLayout item_content_user_lawyer_rl;
        private LinearLayout item_content_user_ll;
        private LinearLayout content_user_question_ll;
        private RelativeLayout rl_user_avatar;
        private TextView duration_tv;
        private TextView item_user_content_from;
        private TextView item_user_content_money;
        private TextView content_user_question_line;
        private TextView content_user_question_address;
        private TextView content_user_question_time;
        private TextView item_user_content_tag;
        private FlowLayout item_content_user_tag;
        private TextView item_content_user_lawyers;
        private ImageView question_msg_count_item_tv;
        private TextView item_content_user_lawyers_num;
        private RelativeLayout lawyer_msg_rl;
        private TextView item_content_user_line;

        /**
         * medias and user are set in bindView only from a non-empty media list; onClick reads them
         * for the call, avatar and video taps.
         */
        private ArrayList<Media> medias;
        private LawyerListMediaAdapter adapter;
        /**
         * Row position saved by bindView for onClick.
         */
        private int positon;
        private ImageView upRoundImageView;
        private Issue issue;
        /**
         * Owner of the first media item, not the logged-in user; onClick compares the two by uId.
         */
        private User user;

        public MediaViewHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void initView() {
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            item_user_content_tag = (TextView) itemView.findViewById(R.id.item_user_content_tag);
            item_user_content_money = (TextView) itemView.findViewById(R.id.item_user_content_money);
            item_user_content_from = (TextView) itemView.findViewById(R.id.item_user_content_from);

            content_user_question_address = (TextView) itemView.findViewById(R.id.content_user_question_address);
            content_user_question_ll = (LinearLayout) itemView.findViewById(R.id.content_user_question_ll);
            content_user_question_line = (TextView) itemView.findViewById(R.id.content_user_question_line);
            content_user_question_time = (TextView) itemView.findViewById(R.id.content_user_question_time);
            user_question_ll = (LinearLayout) itemView.findViewById(R.id.user_question_ll);
            item_user_content_from_ll = (LinearLayout) itemView.findViewById(R.id.item_user_content_from_ll);
            video_rl = (RelativeLayout) itemView.findViewById(R.id.video_rl);
            list_item_container = (FrameLayout) itemView.findViewById(R.id.list_item_container);
            listItemBtn = (ImageView) itemView.findViewById(R.id.list_item_btn);
            media_tag = (TextView) itemView.findViewById(R.id.media_tag);
            upRoundImageView = (ImageView) itemView.findViewById(R.id.upRoundImageView);
            imageView = new ImageView(activity);
            duration_tv = (TextView) itemView.findViewById(R.id.duration_tv);
            recycler_view_rl = (LinearLayout) itemView.findViewById(R.id.recycler_view_rl);
            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_view.setLayoutManager(layoutManager);
            item_content_user_lawyer_rl = (RelativeLayout) itemView.findViewById(R.id.item_content_user_lawyer_rl);
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            lawyer_msg_rl = (RelativeLayout) itemView.findViewById(R.id.lawyer_msg_rl);
            rl_user_avatar = (RelativeLayout) itemView.findViewById(R.id.rl_user_avatar);
            item_content_user_tag = (FlowLayout) itemView.findViewById(R.id.item_content_user_tag);
            playerName = (TextView) itemView.findViewById(R.id.player_name);

            callRl = (RelativeLayout) itemView.findViewById(R.id.call_rl);
            callPrice = (TextView) itemView.findViewById(R.id.call_price);

            item_content_user_ll = (LinearLayout) itemView.findViewById(R.id.item_content_user_ll);
            item_content_user_lawyers = (TextView) itemView.findViewById(R.id.item_content_user_lawyers);
            item_content_user_lawyers_num = (TextView) itemView.findViewById(R.id.item_content_user_lawyers_num);
            question_msg_count_item_tv = (ImageView) itemView.findViewById(R.id.question_msg_count_item_tv);
            item_content_user_line = (TextView) itemView.findViewById(R.id.item_content_user_line);

            // Six areas route through onClick, which picks the action by view id.
            callRl.setOnClickListener(this);
            item_content_user_ll.setOnClickListener(this);
            lawyer_msg_rl.setOnClickListener(this);
            rl_user_avatar.setOnClickListener(this);
            user_question_ll.setOnClickListener(this);
            video_rl.setOnClickListener(this);

        }

        public void JumpToMediaDetialAct(String string_data) {
            // media_tag is made visible before the fast-click check, so it appears even when the
            // tap itself is filtered out.
            media_tag.setVisibility(View.VISIBLE);
            if(FastClickFilter.isFastClick(itemView.getContext())) return;

            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data",string_data);
            intent.putExtra("where_jump_mediadetail",1);
            itemView.getContext().startActivity(intent);
        }

        /**
         * Expects a non-null issue; every path resets the views it touches because holders are
         * recycled between issues.
         */
        public void bindView(final int position, final Issue issue, final Activity activity) {
            this.positon = position;
            this.issue = issue;
            if (!TextUtils.isEmpty(issue.getContent())) {
                // Bold is a Paint flag set only on this branch, so it stays on after a later bind
                // with empty content.
                titleTv.getPaint().setFakeBoldText(true);//bold粗体设置
                titleTv.setText(issue.getContent());
            } else
                titleTv.setText("");

            content_user_question_ll.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(issue.getLawTag())) {   //tag
                item_user_content_tag.setText(issue.getLawTag());
                item_user_content_tag.setVisibility(View.VISIBLE);
            } else {
                item_user_content_tag.setVisibility(View.GONE);
            }

            // Zero hides the badge with GONE, collapsing its space; states 1 and 3 get money_bg,
            // other states the grey style, and the text is "¥ " plus the sum.
            if(issue.getEarnestMoneyAmountSum() == 0) {
                item_user_content_money.setVisibility(View.GONE);
            } else {
                if(issue.getConsultingStates()==1 || issue.getConsultingStates()==3) {
                    item_user_content_money.setBackgroundResource(R.drawable.money_bg);
                    item_user_content_money.setTextColor(activity.getResources().getColor(R.color.earnest_money));
                } else {
                    item_user_content_money.setBackgroundResource(R.drawable.qus_money_un_bg);
                    item_user_content_money.setTextColor(activity.getResources().getColor(R.color.gray_text));
                }

                item_user_content_money.setVisibility(View.VISIBLE);
                item_user_content_money.setText("¥ " + issue.getEarnestMoneyAmountSum());
            }

            // The "from" area is always hidden on this card.
            item_user_content_from_ll.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(issue.getLocation())) {
                content_user_question_line.setVisibility(View.VISIBLE);
                content_user_question_address.setVisibility(View.VISIBLE);
                content_user_question_address.setText(issue.getLocation());
            } else {
                content_user_question_address.setText("");
                content_user_question_line.setVisibility(View.GONE);
                content_user_question_address.setVisibility(View.GONE);
            }

            content_user_question_time.setText(TimeUtils.getTimeTips4(issue.getCreated()));
            // With a latest message, its time goes into item_content_user_lawyers and its content
            // into item_content_user_lawyers_num, the lawyer area is hidden, and the unread dot
            // shows only when getUnReadNum() is not 0.
            if(issue.getCommonMessage() != null) {
                item_content_user_ll.setVisibility(View.VISIBLE);
                item_content_user_lawyer_rl.setVisibility(View.GONE);
                // Unlike the lawyer card, the time is formatted without checking that it is
                // positive.
                String time =  TimeUtils.getTimeTips4(issue.getCommonMessage().getCreated());
                item_content_user_lawyers.setText(time);
                item_content_user_lawyers_num.setText(issue.getCommonMessage().getContent());
                item_content_user_line.setVisibility(View.VISIBLE);
                if (issue.getUnReadNum() == 0) {
                    question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                } else {
                    question_msg_count_item_tv.setVisibility(View.VISIBLE);
                }
            } else {
                question_msg_count_item_tv.setVisibility(View.INVISIBLE);
                item_content_user_ll.setVisibility(View.GONE);
                item_content_user_line.setVisibility(View.GONE);
            }

            // A missing or empty media list hides the strip, the lawyer area and the single video
            // block.
            if(issue.getAudiovisualList()==null) {
                item_content_user_lawyer_rl.setVisibility(View.GONE);
                recycler_view.setVisibility(View.GONE);
                video_rl.setVisibility(View.GONE);
            } else {
                medias = issue.getAudiovisualList();
                if(medias.size() > 0 ) {
                    // The first media item's user becomes the target of the call and avatar taps.
                    user = medias.get(0).getUser();
                    // The single video block stays hidden here; media always appear through the
                    // strip adapter.
                    video_rl.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    adapter = new LawyerListMediaAdapter(activity, medias,1);
                    recycler_view.setAdapter(adapter);
                    adapter.setOnItemClickListener(new LawyerListMediaAdapter.OnMediaItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            JumpToMediaDetialAct(String.valueOf(medias.get(position).getAvId()));
                        }
                    });
                } else {
                    item_content_user_lawyer_rl.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.GONE);
                    video_rl.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onClick(View v) {
            // This local user is the logged-in user, null when logged out, and shadows the field;
            // the media owner is reached as this.user or MediaViewHolder.this.user.
            User user=AccountManager.getInstance().getCurrentUser();
            switch (v.getId()) {
                case R.id.call_rl:
                    // Logged-out users are sent to LoginActy instead of starting a call.
                    if(user==null){
                        Intent intent =new Intent(activity, LoginActy.class);
                        activity.startActivity(intent);
                        return;
                    }else {
                        // Checked users get the no_jumplawyer toast and no dialog; others open
                        // One2OneStartDialog for the owner's uId with mode 1, unless that uId is
                        // their own, which shows a toast instead.
                        if(user.isChecked()){
                            ToastUtils.show(activity,activity.getResources().getString(R.string.no_jumplawyer));

                        }else{
                            if(user.getuId() != MediaViewHolder.this.user.getuId()) {
                                new One2OneStartDialog(activity, (int)(MediaViewHolder.this.user.getuId()), 1).show();
                            } else {
                                ToastUtils.show(activity,"不能与自己发起直连");
                            }
                        }
                    }
                    break;
                // No break: user_question_ll falls through, so both areas report the tap to
                // setRecyclerItemListener with the saved issue and position.
                case R.id.user_question_ll:
                    //跳转，去具体的那一条数据
                case R.id.item_content_user_ll:
                    setRecyclerItemListener.onItemClick(v,issue,positon,null);
                    break;
                // Both areas open UserInfoActy for the media owner with type 1, the owner's uId as
                // "lawyerId" and real name as "nickname"; "isSelf" is true only when a logged-in
                // user has that same uId.
                case R.id.rl_user_avatar:
                case R.id.lawyer_msg_rl:
                    if(user==null){
                        Intent intent1=new Intent(activity, UserInfoActy.class);
                        intent1.putExtra("type", 1);
                        intent1.putExtra("lawyerId", (int)(this.user.getuId()));
                        intent1.putExtra("nickname", this.user.getRealName());
                        intent1.putExtra("isSelf", false);
                        activity.startActivity(intent1);
                    }else{
                        if(this.user.getuId()==user.getuId()){
                            Intent intent1=new Intent(activity, UserInfoActy.class);
                            intent1.putExtra("type", 1);
                            intent1.putExtra("lawyerId", (int)(this.user.getuId()));
                            intent1.putExtra("nickname", this.user.getRealName());
                            intent1.putExtra("isSelf", true);
                            activity.startActivity(intent1);
                        }else {
                            Intent intent1 = new Intent(activity, UserInfoActy.class);
                            intent1.putExtra("type", 1);
                            intent1.putExtra("lawyerId", (int)(this.user.getuId()));
                            intent1.putExtra("nickname", this.user.getRealName());
                            intent1.putExtra("isSelf", false);
                            activity.startActivity(intent1);
                        }
                    }
                    break;
                // Opens the detail screen for the first media item of the latest bind.
                case R.id.video_rl:
                    JumpToMediaDetialAct(String.valueOf(medias.get(0).getAvId()));
                    break;
            }
        }
    }
}
