/*
 * Shows one user's profile page. A header holds the avatar, nickname, gender, signature, tags and
 * following, fans and guest counts. Below it is a two-column list of that user's posts, and a
 * bottom bar offers follow and chat. initView builds the header and bottom bar and reads the
 * target id from the intent. initData then fires three separate requests: profile, follow state
 * and the first page of posts. Each response lands in a static callback that writes the activity's
 * fields and views. The profile callback in turn asks for live status, and that is what reveals
 * the live icon. The activity is on the event bus from initView to onDestroy and reacts to types 9
 * and 6.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.BaseRefreshListActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.JsonUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.PersonalAdapter;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.MediaListInfo;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.dialog.AvatarDialog;
import com.garritia.lvdou.utils.ImageLoader;
import com.garritia.lvdou.utils.TagViewFactory;
import com.garritia.lvdou.utils.chat.ChatManager;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WsxPersonalAct extends BaseRefreshListActivity implements View.OnClickListener {

    /**
     * Null until UserInfoCallback succeeds; showAvatar, the chat button and loadLiveStatus all
     * read it.
     */
    User user;
    //上次列表更新时间
    long pageTime = 0;

    /**
     * The page last requested. loadData moves it forward, and MessageListCallback steps it back
     * when a load-more fails.
     */
    private int pageNum = 1;
    //用户标识
    private long userId;
    //当前登录用户是否已关注该用户
    private boolean following;
    //Ui
    private View chatBar;
    private TextView followButton;
    private TextView chatButton;
    private TextView consultBanner;
    private AvatarDialog avatarDialog;
    /**
     * Set only by LiveStatusCallback, in the same step that makes the live icon visible, and that
     * icon is the only way into its click case.
     */
    Live live = null;
    //页面UI
    RoundedImageView avatarView;
    TextView toolbarTitleText;
    TextView nicknameText;
    ImageView genderIcon;
    private FlowLayout tagLayout;
    TextView descText;
    private View focusItem;
    TextView focusCountText;
    private View fansItem;
    TextView fansCountText;
    private View guestItem;
    TextView guestCountText;
    /**
     * Looked up in the toolbar rather than the header view, and hidden until LiveStatusCallback
     * shows it.
     */
    ImageView liveIcon;

    /**
     * Must run after initView has looked up every view, because each line dereferences one of
     * those fields.
     */
    private void bindClicks() {
        avatarView.setOnClickListener(this);
        guestItem.setOnClickListener(this);
        focusItem.setOnClickListener(this);
        fansItem.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        findViewById(R.id.guest_button).setOnClickListener(this);
        liveIcon.setOnClickListener(this);
        consultBanner.setOnClickListener(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two columns for the list of the user's posts.
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    @Override
    protected void initView() {
        // The superclass runs first so that the toolbar helper's root and header views exist
        // before this method inflates into them and searches them.
        super.initView();
        eventBus.register(this);
        //绑定底部聊天Bar
        View bottomView = View.inflate(WsxPersonalAct.this, R.layout.wsx_include_chat_bar, getmToolBarHelper().getRootView());
        chatBar = bottomView.findViewById(R.id.chat_bar_layout);

        View bannerView = View.inflate(WsxPersonalAct.this, R.layout.wsx_include_consult_banner, getmToolBarHelper().getRootView());
        consultBanner = (TextView) bannerView.findViewById(R.id.banner_text);
        followButton = (TextView) bottomView.findViewById(R.id.chat_bar_follow_button);
        chatButton = (TextView) bottomView.findViewById(R.id.chat_bar_chat_button);

        // Decides whether a successful follow also posts a type-12 notification.
        fromLive = getIntent().getBooleanExtra("isFromLive", false);

        String userIdFromIntent = getIntentData();
        // Integer.parseInt throws NumberFormatException if the intent data is not a decimal int;
        // the result widens to long. Example: "42" gives userId 42. The chat-bar check just below
        // needs this value and chatBar, so it comes after both.
        userId = Integer.parseInt(userIdFromIntent);

        //设置Header View
        View headerView = getmToolBarHelper().getHeaderView();
        //设置底部Bar
        updateChatBarVisibility();
        headerView.findViewById(R.id.personal_header_layout).setVisibility(View.VISIBLE);
        toolbarTitleText = (TextView) headerView.findViewById(R.id.missioin_name_text);

        avatarView = (RoundedImageView) headerView.findViewById(R.id.avatar_view);
        genderIcon = (ImageView) headerView.findViewById(R.id.gender_icon);
        nicknameText = (TextView) headerView.findViewById(R.id.nickname_text);
        tagLayout = (FlowLayout) headerView.findViewById(R.id.tag_layout);
        descText = (TextView) headerView.findViewById(R.id.desc_text);

        focusItem = headerView.findViewById(R.id.focus_item);
        ((TextView) focusItem.findViewById(R.id.name_text)).setText(getString(R.string.vd_title_focus));
        focusCountText = (TextView) focusItem.findViewById(R.id.count_text);
        fansItem = headerView.findViewById(R.id.fans_item);
        ((TextView) fansItem.findViewById(R.id.name_text)).setText(getString(R.string.vd_title_fans));
        fansCountText = (TextView) fansItem.findViewById(R.id.count_text);
        guestItem = headerView.findViewById(R.id.guest_item);
        ((TextView) guestItem.findViewById(R.id.name_text)).setText(getString(R.string.vd_title_guests));
        guestCountText = (TextView) guestItem.findViewById(R.id.count_text);

        liveIcon = (ImageView) toolbar.findViewById(R.id.live_icon);
        // Hidden until the live-status request confirms an active live.
        liveIcon.setVisibility(View.GONE);

        //设置标题
        setTitle("");
        // Sets the adapter and sends the requests. Their callbacks write to the header views found
        // above, so this call has to stay after those lookups.
        initData();

        bindClicks();
        updateConsultBanner();
    }

    /**
     * 初始数据
     */
    private void initData() {
        // The adapter must be in place before loadData, because MessageListCallback casts the
        // recycler's adapter to PersonalAdapter.
        setAdapter(new PersonalAdapter(this));
        //请求用户信息
        loadUserInfo();
        //加载关注状态
        loadFollowState();
        //动态变化
        loadData(true);
    }

    public void loadLiveStatus() {
        HashMap<String, String> params = new HashMap<>();
        // Dereferences user, so this is only called from UserInfoCallback.onSuccess once user is
        // set; an earlier call would throw on null.
        params.put("uid", "" + user.getuId());
        HttpClient.get(ApiUrls.LIVE_STATUS, params, new LiveStatusCallback(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.wsx_activity_personal_data;
    }

    @Override
    protected void onLoadMore() {
        // Load-more asks for the next page and keeps the pageTime from the last response.
        loadData(false);
    }

    @Override
    protected boolean isAutoRefresh() {
        // No automatic refresh; initData sends the first requests itself.
        return false;
    }

    @Override
    protected void onRefresh() {
        // Reloads the profile and the first page of posts; follow state is not requested again
        // here.
        loadUserInfo();
        loadData(true);
    }

    /**
     * Hidden when nobody is logged in or the consult count is 0. Example: a logged-in user with a
     * count of 3 sees the banner with 3 in its text.
     */
    final void updateConsultBanner() {
        int consultNum = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getCurrentUser() == null) {
            consultBanner.setVisibility(View.GONE);
        } else {
            if (consultNum > 0) {
                consultBanner.setText("用户向您发起" + consultNum + "条咨询，查看详情>>");
                consultBanner.setVisibility(View.VISIBLE);
            } else {
                consultBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides only from getCurrentUser and shows a toast when it is null.
     */
    private boolean checkLogin() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            ToastUtil.show(this, "请您先登录");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Decides from isLogin, and when that is false it opens WsxLoginAct.
     */
    private boolean checkLoginOrRedirect() {
        if (UserManager.getInstance().isLogin()) {
            return true;
        } else {
            startActivity(new Intent(this, WsxLoginAct.class));
            return false;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.avatar_view) {
            showAvatar();
        } else if (v.getId() == R.id.focus_item) {
            if (!ClickUtil.isFastDoubleClick(this)) {
                goToList("focus");
            }
        } else if (v.getId() == R.id.fans_item) {
            if (!ClickUtil.isFastDoubleClick(this)) {
                goToList("fans");
            }
        } else if (v.getId() == R.id.guest_item) {
            if (!ClickUtil.isFastDoubleClick(this)) {
                goToList("guest");
            }
        } else if (v.getId() == R.id.chat_bar_follow_button) {
            // The checks are joined with &&, so when checkLogin fails only its toast appears and
            // checkLoginOrRedirect is never evaluated. The login redirect runs only when a current
            // user exists but isLogin is false.
            if (!ClickUtil.isFastDoubleClick(this) && checkLogin() && checkLoginOrRedirect()) {
                // following comes from FollowStateCallback; until that answers it is false, so a
                // tap sends a follow.
                if (following) {
                    unfollowUser();
                } else {
                    followUser();
                }
            }
        } else if (v.getId() == R.id.chat_bar_chat_button) {
            if (!ClickUtil.isFastDoubleClick(this) && checkLogin() && checkLoginOrRedirect()) {
                // Does nothing until the profile has loaded, because the peer's id, name, avatar
                // and verified status are saved to ChatManager before the chat opens.
                if (user != null) {
                    ChatManager.getInstance().saveUserInfo("" + user.getuId(), user.getNickName(), user.getAvatar(),
                            "" + user.getVerifiedStatus(), "" + user.getuId());

                    Intent intent = new Intent(this, WsxChatAct.class);
                    intent.putExtra("userId", String.valueOf(userId));
                    startActivity(intent);
                }
            }
        } else if (v.getId() == R.id.guest_button) {
            if (!ClickUtil.isFastDoubleClick(this) && checkLogin() && checkLoginOrRedirect()) {
                sendGuest();
            }
        } else if (v.getId() == R.id.live_icon) {
            if (!ClickUtil.isFastDoubleClick(this)) {
                User current = UserManager.getInstance().getCurrentUser();
                //用户未登录时进入登录页
                if (current == null) {
                    startActivity(new Intent(this, WsxLoginAct.class));
                } else {
                    //用户为主播进主播页 不然进观众页
                    if (live.getPublisher().getuId() == current.getuId()) {
                        Intent intent = new Intent(this, WsxLiveHostActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("liveInfo", live);
                        intent.putExtra("liveBundle", bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, WsxLiveMemberActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("liveInfo", live);
                        intent.putExtra("liveBundle", bundle);
                        startActivity(intent);
                    }
                }
            }
        } else if (v.getId() == R.id.banner_text) {
            startActivityWithData(WsxNotificationAct.class, "goToConsult");
            // Hidden as soon as the consult list opens; the next updateConsultBanner call may show
            // it again.
            consultBanner.setVisibility(View.GONE);
        }
    }

    /**
     * A refresh resets paging to page 1 and pageTime 0. Load-more increments the page before
     * sending. Example: a refresh followed by two load-mores requests pages 1, 2 and 3. A failed
     * load-more steps the page number back.
     */
    private void loadData(boolean isReferesh) {
        if (isReferesh) {
            //加载更新
            pageTime = 0;
            pageNum = 1;
        } else {
            pageNum++;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", String.valueOf(userId));
        params.put("pageNum", "" + pageNum);
        // pageTime is 0 on refresh; otherwise it is the value the last successful response
        // returned.
        params.put("pageTime", "" + pageTime);

        // userId goes both into the formatted path and into the uId query parameter.
        String url = String.format(ApiUrls.USER_DYNAMIC_LIST, userId);

        HttpClient.get(url, params, new MessageListCallback(this, isReferesh));
    }

    private void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", "" + userId);

        String url = ApiUrls.USER_INFO + userId;
        HttpClient.get(url, params, new UserInfoCallback(this));
    }

    /**
     * Skipped entirely when logged out, so following stays false and the button label is left as
     * it is.
     */
    private void loadFollowState() {
        if (UserManager.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("followedId", String.valueOf(userId));
            params.put("userId", String.valueOf(UserManager.getInstance().getUserId()));
            HttpClient.get(ApiUrls.FOLLOW_STATE, params, new FollowStateCallback(this));
        }
    }

    private void goToList(String type) {
        // The relation screen receives one string "type,userId", for example "fans,42".
        startActivityWithData(WsxRelationAct.class, type + "," + userId);
    }

    private void sendGuest() {
        if (UserManager.getInstance().isLogin()) {
            // A LinkedHashMap keeps insertion order, so the JSON body lists guestsId before uId.
            HashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("guestsId", UserManager.getInstance().getUserId());
            params.put("uId", userId);
            String requestJson = JsonUtil.toJson(params);
            HttpClient.post(ApiUrls.GUEST, requestJson, new GuestCallback(this));
        }
    }

    private void followUser() {
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("followedId", userId);
        params.put("uId", UserManager.getInstance().getUserId());
        String requestJson = JsonUtil.toJson(params);
        // Follow uses POST and unfollow uses DELETE, both on the FOLLOW url with the same
        // two-field body.
        HttpClient.post(ApiUrls.FOLLOW, requestJson, new FollowCallback2(this));
    }

    private void unfollowUser() {
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("followedId", userId);
        params.put("uId", UserManager.getInstance().getUserId());
        String requestJson = JsonUtil.toJson(params);
        HttpClient.delete(ApiUrls.FOLLOW, requestJson, new UnfollowCallback(this));
    }

    /**
     * The only writer of following. The label tracks it, so the next tap on the button does the
     * opposite action.
     */
    private void updateFollowState(boolean isFollowed) {
        following = isFollowed;
        followButton.setText((isFollowed) ? getString(R.string.cancel_follow_button_text) : "+ 关注");
    }

    private void showAvatar() {
        if (user != null) {

            LogUtil.log("Avatar1", user.getAvatar());
            LogUtil.log("Avatar2", user.getAvatarThubmnail());
            // The dialog gets the full avatar, while the header shows the thumbnail.
            avatarDialog = new AvatarDialog(this, user.getAvatar());
            avatarDialog.show();
        }
    }


    /**
     * tagsString must be non-null. split drops trailing empty strings: "a,b" gives two tags, ""
     * gives one empty tag, and "," gives length 0, so the else branch adds a single tag holding
     * the raw string. Each tag's position is passed to the factory as its index.
     */
    final void showTags(String tagsString) {
        tagLayout.removeAllViews();
        String[] tags = tagsString.split(",");
        if (tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                tagLayout.addView(TagViewFactory.createTagView(WsxPersonalAct.this, tags[i], i));
            }
        } else {
            tagLayout.addView(TagViewFactory.createTagView(WsxPersonalAct.this, tagsString, 0));
        }
    }

    private void updateChatBarVisibility() {
        User currentUser = UserManager.getInstance().getCurrentUser();
        // The chat bar shows only when someone is logged in and the profile belongs to another
        // user; on one's own profile it is hidden.
        if (currentUser != null && UserManager.getInstance().getUserId() != userId) {
            chatBar.setVisibility(View.VISIBLE);
        } else {
            chatBar.setVisibility(View.GONE);
        }
    }

    boolean fromLive = false;

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls onEvent on the posting thread, so type 9 moves the banner update
     * onto the UI thread. Type 6 rechecks the chat bar and follow state, then reloads the profile
     * and the first page.
     */
    public void onEvent(WsxNotification notification) {
        if (notification.getType() == 9) {
            runOnUiThread(new RefreshRunnable(this));
        } else if (notification.getType() == 6) {
            updateChatBarVisibility();
            loadFollowState();
            onRefresh();
        }
    }

    /**
     * 显示用户资料，再看其是否正在直播
     */
    static class UserInfoCallback extends ResponseCallback<User> {
        private final WsxPersonalAct activity;

        UserInfoCallback(WsxPersonalAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(User user) {
            // Loading is cleared before the null check, so an empty response still ends the
            // spinner.
            activity.hideLoading();
            if (user == null) {
                return;
            }
            activity.user = user;
            ImageLoader.displayAvatar(activity, activity.avatarView, user.getAvatarThubmnail());
            activity.toolbarTitleText.setText(user.getNickName());
            activity.nicknameText.setText(user.getNickName());
            activity.genderIcon.setImageResource(user.isMale() ? R.mipmap.icon_male : R.mipmap.icon_female);
            activity.descText.setText(user.getSignature());
            activity.focusCountText.setText("" + user.getFollowingNum());
            activity.fansCountText.setText("" + user.getFansNum());
            activity.guestCountText.setText("" + user.getGuestsNum());
            activity.showTags(user.getTags());
            // Live status is requested only from here, after activity.user has been set.
            activity.loadLiveStatus();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.hideLoading();
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 正在直播时显示直播图标，点它进直播间
     */
    static class LiveStatusCallback extends ResponseCallback<Live> {
        private final WsxPersonalAct activity;

        LiveStatusCallback(WsxPersonalAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Live live) {
            // The icon shows only for status 0 with a publisher, because the click handler reads
            // live.getPublisher().
            if (live != null && live.getStatus() == 0 && live.getPublisher() != null) {
                activity.live = live;
                activity.liveIcon.setVisibility(View.VISIBLE);
            } else {
                activity.liveIcon.setVisibility(View.GONE);
            }
        }
    }

    static class FollowStateCallback extends ResponseCallback<User> {
        private final WsxPersonalAct activity;

        FollowStateCallback(WsxPersonalAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(User state) {
            // A null response counts as not following.
            activity.updateFollowState(state != null && state.isFollowed());
        }
    }

    /**
     * 访问记录，失败不影响浏览
     */
    static class GuestCallback extends ResponseCallback<String> {
        /**
         * Overrides nothing, so both outcomes are left to ResponseCallback's own handling.
         */
        private final WsxPersonalAct activity;

        GuestCallback(WsxPersonalAct activity) {
            this.activity = activity;
        }
    }

    static class FollowCallback2 extends ResponseCallback<String> {
        private final WsxPersonalAct activity;

        FollowCallback2(WsxPersonalAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            activity.updateFollowState(true);
            // Reloads the profile so that the fans count reflects the new follow.
            activity.loadUserInfo();
            // 从直播间来的，在直播间里告知关注了主播
            if (activity.fromLive) {
                // Posted on the default bus, so any live-room screen subscribed to it can react to
                // the follow.
                EventBus.getDefault().post(new WsxNotification(12));
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showBottomMsg(errorMsg);
        }
    }

    static class UnfollowCallback extends ResponseCallback<String> {
        private final WsxPersonalAct activity;

        UnfollowCallback(WsxPersonalAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            activity.updateFollowState(false);
            // Reloads the profile so that the fans count drops after the unfollow.
            activity.loadUserInfo();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showBottomMsg(errorMsg);
        }
    }

    static class MessageListCallback extends ResponseCallback<MediaListInfo> {
        private final WsxPersonalAct activity;
        private final boolean isRefresh;

        MessageListCallback(WsxPersonalAct activity, boolean isRefresh) {
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(MediaListInfo info) {
            activity.hideLoading();
            if (info == null) {
                return;
            }
            // Stored so the next loadData sends it back as pageTime.
            activity.pageTime = info.getPageTime();
            PersonalAdapter adapter = (PersonalAdapter) activity.recyclerView.getAdapter();
            if (isRefresh) {
                // A refresh replaces the list, and a load-more appends to it.
                adapter.setData(info.getAudiovisualList());
            } else {
                adapter.addData(info.getAudiovisualList());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.hideLoading();
            if (!isRefresh) {
                // Only a load-more undoes its increment; a refresh has already set the page to 1.
                activity.pageNum--;
            }
        }
    }

    static class RefreshRunnable implements Runnable {
        private final WsxPersonalAct activity;

        RefreshRunnable(WsxPersonalAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the UI thread because onEvent hands it to runOnUiThread.
            activity.updateConsultBanner();
        }
    }
}
