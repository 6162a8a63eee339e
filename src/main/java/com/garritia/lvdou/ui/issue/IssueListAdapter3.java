/*
 * Binds a mixed RecyclerView list of IssueList entries and picks one of five row layouts from each
 * entry's getType123() value: a rotating news-feed header, a "my question" banner, a sender-style
 * issue card, a publish prompt, or the default issue card. getItemViewType maps the type,
 * onCreateItemViewHolder inflates the matching layout and holder, and onBindItemViewHolder
 * dispatches by holder class, passing the two issue cards only the entry's Issue. Every holder
 * reads the shared activity field and SessionManager's current user. Switch toggles and row clicks
 * that the adapter does not handle itself go to the OnItemClickListener2 given through
 * setSwipeListener, which is used without a null check. The header holder also runs a background
 * thread that posts to a Handler every four seconds to flip the news item on screen.
 */
package com.garritia.lvdou.ui.issue;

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

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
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
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.mine.MyNewQuestionActivity;
import com.garritia.lvdou.ui.acty.question.ContentLawyerActivity;
import com.garritia.lvdou.ui.acty.question.ContentUserActivity;
import com.garritia.lvdou.ui.adapter.MediaAdapter2;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.view.MyChangeColorTextView;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.garritia.lvdou.view.swipemenu.listener.OnItemClickListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表适配器，按条目类型显示不同的布局
 **/

public class IssueListAdapter3 extends BaseLoadMoreAdapter<IssueList,RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. The header, my-question, sender and prompt
     * codes equal the getType123() values they are chosen for (3, 6, 4, 5), and 1 covers every
     * other value, so they need only differ from each other and from the footer's
     * Integer.MIN_VALUE.
     */
    private static final int TYPE_OTHER_ITEM=1;
    private static final int TYPE_SENDTYPE_ITEM=4;
    private static final int TYPE_HEADER_ITEM=3;
    private static final int TYPE_MYQUESTION_ITEM=6;
    private static final int TYPE_PUBLISHPROMPT_ITEM=5;

    /**
     * Host activity used by every holder to start activities, read colours and strings, and build
     * views. It is set once in the constructor, and the header holder copies it on each bind.
     */
    public Activity activity;
    /**
     * Receives the header's switch toggles and the row clicks from both issue holders. It is
     * dereferenced without a null check, so it must be set before the list can be touched.
     */
    private OnItemClickListener2 swipeListener;
    public IssueListAdapter3(Activity activity){
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        // Each branch inflates with attachToRoot false so that RecyclerView attaches the view
        // itself. Any type not matched above, including TYPE_OTHER_ITEM, gets the default issue
        // card.
        if(type==TYPE_HEADER_ITEM){
            //创建对应的holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_feed_layout,parent,false);
            NewsHeaderHolder holder=new NewsHeaderHolder(view);
            return holder;
        }else if(type==TYPE_MYQUESTION_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_question_layout,parent,false);
            MyQuestionHolder holder = new MyQuestionHolder(view);
            return holder;
        }else if(type==TYPE_SENDTYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_issue_send_layout,parent,false);
            SenderIssueHolder senderIssueHolder = new SenderIssueHolder(view);
            return senderIssueHolder;
        }else if(type==TYPE_PUBLISHPROMPT_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_publish_prompt,parent,false);
            PublishPromptHolder publishPromptHolder = new PublishPromptHolder(view);
            return publishPromptHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_issue_layout,parent,false);
            IssueHolder issueHolder =  new IssueHolder(view);
            return issueHolder;
        }
    }

    /**
     * Handlers read the field when an event fires, so replacing the listener takes effect on the
     * next toggle or click without rebinding.
     */
    public  void setSwipeListener(OnItemClickListener2 swipeListener){
        this.swipeListener=swipeListener;

    }
    /**
     * Dispatches on the holder's runtime class. The two issue holders get only the entry's Issue,
     * the prompt holder gets the whole entry, and MyQuestionHolder reads no entry at all: it
     * refreshes from the session user and the full item list.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder,int position){
        if(holder instanceof NewsHeaderHolder){
            ((NewsHeaderHolder)holder).bind(position,getItem(position));
        }else if(holder instanceof  SenderIssueHolder){
            ((SenderIssueHolder)holder).bind(position,getItem(position).getIssue(),activity);
        }else if(holder instanceof MyQuestionHolder){
            ((MyQuestionHolder)holder).refreshState();
        }
        else if (holder instanceof PublishPromptHolder) {
            ((PublishPromptHolder)holder).bindData(getItem(position));
        }
        else if (holder instanceof IssueHolder) {
            ((IssueHolder)holder).bind(position,getItem(position).getIssue(),activity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the data, while the load-more footer is showing, reports
        // Integer.MIN_VALUE. This check has to come first because the lookups below index
        // getItems() by position.
        if (position==getDataCount() && showFooter){
            return Integer.MIN_VALUE;
        }
        // Example: an entry with getType123() of 5 maps to TYPE_PUBLISHPROMPT_ITEM, while a value
        // of 2 or 7 falls through to TYPE_OTHER_ITEM.
        if(getItems().get(position).getType123() == 3){
            return TYPE_HEADER_ITEM;
        }else if( getItems().get(position).getType123() == 6){
            return TYPE_MYQUESTION_ITEM;
        }else if (getItems().get(position).getType123() == 4) {
            return TYPE_SENDTYPE_ITEM;
        } else if (getItems().get(position).getType123() == 5) {
            return TYPE_PUBLISHPROMPT_ITEM;
        }
        return TYPE_OTHER_ITEM;
    }

    /**
     * Header row with a TextSwitcher that cycles through the entry's news feeds. bind shows the
     * first feed at once and then starts or re-syncs a NewsFlipThread, which sends an empty
     * message every four seconds to a NewsFlipHandler; the handler shows newsFeeds[flipIndex] and
     * advances flipIndex, wrapping to 0. Clicks open the feed currently displayed, which is the
     * one before flipIndex. flipIndex, newsFeeds, newsHandler and the text fields are shared by
     * bind, the thread and the handler.
     */
    private class NewsHeaderHolder extends RecyclerView.ViewHolder{
        private Activity activity;
        private ImageView newsIcon;
        private ImageView arrowView;
        private TextSwitcher newsSwitcher;
        private RelativeLayout newsContainer;
        private ImageView redDot;
        private View dividerView;
        private View separatorView;
        private UserSettingItem_Setting settingItem;
        private LinearLayout newsLayout;
        /**
         * Feed list of the entry bound last. The thread's loop condition, the handler and the
         * three click listeners all read this field, so rebinding to another entry switches all of
         * them to the new list.
         */
        private List<NewsFeed> newsFeeds;

        /**
         * Replaced on every non-empty bind. The thread reads this field on each pass, so later
         * messages go to the newest handler.
         */
        private NewsFlipHandler newsHandler;
        /**
         * Kept across binds so that a thread that is still running is reused rather than a second
         * one being started.
         */
        private NewsFlipThread flipThread;
        /**
         * 下一条要显示的动态索引
         */
        private int flipIndex = 0;
        /**
         * Text shown when a feed has no content. It is reassigned only when the feed has a detail,
         * so a feed with neither keeps the previous feed's fallback, which is empty until first
         * set.
         */
        private String fallbackText = "";
        private String contentText = "";
        private String detailText = "";
        /**
         * Character limit for content and detail. Longer strings are cut to this many characters
         * followed by "...", so a 20-character content shows its first 12 characters plus "...".
         */
        private int maxLength = 12;

        public NewsHeaderHolder(View itemView) {
            super(itemView);
            bindViews();
        }


        private void bindViews(){
            newsSwitcher = (TextSwitcher)itemView.findViewById(R.id.textSwitcher);
            arrowView = (ImageView)itemView.findViewById(R.id.iv_right_icon);
            settingItem = (UserSettingItem_Setting)itemView.findViewById(R.id.free_appeal_new);
            dividerView = itemView.findViewById(R.id.v_devider_new);
            separatorView = itemView.findViewById(R.id.separator_view);
            newsLayout = (LinearLayout) itemView.findViewById(R.id.ll_newest_news);
            redDot = (ImageView)itemView.findViewById(R.id.red_dot_iv);
            newsIcon = (ImageView)itemView.findViewById(R.id.news_icon_iv);
            newsContainer=(RelativeLayout)itemView.findViewById(R.id.rl_newest_news);

        }


        /**
         * Must run on the main thread. The NewsFlipHandler created below uses the no-argument
         * Handler constructor, which ties it to the calling thread's Looper, and the handler
         * updates views.
         */
        private void bind(int position, IssueList issue) {
            this.activity=IssueListAdapter3.this.activity;

            newsIcon.setImageResource(R.drawable.news_feed_bg);

            separatorView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            newsLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

            // Only a logged-in user whose isChecked() is true sees the red dot and the switch row.
            // Everyone else gets the dot hidden as INVISIBLE, which keeps its space, and the
            // switch row removed.
            User user = SessionManager.getInstance().getUser();
            if(user != null && user.isChecked()){
                if(issue.getIsHasRed() == 1){
                    redDot.setVisibility(View.VISIBLE);
                }else {
                    redDot.setVisibility(View.INVISIBLE);
                }
                settingItem.setVisibility(View.VISIBLE);
                settingItem.setBackgroundResource(R.color.appeal_content_bg);
                // The switch position is reset from getIsOpenFree() == 1 on every bind, so a
                // recycled header never keeps the previous toggle.
                if(user.getIsOpenFree() == 1){
                    settingItem.getSlide_switch().setState(true);
                }else {
                    settingItem.getSlide_switch().setState(false);
                }
                // Toggles are forwarded to swipeListener with the settings view and 1 for open or
                // 0 for close as the second argument. This holder makes no other change on a
                // toggle.
                settingItem.getSlide_switch().setSlideListener(new SlideSwitch.SlideListener() {
                    @Override
                    public void close() {
                        swipeListener.onItemClick(settingItem,0,0,null);
                    }

                    @Override
                    public void open() {
                        swipeListener.onItemClick(settingItem,1,0,null);
                    }
                });
            }else {
                redDot.setVisibility(View.INVISIBLE);
                settingItem.setVisibility(View.GONE);
            }

            newsFeeds = issue.getNewsFeedList();
            // Reset so that the handler's next message starts from the first feed. It is adjusted
            // further down when a thread is already running.
            flipIndex = 0;
            if(flipThread == null){
                flipThread = new NewsFlipThread();
            }
            // Clears the two views made by an earlier setFactory call. ViewSwitcher holds at most
            // two children and throws when a third is added, so a rebind without this would fail.
            newsSwitcher.removeAllViews();

            // setFactory calls makeView once for each of the switcher's two children, so both get
            // this style and click handling.
            newsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView t = new TextView(activity);
                    t.setTextSize(14);
                    t.setTextColor(activity.getResources().getColor(R.color.light_black));
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.LEFT|Gravity.CENTER;
                    t.setLayoutParams(params);
                    t.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same handling as the container and layout listeners further down:
                            // ignore an empty list, otherwise open the feed now on screen.
                            if (newsFeeds.isEmpty()) {
                                return;
                            }
                            // flipIndex already points one past the displayed feed, so the shown
                            // feed is flipIndex - 1, or the last feed after a wrap to 0. Example
                            // with three feeds: after the handler shows index 2, flipIndex wraps
                            // to 0 and a click opens index 2; after it shows index 0, flipIndex is
                            // 1 and a click opens index 0.
                            int index = (flipIndex == 0) ? newsFeeds.size() : flipIndex;
                            index = index - 1;
                            ClickStatsReporter.reportClick(activity, AppConfig.CLICK_QUESTION_NEWS);
                            redDot.setVisibility(View.INVISIBLE);
                            Intent intent = null;
                            // A logged-in user whose isChecked() is true goes to
                            // ContentLawyerActivity. A logged-out or unchecked user goes to
                            // ContentUserActivity.
                            if(SessionManager.getInstance().getUser() != null){
                                if(SessionManager.getInstance().getUser().isChecked()){
                                    intent = new Intent(activity, ContentLawyerActivity.class);
                                }else {
                                    intent = new Intent(activity, ContentUserActivity.class);
                                }
                            }else {
                                intent = new Intent(activity, ContentUserActivity.class);
                            }
                            // Either target receives from = 1 and the displayed feed's action URL.
                            intent.putExtra("from",1);
                            intent.putExtra("actionUrl", newsFeeds.get(index).getActionUrl());
                            activity.startActivity(intent);

                        }
                    });
                    return t;
                }
            });

            // An empty list shows a fixed placeholder and starts no thread, so the switcher stays
            // still until a later bind brings feeds.
            if(newsFeeds.isEmpty()) {
                newsSwitcher.setText("暂无动态！！！");
            }else {
                // The first feed is drawn here directly, so the row is filled before the handler's
                // first message is handled. A feed with content shows a two-line span of content
                // and detail; one without shows only its truncated detail.
                if (!TextUtils.isEmpty(newsFeeds.get(0).getContent())) {
                    // flipIndex was just reset to 0, so the get(flipIndex) in the short branch
                    // reads the same first feed as get(0).
                    contentText = newsFeeds.get(0).getContent().length() > maxLength ? newsFeeds.get(0).getContent().substring(0, maxLength) + "..." : newsFeeds.get(flipIndex).getContent();
                    if (!TextUtils.isEmpty(newsFeeds.get(0).getDetail())) {
                        detailText = newsFeeds.get(0).getDetail().length() > maxLength ? newsFeeds.get(0).getDetail().substring(0, maxLength) + "..." : newsFeeds.get(flipIndex).getDetail();
                    } else {
                        detailText = "";
                    }
                    newsSwitcher.setText(StringUtils.buildTwoLineSpan(contentText, detailText, activity.getResources().getColor(R.color.light_black)));
                } else {
                    if (!TextUtils.isEmpty(newsFeeds.get(0).getDetail())) {
                        detailText = newsFeeds.get(0).getDetail().length() > maxLength ? newsFeeds.get(0).getDetail().substring(0, maxLength) + "..." : newsFeeds.get(flipIndex).getDetail();
                        fallbackText = detailText;
                    }
                    newsSwitcher.setText(fallbackText);
                }
                //开启线程滚动显示动态
                newsHandler = new NewsFlipHandler();
                // A thread whose run has returned, because the list ended or the activity was
                // finishing, cannot be started again, so a fresh one is made.
                if(flipThread.getState() == Thread.State.TERMINATED){
                    flipThread = new NewsFlipThread();
                }
                // A new thread's first message redraws feed 0 at once and moves flipIndex to 1. If
                // a thread is already looping, its next message would show feed 0 a second time,
                // so flipIndex is moved to 1 here instead. With a single feed, 1 % 1 wraps back to
                // 0.
                if(!flipThread.isAlive()){
                    flipThread.start();
                } else {
                    flipIndex = 1 % newsFeeds.size();
                }
            }

            // The container and the inner layout get the same behaviour as the switcher's text
            // views, so a tap anywhere in the news area opens the displayed feed.
            newsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsFeeds.isEmpty()) {
                        return;
                    }
                    int index = (flipIndex == 0) ? newsFeeds.size() : flipIndex;
                    index = index - 1;
                    ClickStatsReporter.reportClick(activity, AppConfig.CLICK_QUESTION_NEWS);
                    redDot.setVisibility(View.INVISIBLE);
                    Intent intent = null;
                    if(SessionManager.getInstance().getUser() != null){
                        if(SessionManager.getInstance().getUser().isChecked()){
                            intent = new Intent(activity, ContentLawyerActivity.class);
                        }else {
                            intent = new Intent(activity, ContentUserActivity.class);
                        }
                    }else {
                        intent = new Intent(activity, ContentUserActivity.class);
                    }
                    intent.putExtra("from",1);
                    intent.putExtra("actionUrl", newsFeeds.get(index).getActionUrl());
                    activity.startActivity(intent);
                }
            });

            newsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsFeeds.isEmpty()) {
                        return;
                    }
                    int index = (flipIndex == 0) ? newsFeeds.size() : flipIndex;
                    index = index - 1;
                    ClickStatsReporter.reportClick(activity, AppConfig.CLICK_QUESTION_NEWS);
                    redDot.setVisibility(View.INVISIBLE);
                    Intent intent = null;
                    if(SessionManager.getInstance().getUser() != null){
                        if(SessionManager.getInstance().getUser().isChecked()){
                            intent = new Intent(activity, ContentLawyerActivity.class);
                        }else {
                            intent = new Intent(activity, ContentUserActivity.class);
                        }
                    }else {
                        intent = new Intent(activity, ContentUserActivity.class);
                    }
                    intent.putExtra("from",1);
                    intent.putExtra("actionUrl", newsFeeds.get(index).getActionUrl());
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * 每隔4秒发送一次切换动态的消息
         * */
        private class NewsFlipThread extends Thread{
            /**
             * Runs off the main thread and touches no views itself. Each pass sends one empty
             * message to the current newsHandler and then sleeps four seconds. If a rebind brings
             * an empty list, flipIndex is 0 and 0 < 0 is false, so the loop ends after the current
             * sleep.
             */
            @Override
            public void run() {
                super.run();
                // The handler wraps flipIndex back to 0 when it reaches the size, so this
                // condition stays true for as long as the list is non-empty and the activity is
                // not finishing.
                while (flipIndex < newsFeeds.size() && !activity.isFinishing()) {
                    try {
                        // The lock is the thread object itself and is held through both the send
                        // and the sleep. Nothing else in this adapter locks it.
                        synchronized (this) {
                            newsHandler.sendEmptyMessage(0);
                            Thread.sleep(4 * 1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        /**
         * 切换显示下一条动态
         */
        class NewsFlipHandler extends Handler {
            /**
             * Runs on the main thread once per message. It draws newsFeeds[flipIndex] with the
             * same truncation as bind and then advances flipIndex. Example with three feeds: the
             * indexes shown go 0, 1, 2, 0, and so on, as flipIndex steps to 1, 2, then 3, which
             * wraps to 0.
             */
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(!TextUtils.isEmpty(newsFeeds.get(flipIndex).getContent())){
                    contentText = newsFeeds.get(flipIndex).getContent().length() > maxLength ? newsFeeds.get(flipIndex).getContent().substring(0, maxLength) + "..." : newsFeeds.get(flipIndex).getContent();
                    // Unlike bind, a detail of 12 characters or fewer, or an empty or null one, is
                    // passed to the span builder unchanged.
                    if(!TextUtils.isEmpty(newsFeeds.get(flipIndex).getDetail()) && newsFeeds.get(flipIndex).getDetail().length() > maxLength){
                        detailText = newsFeeds.get(flipIndex).getDetail().substring(0, maxLength) + "...";
                    }else {
                        detailText = newsFeeds.get(flipIndex).getDetail();
                    }
                    newsSwitcher.setText(StringUtils.buildTwoLineSpan(contentText,detailText,activity.getResources().getColor(R.color.light_black)));
                }else {
                    // No content: only the truncated detail is shown. A feed with neither content
                    // nor detail shows the previous fallbackText.
                    if(!TextUtils.isEmpty(newsFeeds.get(flipIndex).getDetail())){
                        detailText = newsFeeds.get(flipIndex).getDetail().length() > maxLength ? newsFeeds.get(flipIndex).getDetail().substring(0, maxLength) + "..." : newsFeeds.get(flipIndex).getDetail();
                        fallbackText = detailText;
                    }
                    newsSwitcher.setText(fallbackText);
                }
                // Advancing after drawing keeps flipIndex pointing at the next feed to show, which
                // the click listeners rely on when they step back by one.
                flipIndex++;
                if (flipIndex == newsFeeds.size()){
                    flipIndex = 0;
                }

            }
        }

    }

    /**
     * Default issue card with the question text, law tag, earnest-money badge, location, time,
     * latest common message and a horizontal media strip. bind caches the issue, its sender and
     * the position for onClick. Depending on the view tapped, onClick opens login, the call
     * dialog, the sender's profile or media, or hands the row to swipeListener.
     */
    public class IssueHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView messageTimeText, lawTagText, extraText, locationText, locationLabel, dateText;
        private TextView titleText,moneyText;
        private LinearLayout tagLayout, actionLayout, contentLayout;
        private FrameLayout mediaFrame;
        private ImageView playIcon;
        private ImageView unreadDot;
        private RecyclerView mediaRecycler;
        private TextView messageText;

        private LinearLayout swipeLayout;
        private ImageView avatarIcon;
        private RelativeLayout mediaContainer;
        private TextView playLabel, messageHint,timeText;
        private RoundedImageView avatarImage;
        private RelativeLayout commonMessageLayout;
        private LinearLayout mediaBlock;
        private FlowLayout tagFlow;
        private RelativeLayout senderLayout,userLayout;
        private TextView statusText,chatText;
        private RelativeLayout chatLayout;
        /**
         * The issue's sender, not the session user. onClick compares the two by uId and refers to
         * this one as this.user, because a local variable named user shadows it there.
         */
        private User user;
        private Issue issue;
        private MediaAdapter2 mediaAdapter;
        /**
         * Adapter position captured at bind time and passed to swipeListener. It is not updated if
         * rows move without a rebind.
         */
        private int position;
        private ArrayList<Media> mediaList;

        public IssueHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        /**
         * Looks up each view once per holder and registers the click targets. bind later changes
         * only contents and visibility.
         */
        private void bindViews(){
            titleText = (TextView) itemView.findViewById(R.id.issue_title_tv);
            lawTagText = (TextView) itemView.findViewById(R.id.tv_law_tag);
            moneyText = (TextView) itemView.findViewById(R.id.tv_money);
            extraText = (TextView) itemView.findViewById(R.id.tv_extra_text);

            locationText = (TextView) itemView.findViewById(R.id.sender_location_tv);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_issue_content);
            locationLabel = (TextView) itemView.findViewById(R.id.sender_location_label);
            dateText = (TextView) itemView.findViewById(R.id.sender_date_tv);
            actionLayout = (LinearLayout) itemView.findViewById(R.id.ll_issue_action);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            mediaContainer = (RelativeLayout)itemView.findViewById(R.id.rl_media_container);
            mediaFrame = (FrameLayout)itemView.findViewById(R.id.play_button_layout);
            playIcon = (ImageView)itemView.findViewById(R.id.iv_player_control);
            playLabel = (TextView)itemView.findViewById(R.id.media_count_tv);
            avatarIcon=(ImageView)itemView.findViewById(R.id.iv_avatar);
            new ImageView(activity);
            timeText=(TextView)itemView.findViewById(R.id.tv_time);
            mediaBlock=(LinearLayout)itemView.findViewById(R.id.ll_recycler_container);
            mediaRecycler=(RecyclerView)itemView.findViewById(R.id.rv_media_recycler);
            // Media thumbnails scroll horizontally inside the row. The layout manager is set once
            // per holder, while bind sets a new adapter for each issue.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mediaRecycler.setLayoutManager(manager);

            commonMessageLayout=(RelativeLayout)itemView.findViewById(R.id.rl_message_layout);
            avatarImage=(RoundedImageView)itemView.findViewById(R.id.rv_head_portrait);
            userLayout=(RelativeLayout)itemView.findViewById(R.id.user_rl);
            senderLayout=(RelativeLayout)itemView.findViewById(R.id.sender_rl);
            tagFlow=(FlowLayout)itemView.findViewById(R.id.fl_lawtag);


            chatLayout=(RelativeLayout)itemView.findViewById(R.id.rl_chat_layout);
            chatText=(TextView)itemView.findViewById(R.id.tv_chat_text);
            statusText=(TextView)itemView.findViewById(R.id.tv_status_type);


            swipeLayout = (LinearLayout) itemView.findViewById(R.id.ll_swipe);
            messageTimeText = (TextView) itemView.findViewById(R.id.tv_message_date);
            messageText = (TextView) itemView.findViewById(R.id.tv_message_text);
            unreadDot = (ImageView) itemView.findViewById(R.id.red_dot_iv);
            messageHint = (TextView) itemView.findViewById(R.id.tv_message_hint);
            // The holder is the single click listener for all six areas, and onClick tells them
            // apart by view id.
            chatLayout.setOnClickListener(this);
            swipeLayout.setOnClickListener(this);
            userLayout.setOnClickListener(this);
            senderLayout.setOnClickListener(this);

            actionLayout.setOnClickListener(this);
            mediaContainer.setOnClickListener(this);
        }

        /**
         * The activity parameter shadows the adapter field of the same name inside this method.
         * Most views are set in both branches of each check, so a recycled card does not show the
         * previous issue's text.
         */
        public void bind(int position,Issue issue,Activity activity){
            this.position=position;
            this.issue=issue;
            this.user=issue.getSender();

            //内容
            if(!TextUtils.isEmpty(issue.getContent())){
                // The title is drawn with a fake-bold paint when there is content. An empty title
                // is set to "" so that old text does not remain.
                titleText.getPaint().setFakeBoldText(true);
                titleText.setText(issue.getContent());
            }else{
                titleText.setText("");
            }
               contentLayout.setVisibility(View.VISIBLE);

            //法律标签
                if(!TextUtils.isEmpty(issue.getLawTag())){
                    lawTagText.setText(issue.getLawTag());
                    lawTagText.setVisibility(View.VISIBLE);
                }else{
                    lawTagText.setVisibility(View.GONE);
                }

            //咨询金额显示

                if(issue.getEarnestMoneyAmountSum()==0){
                    moneyText.setVisibility(View.GONE);
                }else{
                    // Badge colour depends on the consulting state: 1 or 3 gives the green
                    // background and text, any other state gives red. A sum of 0 hides the badge
                    // entirely (GONE).
                    if(issue.getConsultingStates()==1||issue.getConsultingStates()==3){
                        moneyText.setBackgroundResource(R.drawable.green_money_bg);
                        moneyText.setTextColor(activity.getResources().getColor(R.color.light_green));
                    }else{
                        moneyText.setBackgroundResource(R.drawable.red_money_bg);
                        moneyText.setTextColor(activity.getResources().getColor(R.color.light_red));
                    }
                    moneyText.setVisibility(View.VISIBLE);
                    // The amount is appended to "¥ " by string concatenation, so its text follows
                    // Java's default conversion for its type.
                    moneyText.setText("¥ "+issue.getEarnestMoneyAmountSum());
                }

            // The tag row is always hidden on this card; the law tag is shown through lawTagText
            // instead.
            tagLayout.setVisibility(View.GONE);
            //定位
            if (!TextUtils.isEmpty(issue.getLocation())){
                locationLabel.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(issue.getLocation());
            }else{
                locationText.setText("");
                locationLabel.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
            }
            //时间
            dateText.setText(TimeUtils.formatTime(issue.getCreated()));

            //通用消息
            if(issue.getCommonMessage() != null){
                // With a common message, the swipe strip with its time, text and hint is shown and
                // the common-message layout is hidden. The unread dot shows when getUnReadNum() is
                // non-zero. Without a common message, the strip, hint and dot are all hidden.
                swipeLayout.setVisibility(View.VISIBLE);
                commonMessageLayout.setVisibility(View.GONE);
                String time = TimeUtils.formatTime(issue.getCommonMessage().getCreated());
                messageTimeText.setText(time);
                messageText.setText(issue.getCommonMessage().getContent());
                messageHint.setVisibility(View.VISIBLE);
                if(issue.getUnReadNum() == 0){
                    unreadDot.setVisibility(View.INVISIBLE);
                }else {
                    unreadDot.setVisibility(View.VISIBLE);
                }




            }else{
                unreadDot.setVisibility(View.INVISIBLE);
                swipeLayout.setVisibility(View.GONE);
                messageHint.setVisibility(View.GONE);
            }
            // A non-null, non-empty list gets a fresh MediaAdapter2 with third argument 1, and a
            // click on an item opens that item's avId. A null or empty list hides the strip, the
            // single-media container and the common-message layout.
            if (issue.getAudiovisualList() != null) {
                mediaList = issue.getAudiovisualList();
                if (mediaList.size() > 0) {
                    mediaContainer.setVisibility(View.GONE);
                    mediaRecycler.setVisibility(View.VISIBLE);
                    mediaAdapter = new MediaAdapter2(activity, mediaList, 1);
                    mediaRecycler.setAdapter(mediaAdapter);
                    mediaAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {
                        @Override
                        public void onMediaClick(View view, int position) {
                            // The list is read through the mediaList field when the click happens,
                            // so it is the list of the issue bound to this holder most recently.
                            openMedia(String.valueOf(mediaList.get(position).getAvId()));
                        }
                    });
                } else {
                    commonMessageLayout.setVisibility(View.GONE);
                    mediaRecycler.setVisibility(View.GONE);
                    mediaContainer.setVisibility(View.GONE);
                }
            } else {
                commonMessageLayout.setVisibility(View.GONE);
                mediaRecycler.setVisibility(View.GONE);
                mediaContainer.setVisibility(View.GONE);
            }
            }

        /**
         * Shared by the media strip and the container click. The count label is shown first, then
         * ClickThrottle turns away rapid repeats before any intent is built. The media id travels
         * as a string in string_data, with where_jump_mediadetail set to 1.
         */
        public void openMedia(String mediaId) {
            playLabel.setVisibility(View.VISIBLE);
            //防止按钮被重复点击
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data", mediaId);
            intent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(intent);
        }

        @Override
        public void onClick(View v){
            Intent intent;
            // Session user, looked up when the click happens. The sender stays in the field
            // this.user.
            User user = SessionManager.getInstance().getUser();
            switch (v.getId()){
                case R.id.rl_chat_layout:
                    // Chat area: a logged-out user goes to login, and a user whose isChecked() is
                    // true gets only a toast. Anyone else opens CallLawyerDialog for the sender,
                    // unless the sender is that same user, in which case a toast is shown instead.
                    if(user == null){
                        intent = new Intent(activity,LoginActy.class);
                        activity.startActivity(intent);
                    }else {
                        if(user.isChecked()){
                            ToastUtils.showToast(activity,activity.getResources().getString(R.string.cannot_call_lawyer));
                        }else {
                            if(user.getuId() != this.user.getuId()){
                                CallLawyerDialog dialog = new CallLawyerDialog(activity,(int)this.user.getuId(),1);
                                dialog.show();
                            }else {
                                ToastUtils.showToast(activity,"不能与自己发起直连");
                            }
                        }
                    }
                    break;
                // Avatar or sender area opens UserInfoActy for the sender with type 1, the
                // sender's uId as lawyerId and the real name as nickname. isSelf is true only for
                // a logged-in user whose uId equals the sender's.
                case R.id.user_rl:
                case R.id.sender_rl:
                    if(user == null){
                        intent = new Intent(activity, UserInfoActy.class);
                        intent.putExtra("type",1);
                        intent.putExtra("lawyerId",(int)this.user.getuId());
                        intent.putExtra("nickname",this.user.getRealName());
                        intent.putExtra("isSelf",false);
                        activity.startActivity(intent);
                    }else {
                        if(this.user.getuId() == user.getuId()){
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type",1);
                            intent.putExtra("lawyerId",(int)this.user.getuId());
                            intent.putExtra("nickname",this.user.getRealName());
                            intent.putExtra("isSelf",true);
                        }else {
                            intent = new Intent(activity, UserInfoActy.class);
                            intent.putExtra("type",1);
                            intent.putExtra("lawyerId",(int)this.user.getuId());
                            intent.putExtra("nickname",this.user.getRealName());
                            intent.putExtra("isSelf",false);
                        }
                        activity.startActivity(intent);
                    }
                    break;

                // Action and message-strip clicks are passed on with the cached issue and the
                // bind-time position; swipeListener decides what they do.
                case R.id.ll_issue_action:
                case R.id.ll_swipe:
                    swipeListener.onItemClick(v,issue,position,null);
                    break;
                // Opens the first media item, so mediaList must hold at least one entry when this
                // view is clicked.
                case R.id.rl_media_container:
                    String avId = String.valueOf(mediaList.get(0).getAvId());
                    openMedia(avId);
                    break;
                default:
                    break;
            }
        }

        }


    //普通问题
    public class SenderIssueHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Sender-style issue card: the sender's avatar, nickname, age and gender, the issue text,
         * badge, tag, location and time, then either a message panel or a media strip, chosen by
         * the common message's type. Clicks on the content, reply and action views go to
         * swipeListener.
         */
        private ImageView genderIcon,messageIcon,unreadDot;
        private TextView ageText,messageTimeText,actionText;
        private TextView nicknameText;
        private MyChangeColorTextView contentText;
        private TextView moneyText,lawTagText;
        private TextView locationText,locationLabel,dateText;
        private RoundedImageView avatarImage;
        private RecyclerView mediaRecycler;
        private LinearLayout contentLayout;
        private LinearLayout replyLayout,messageLayout;
        private MediaAdapter2 mediaAdapter;
        private LinearLayout mediaLayout;
        private TextView messageText;
        private Issue issue;
        private ArrayList<Media> mediaList;
        private int position;
        public SenderIssueHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews(){
            avatarImage=(RoundedImageView)itemView.findViewById(R.id.rv_head_portrait);
            nicknameText=(TextView)itemView.findViewById(R.id.tv_senderissue_nickname);
            ageText=(TextView)itemView.findViewById(R.id.tv_sender_age);
            genderIcon=(ImageView)itemView.findViewById(R.id.iv_sender_gender);
            moneyText=(TextView)itemView.findViewById(R.id.tv_sender_money);
            lawTagText=(TextView)itemView.findViewById(R.id.tv_sender_lawtag);
            contentText=(MyChangeColorTextView)itemView.findViewById(R.id.issue_title_tv);
            contentLayout=(LinearLayout)itemView.findViewById(R.id.ll_sender_issue_content);
            locationLabel=(TextView)itemView.findViewById(R.id.issue_location_label);
            locationText=(TextView)itemView.findViewById(R.id.issue_location_tv);
            dateText=(TextView)itemView.findViewById(R.id.tv_sender_date);
            mediaLayout = (LinearLayout)itemView.findViewById(R.id.ll_recycler_container);
            mediaRecycler=(RecyclerView)itemView.findViewById(R.id.rv_media_recycler);
            // Horizontal layout manager set once per holder. bind attaches a new MediaAdapter2
            // whenever it shows media.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mediaRecycler.setLayoutManager(manager);

            replyLayout=(LinearLayout)itemView.findViewById(R.id.ll_sender_reply);
            messageLayout=(LinearLayout)itemView.findViewById(R.id.ll_message_layout);
            messageIcon=(ImageView)itemView.findViewById(R.id.iv_message_icon);
            messageTimeText=(TextView)itemView.findViewById(R.id.tv_message_sendtime);
            messageText=(TextView)itemView.findViewById(R.id.tv_message_layout_content);
            actionText=(TextView)itemView.findViewById(R.id.tv_message_layout_action);
            unreadDot=(ImageView)itemView.findViewById(R.id.iv_unreaddot);

            replyLayout.setOnClickListener(this);
            contentLayout.setOnClickListener(this);
            actionText.setOnClickListener(this);
        }


        /**
         * Expects item.getSender() to be non-null, because the avatar, nickname, birthday and
         * gender are read from it without a check.
         */
        public void bind(int position,Issue item,Activity activity){
            this.issue=item;
            this.position=position;
            if(!TextUtils.isEmpty(item.getContent())){
                contentText.setText(item.getContent());
            }else{
                contentText.setText("");
            }

            // The thumbnail URL is stored as the avatar view's tag before AppActions.loadAvatar is
            // called with the same URL, the gender and the verified status.
            avatarImage.setTag(item.getSender().getAvatarThubmnail());
            AppActions.loadAvatar(activity,avatarImage,item.getSender().getAvatarThubmnail(),item.getSender().getGender(),item.getSender().getVerifiedStatus());
            //昵称
            if(!TextUtils.isEmpty(item.getSender().getNickName())){
                nicknameText.setText(item.getSender().getNickName());
            }else{
                nicknameText.setText("");
            }

            if(!TextUtils.isEmpty(item.getSender().getBirthday())){
                ageText.setVisibility(View.VISIBLE);
                // Age text comes from TimeUtils.formatAge on the birthday string. A missing
                // birthday removes the age view (GONE) and clears its text.
                ageText.setText(TimeUtils.formatAge(0L,item.getSender().getBirthday(),0));
            }else{
                ageText.setVisibility(View.GONE);
                ageText.setText("");
            }

            // Gender 1 shows the male icon. Every other value, including 0, shows the female icon.
            if(item.getSender().getGender()==1){
                genderIcon.setImageResource(R.drawable.male_icon);
            }else{
                genderIcon.setImageResource(R.drawable.female_icon);
            }

            // Here a zero sum makes the badge INVISIBLE and keeps its space, whereas IssueHolder
            // uses GONE. A non-zero sum is coloured as in IssueHolder, green for consulting state
            // 1 or 3 and red otherwise, with no space after "¥".
            if(item.getEarnestMoneyAmountSum()==0){
                moneyText.setVisibility(View.INVISIBLE);
            }else{
                if(item.getConsultingStates()==1||item.getConsultingStates()==3){
                    moneyText.setBackgroundResource(R.drawable.green_money_bg);
                    moneyText.setTextColor(activity.getResources().getColor(R.color.light_green));
                }else{
                    moneyText.setBackgroundResource(R.drawable.red_money_bg);
                    moneyText.setTextColor(activity.getResources().getColor(R.color.light_red));
                }
                moneyText.setVisibility(View.VISIBLE);
                moneyText.setText("¥"+item.getEarnestMoneyAmountSum());
            }

            if(!TextUtils.isEmpty(item.getLawTag())){
                lawTagText.setVisibility(View.VISIBLE);
                lawTagText.setText(item.getLawTag());
            }else{
                lawTagText.setVisibility(View.GONE);
            }

            //定位
            if (!TextUtils.isEmpty(item.getLocation())){
                locationLabel.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(item.getLocation());
            }else{
                locationText.setText("");
                locationLabel.setVisibility(View.GONE);
                locationText.setVisibility(View.GONE);
                }
            //时间
            dateText.setText(TimeUtils.formatTime(item.getCreated()));

            // The reply area is hidden on every bind.
            replyLayout.setVisibility(View.GONE);

                // The dot is driven by getHasRead() == 0, not by the unread count that IssueHolder
                // checks.
                if (item.getHasRead() == 0) {
                    unreadDot.setVisibility(View.VISIBLE);
                } else {
                    unreadDot.setVisibility(View.INVISIBLE);
                }

                // Only one outcome runs, because of the early returns. Message types 0, 4, 5, 7, 9
                // and 10 show the text panel without media. Type 6 with a non-empty media list
                // shows both panel and strip. Type 6 with a null list hides both. Every other
                // case, including no common message, an unlisted type, or type 6 with an empty
                // list, reaches the last two lines and hides both.
                if(item.getCommonMessage()!=null){
                    if(item.getCommonMessage().getType()==0||
                        item.getCommonMessage().getType()==9||
                        item.getCommonMessage().getType()==4||
                        item.getCommonMessage().getType()==5||
                        item.getCommonMessage().getType()==7||
                        item.getCommonMessage().getType()==10){
                    mediaRecycler.setVisibility(View.GONE);
                        messageLayout.setVisibility(View.VISIBLE);
                        // A creation time of 0 or less leaves the message time blank instead of
                        // formatting it.
                        if(item.getCommonMessage().getCreated()>0){
                            messageTimeText.setText(TimeUtils.formatTime(item.getCommonMessage().getCreated()));
                        }else{
                            messageTimeText.setText("");
                        }
                    if(!TextUtils.isEmpty(item.getCommonMessage().getContent())){
                        messageText.setText(item.getCommonMessage().getContent());
                    }else {
                        messageText.setText("");
                    }
                    return;
                }
                    if(item.getCommonMessage().getType()==6){
                        // A null media list on a type-6 message hides the panel and the strip and
                        // stops here.
                        if(item.getAudiovisualList()==null){
                            messageLayout.setVisibility(View.GONE);
                            mediaRecycler.setVisibility(View.GONE);
                            return;
                        }
                        mediaList=item.getAudiovisualList();
                            // Same adapter setup and click routing as in IssueHolder, with the
                            // message panel shown as well.
                            if(mediaList.size()>0){
                                //多媒体容器
                            mediaRecycler.setVisibility(View.VISIBLE);
                            mediaAdapter=new MediaAdapter2(activity,mediaList,1);
                            mediaRecycler.setAdapter(mediaAdapter);
                            mediaAdapter.setOnMediaClickListener(new MediaAdapter2.OnMediaClickListener() {
                                @Override
                                public void onMediaClick(View view, int position) {
                                    openMedia(String.valueOf(mediaList.get(position).getAvId()));
                                }
                            });
                                    messageLayout.setVisibility(View.VISIBLE);
                            if(item.getCommonMessage().getCreated()>0){
                                messageTimeText.setText(TimeUtils.formatTime(item.getCommonMessage().getCreated()));
                            }else{
                                messageTimeText.setText("");
                            }
                            if(!TextUtils.isEmpty(item.getCommonMessage().getContent())){
                                messageText.setText(item.getCommonMessage().getContent());
                            }else{
                                messageText.setText("");
                            }
                            return;
                            }
                    }
                }
                        messageLayout.setVisibility(View.GONE);
                        mediaRecycler.setVisibility(View.GONE);

        }

        /**
         * Same throttle and intent extras as IssueHolder.openMedia, but no count label is touched.
         */
        public void openMedia(String mediaId) {
            //防止按钮被重复点击
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }
            Intent intent = new Intent(itemView.getContext(), MediaDetailActy.class);
            intent.putExtra("string_data", mediaId);
            intent.putExtra("where_jump_mediadetail", 1);
            itemView.getContext().startActivity(intent);
        }


        /**
         * Content, reply and action clicks go to swipeListener with the cached issue and the
         * bind-time position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_sender_reply:
                case R.id.tv_message_layout_action:
                case R.id.ll_sender_issue_content:
                    swipeListener.onItemClick(v,issue,position,null);
                    break;
                case R.id.rl_media_container:
                    String avId = String.valueOf(mediaList.get(0).getAvId());
                    openMedia(avId);
                    break;
                default:
                    break;
            }

        }


    }
    /**
     * Banner row whose contents depend only on the session user and the full item list, not on its
     * own entry.
     */
    private class MyQuestionHolder extends RecyclerView.ViewHolder{

        private TextView titleText,actionText;
        private RelativeLayout bannerLayout;
        private LinearLayout noticeLayout,actionLayout;
        public MyQuestionHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        /**
         * The banner is hidden whenever any entry in the list has getType123() of 5, the
         * publish-prompt type. The same scan runs in all three branches, so this rule does not
         * depend on the user. Example: items of types 3, 5, 1 hide the banner, while 3, 6, 1 leave
         * it visible. Logged-out and unchecked users get the notice and the user title; a user
         * whose isChecked() is true gets the action link and the lawyer title.
         */
        private void refreshState(){
            bannerLayout.setVisibility(View.VISIBLE);
            User user = SessionManager.getInstance().getUser();
            if(user == null){
                // A null item list skips the scan and leaves the banner visible.
                if(getItems() != null){
                    for(int i = 0;i<getItems().size();i++){
                        if(getItems().get(i).getType123() == 5){
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }
                noticeLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                titleText.setText(activity.getResources().getString(R.string.user_content_my_question));
                return;
            }
            if(user.isChecked()){
                if(getItems() != null){
                    for(int i = 0;i<getItems().size();i++){
                        if(getItems().get(i).getType123() == 5){
                            bannerLayout.setVisibility(View.GONE);
                        }
                    }
                }
                noticeLayout.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);
                titleText.setText(activity.getResources().getString(R.string.lawyer_content_my_question));
                //打开我的问题列表
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, MyNewQuestionActivity.class);
                        activity.startActivity(intent);
                    }
                });
            }else {
                    if(getItems() != null){
                        for(int i = 0;i<getItems().size();i++){
                            if(getItems().get(i).getType123() == 5){
                                bannerLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                noticeLayout.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.GONE);
                titleText.setText(activity.getResources().getString(R.string.user_content_my_question));
            }
        }

        private void bindViews(){
            bannerLayout = (RelativeLayout)itemView.findViewById(R.id.rl_my_question_banner);
            titleText = (TextView)itemView.findViewById(R.id.user_content_title);
            actionLayout = (LinearLayout)itemView.findViewById(R.id.ll_my_question_action);
            actionText = (TextView)itemView.findViewById(R.id.user_content_action);
            noticeLayout = (LinearLayout)itemView.findViewById(R.id.ll_my_question_notice);
        }
    }

    //发布引导布局
        private class PublishPromptHolder extends RecyclerView.ViewHolder {
            /**
             * Prompt row made of the entry's content text and a publish button.
             */
            private TextView contentText, publishButton;
            private FrameLayout container;

            public PublishPromptHolder(View itemView) {
                super(itemView);
                initViews();
            }

            private void initViews() {
                contentText = (TextView) itemView.findViewById(R.id.prompt_content_tv);
                container = (FrameLayout) itemView.findViewById(R.id.prompt_container_fl);
                publishButton = (TextView) itemView.findViewById(R.id.publish_button_tv);
            }

            /**
             * An empty or null content clears the text, so a recycled row does not keep an old
             * prompt. The button's listener is set whether or not the button is visible, and it
             * opens PublishQuestionActy.
             */
            private void bindData(IssueList issueList) {
                if (!TextUtils.isEmpty(issueList.getContent())) {
                    contentText.setText(issueList.getContent());
                } else {
                    contentText.setText("");
                }
                container.setVisibility(View.VISIBLE);
                //无论是否登录，如果是律师界面不显示问题发布入口
                if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()) {
                    publishButton.setVisibility(View.GONE);
                } else {
                    publishButton.setVisibility(View.VISIBLE);
                }
                publishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发布百姓难题
                        Intent intent = new Intent(activity, PublishQuestionActy.class);
                        activity.startActivity(intent);
                    }
                });
            }
        }
}
