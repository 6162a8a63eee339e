/*
 * Runs a chat screen between the logged-in account and one other party (userId), reached with a
 * "from" extra: 0 passes a MessageModel, 1 passes only uids, and other values pass a group id as
 * well. onCreate reads these extras and joins the group, then looks up views and sets up the list,
 * shows cached messages, and fetches page 1. chatMessagesUI backs the adapter and loadedMessages
 * holds each fetched page: page 1 replaces the list and older pages are put in front of it. Text,
 * image and reply sends go to sendMessage when chatGroupId is set; otherwise sendOneToOneMessage
 * first obtains a group. A call goes through a network check, an optional iLive re-login, a
 * permission request, loadOtherUser, checkCallBalance, startChatWithUser, the presenter and
 * onGroupOpened to startCall, with isCallInProgress blocking a second start until a failure path
 * clears it.
 */
package com.garritia.lvdou.ui.acty.message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.lvdou.R;
import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.message.chat.ChatImagePresenter;
import com.garritia.lvdou.ui.acty.message.chat.ChatImageView;
import com.garritia.lvdou.ui.message.MessageAdapter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.ImageFileUtils;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;
import com.garritia.lvdou.view.pulltorefresh.WrapContentLinearLayoutManager;
import com.garritia.lvdou.view.pulltorefresh.animator.MessageItemAnimator;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter reports to this class through the ChatImageView callbacks onUserLoaded,
 * onImageReady and onGroupOpened, and setupRecyclerView registers the activity as the adapter's
 * action listener.
 */
public class MessageChatActivity extends BaseActivity implements View.OnClickListener, LiveItemClickListener,
        ChatImageView {
    /**
     * Set only when "from" is 0; the other entry paths leave it null.
     */
    private MessageModel messageInfo;

    private ChatImagePresenter imagePresenter;
    private TextView showKeyboard;
    private ImageView backButton;
    private TextView callNow;
    private TextView cameraButton;
    private TextView callButton;
    private TextView videoCallButton;
    private ACache cache;
    private LinearLayout inputLayout;
    private LinearLayout tipLayout;
    private LinearLayout mainLayout;
    private LinearLayout callLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView sendButton;
    private TextView titleText;
    private TextView tipText;
    private RecyclerView recyclerView;
    private EditText inputField;
    private LinearLayout bottomControls;
    private LinearLayout videoLayout;
    /**
     * A change in the root layout's bottom edge larger than this is taken as the soft keyboard
     * opening or closing; setupListeners sets it to a third of the navigation bar height.
     */
    private int keyboardHeightThreshold = 0;
    public int bottomNavigationBarHeight = 0;
    /**
     * Number of the oldest page loaded so far; pull-to-refresh raises it, and loadMessages lowers
     * it again when an older page comes back empty or fails.
     */
    private int currentPagee = 1;
    /**
     * pageTime from the last successful response, sent back as "pageTime" with the next request.
     */
    private long lastFetchedTimestamp = 0;
    /**
     * Entry path from the "from" extra; it picks how initView reads ids, the "comeFrom" value in
     * loadMessages, and whether back opens MainActy (value 2).
     */
    private int currentFrom = 0;
    /**
     * 0 means no group exists yet; image and reply sends then go through sendOneToOneMessage,
     * which stores the group id it gets back.
     */
    private int chatGroupId = 0;
    private int inquiryId = 0;
    private int groupType = 0;
    private int senderUid = 0;
    private int receiverUid = 0;
    /**
     * Guards the call flow so repeated taps cannot start it twice; each failure path sets it back
     * to false so a later tap can retry.
     */
    private boolean isCallInProgress = false;
    /**
     * When true, leaving through the back button calls SessionManager.notifyNewMessages.
     */
    private boolean hasUserInteracted = false;
    /**
     * Size of the older page that was just put in front of the list; MessageHandler scrolls to
     * loadedCount - 1, the newest item of that block. With 15 older messages added above 20 shown,
     * it scrolls to position 14.
     */
    public int loadedCount;
    /**
     * The list the adapter shows, oldest first; page-1 loads also write it to the cache.
     */
    public ArrayList<MessageModel> chatMessagesUI = new ArrayList<>();
    /**
     * Holds the messages of one fetch; for older pages it is then merged in front of
     * chatMessagesUI.
     */
    public ArrayList<MessageModel> loadedMessages = new ArrayList<>();
    private MessageAdapter chatAdapter;
    private User loggedInUser;
    private User otherUser;
    private MessageHandler messageHandler;
    /**
     * The intent fields below must be read before joinChatGroup and loadUser, which use the
     * resulting group id, uids and userId.
     */
    private void initView() {
        eventBus.register(this);
        cache = ACache.get(this);
        loggedInUser = SessionManager.getInstance().getUser();
        currentPagee = 1;
        isCallInProgress = false;
        currentFrom = getIntent().getIntExtra("from", 0);
        // userId is the other party: the message's user uid when the logged-in account isChecked,
        // otherwise its lawyer uid.
        if (currentFrom == 0) {
            messageInfo = (MessageModel) getIntent().getSerializableExtra("messageNewInfo");
            chatGroupId = messageInfo.getGroupId();
            groupType = 0;
            if (loggedInUser.isChecked()) {
                userId = messageInfo.getUserUid();
            } else {
                userId = messageInfo.getLawyerUid();
            }
            senderUid = messageInfo.getUserUid();
            receiverUid = messageInfo.getLawyerUid();
        } else if (currentFrom == 1) {
            chatGroupId = 0;
            groupType = -1;
            userId = Integer.parseInt(getIntent().getStringExtra("otherID"));
            senderUid = Integer.parseInt(getIntent().getStringExtra("senderUid"));
            receiverUid = Integer.parseInt(getIntent().getStringExtra("receiverUid"));
        } else {
            chatGroupId = Integer.parseInt(getIntent().getStringExtra("groupId"));
            groupType = 0;
            senderUid = Integer.parseInt(getIntent().getStringExtra("senderUid"));
            receiverUid = Integer.parseInt(getIntent().getStringExtra("receiverUid"));
            if (loggedInUser != null) {
                if (loggedInUser.getuId() == senderUid) {
                    userId = receiverUid;
                } else {
                    userId = senderUid;
                }
            }
        }
        imagePresenter = new ChatImagePresenter(this, this, this, currentFrom);
        joinChatGroup(chatGroupId, groupType, senderUid, receiverUid);
        callLayout = (LinearLayout) findViewById(R.id.call_layout);
        videoCallButton = (TextView) findViewById(R.id.video_call_button);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        callButton = (TextView) findViewById(R.id.call_button);
        tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
        tipText = (TextView) findViewById(R.id.tip_text);
        cameraButton = (TextView) findViewById(R.id.camera_button);
        callNow = (TextView) findViewById(R.id.call_now);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        bottomControls = (LinearLayout) findViewById(R.id.bottom_controls);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        showKeyboard = (TextView) findViewById(R.id.show_keyboard);
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        inputField = (EditText) findViewById(R.id.input_field);
        sendButton = (TextView) findViewById(R.id.send_button);
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        backButton = (ImageView) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.title_text);
        ImmersionBar.setTitleBar(this, headerLayout);
        // Called after the views are looked up, because onUserLoaded writes to titleText,
        // callLayout and videoLayout.
        imagePresenter.loadUser(userId);
    }
    private void setupRecyclerView() {
        // The adapter is given the chatMessagesUI list itself, so later changes to that list
        // followed by notifyDataSetChanged update the display.
        chatAdapter = new MessageAdapter(this, chatMessagesUI);
        chatAdapter.setActionListener(this);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means not reversed, so the
        // oldest message is at the top.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MessageItemAnimator(recyclerView));
        recyclerView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
    }
    /**
     * Cached messages are shown before the network load. The key is per other party, so userId 42
     * reads "message42ChatData". The cache is used only when the "uId42" stored with it matches the
     * logged-in user, so one account never sees another account's cached chat on the same device.
     */
    private void restoreChatCache() {
        if (cache != null && cache.getAsObject("message" + userId + "ChatData") != null) {
            if (cache.getAsString("uId" + userId) != null && loggedInUser.getuId() == Integer.parseInt(cache.getAsString("uId" + userId))) {
                ArrayList<MessageModel> cachedMessages = (ArrayList<MessageModel>) cache.getAsObject("message" + userId + "ChatData");
                chatMessagesUI.addAll(cachedMessages);
                // Jumps to the last, newest message.
                if (chatAdapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }
    private void setupListeners() {
        // Created before the first loadMessages call, because older-page results are delivered
        // through this handler.
        messageHandler = new MessageHandler(this);
        bottomNavigationBarHeight = CommonUtil.getNavigationBarHeight(this);
        // For example, a navigation bar of 144 px gives a threshold of 48 px.
        keyboardHeightThreshold = bottomNavigationBarHeight / 3;
        mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The bottom shrank by more than the threshold, so the keyboard is taken as open:
                // show the newest message and hide the bottom controls. The zero checks skip
                // layout passes with no earlier size.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardHeightThreshold) {
                    recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    bottomControls.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardHeightThreshold) {
                    bottomControls.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadMessages clears loadedMessages only for page 1, so it is emptied here before
                // an older page is fetched.
                if (loadedMessages != null) {
                    loadedMessages.clear();
                }
                currentPagee++;
                loadMessages(currentPagee);
            }
        });
        // The first page is fetched after restoreChatCache, so cached messages stay on screen
        // until the response replaces them.
        loadMessages(currentPagee);
    }
    private void bindClickListeners() {
        videoCallButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        callNow.setOnClickListener(this);
        showKeyboard.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }
    /**
     * Logs out of iLive and logs back in with the session user whether or not the logout succeeds;
     * loginILive then continues the call flow.
     */
    private void logoutILive() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginILive(SessionManager.getInstance().getUser());
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginILive(SessionManager.getInstance().getUser());
            }
        });
    }

    /**
     * The permission check runs whether the login succeeds or fails, so the call flow continues
     * either way.
     */
    private void loginILive(User user) {
        ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                checkWriteStorageCameraAudioPermission();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                checkWriteStorageCameraAudioPermission();
            }
        });
    }
    /**
     * There are three outcomes. If the logged-in account isChecked, callLayout is shown and
     * videoLayout hidden. Else, if the other user isChecked, only videoLayout is shown. Otherwise
     * both are hidden.
     */
    private void updateCallVisibility(User user) {
        if (loggedInUser.isChecked()) {
            callLayout.setVisibility(View.VISIBLE);
        } else {
            if (user.isChecked()) {
                callLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                return;
            }
            callLayout.setVisibility(View.GONE);
        }
        videoLayout.setVisibility(View.GONE);
    }
    protected void handleImageUri(Uri imageUri) {
        // Turns the content Uri into a file path for the presenter, which reports back through
        // onImageReady with the image size.
        String imagePath = UriUtils.getPath(this, imageUri);
        imagePresenter.sendImage(imagePath);
    }
    /**
     * Sends as type 0 with zero size through sendMessage with the current chatGroupId, without the
     * one-to-one fallback used for images and replies.
     */
    protected void sendTextMessage(EditText inputField) {
        String messageContent = inputField.getText().toString();
        inputField.setText("");
        sendMessage(messageContent, 0, 0, 0);
    }
    @Override
    public void onUserLoaded(User user) {
        // The real name is used only when the user isChecked and has one; otherwise the nickname
        // is shown.
        if (user.isChecked() && !TextUtils.isEmpty(user.getRealName())) {
            titleText.setText(user.getRealName());
        } else {
            titleText.setText(user.getNickName());
        }
        // Stored for the call flow and for startCall, which pass it on.
        otherUser = user;
        updateCallVisibility(user);
    }
    @Override
    public void onImageReady(String imagePath, int width, int height) {
        uploadImage(imagePath, width, height);
    }
    /**
     * The userId parameter hides the field. A value of 0 means a plain group was opened, so only
     * its id is kept; any other value starts a call of type 2 with the returned lawyer.
     */
    @Override
    public void onGroupOpened(int groupId, int userId, String signature, User lawyer) {
        if (userId == 0) {
            chatGroupId = groupId;
        } else {
            startCall(2, signature, lawyer);
        }
    }
    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity in memory.
     */
    static class MessageHandler extends Handler {
        WeakReference<MessageChatActivity> activityRef;

        MessageHandler(MessageChatActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            MessageChatActivity activity = this.activityRef.get();
            // 273 is the code that loadMessages sends after putting an older page in front of the
            // list.
            if (activity != null && msg.what == 273) {
                activity.chatAdapter.notifyDataSetChanged();
                activity.recyclerView.smoothScrollToPosition(activity.loadedCount - 1);
            }
        }
    }
    /**
     * uid of the other party; used for the cache keys, loadUser, the call dialogs and the
     * one-to-one sender and receiver.
     */
    private int userId;


    /**
     * Opens CallActy with a callback flag, the user returned by the presenter and otherUser, then
     * clears isCallInProgress now that the call screen has taken over.
     */
    private void startCall(int callType, String callId, User calledUser) {
        Intent intent = new Intent();
        intent.setClass(this, CallActy.class);
        intent.putExtra("isCallBack", 1);
        intent.putExtra("user", calledUser);
        intent.putExtra("call_user", otherUser);
        intent.putExtra("from", 0);
        startActivity(intent);
        isCallInProgress = false;
    }
    /**
     * loadOtherUser passes the other party as userId and the logged-in user as lawyerId.
     */
    private void checkCallBalance(String userId, String otherUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lawyerId", otherUserId);

        ApiRequests.doGet(ApiUrls.CHECK_USER_BALANCE, params, new ResponseCallback<AbsResponse<Integer>>() {
            @Override
            public void onResponse(AbsResponse<Integer> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    int balance = response.getData();
                    // The balance must be above 1: a balance of 1 shows the low-balance toast,
                    // while 2 goes on.
                    if (balance > 1) {
                        // An online state of 1 stops the call with a toast; any other state goes
                        // on to startChatWithUser.
                        if (otherUser.getOnlineState() != 1) {
                            startChatWithUser(otherUser.getuId() + "");
                        } else {
                            isCallInProgress = false;
                            ToastUtils.showToast(MessageChatActivity.this, "对方直联中，请稍后再试....");
                        }
                    } else {
                        isCallInProgress = false;
                        ToastUtils.showToast(MessageChatActivity.this, "对方余额不足");
                    }
                } else {
                    // A failed or empty response ends the flow and clears the flag so the user can
                    // try again.
                    isCallInProgress = false;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                isCallInProgress = false;
            }
        });
    }
    private void uploadImage(String imagePath, int width, int height) {
        // A null path does nothing.
        if (imagePath != null) {
            File imageFile = new File(imagePath);
            // The file is sent as the multipart part named "file"; the URL of the first returned
            // FileData is what gets sent as the message.
            Pair<String, File> filePair = new Pair<>("file", imageFile);
            ApiRequests.doUpload(ApiUrls.UPLOAD_FILE, null, filePair, new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
                @Override
                public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        String imageUrl = response.getData().get(0).getUri();
                        // Type 1 marks an image. The argument order differs between the two
                        // methods: sendMessage takes size then type, while sendOneToOneMessage
                        // takes type then size.
                        if (chatGroupId != 0) {
                            sendMessage(imageUrl, width, height, 1);
                        } else {
                            sendOneToOneMessage(imageUrl, 1, width, height);
                        }
                        // Runs after the send is requested, without waiting for its result.
                        ImageFileUtils.handleUploadedImage(imagePath, MessageChatActivity.this);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(MessageChatActivity.this, "上传图片失败");
                }
            });
        }
    }

    /**
     * Posts to the group in chatGroupId with the sender taken from the session. Text uses size 0
     * and type 0.
     */
    private void sendMessage(String messageContent, int width, int height, int messageType) {
        User currentUser = SessionManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("uId", currentUser.getuId() + "");
        params.put("groupId", chatGroupId + "");
        params.put("content", messageContent + "");
        params.put("issueId", inquiryId + "");
        params.put("imageWidth", width + "");
        params.put("imageHeight", height + "");
        params.put("messageType", messageType + "");
        ApiRequests.doPost(ApiUrls.SEND_GROUP_MESSAGE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    hasUserInteracted = true;
                    // After a successful send, page 1 is fetched again 1000 ms later, so the list
                    // is replaced with the server's latest first page.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadMessages(1);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Shows the exception's message as the error text.
                ToastUtils.showToast(MessageChatActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Which branch below runs depends on pageNumber, and a page-1 load resets currentPagee. Page 1 clears the
     * accumulator so a reload does not append to a stale page. Messages of type 7 or 10 get
     * msgType 3, the logged-in user's own get 0, and all others get 1.
     */
    private void loadMessages(final int pageNumber) {
        if (pageNumber == 1) {
            loadedMessages.clear();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        params.put("groupId", chatGroupId + "");
        params.put("groupType", groupType + "");
        params.put("senderUid", senderUid + "");
        params.put("receiverUid", receiverUid + "");
        params.put("issueId", "0");
        params.put("pageNum", pageNumber + "");
        params.put("pageTime", lastFetchedTimestamp + "");
        // "comeFrom" is 1 only for the MessageModel entry path (from 0); every other path sends 0.
        if (currentFrom == 0) {
            params.put("comeFrom", "1");
        } else {
            params.put("comeFrom", "0");
        }
        ApiRequests.doGet(String.format(ApiUrls.MESSAGE_LIST, SessionManager.getInstance().getUser().getuId()), params, new ResponseCallback<AbsResponse<MessageBase>>() {
            @Override
            public void onResponse(AbsResponse<MessageBase> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    User user = SessionManager.getInstance().getUser();
                    // Stored on every successful page so the next request continues from this
                    // point.
                    lastFetchedTimestamp = response.getData().getPageTime();
                    // A non-empty tip shows the tip bar; otherwise the bar stays in the layout but
                    // is invisible and the text is removed.
                    if (!TextUtils.isEmpty(response.getData().getTip())) {
                        tipLayout.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText(response.getData().getTip());
                    } else {
                        tipLayout.setVisibility(View.INVISIBLE);
                        tipText.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < response.getData().getMessageList().size(); i++) {
                        MessageModel messageModel = response.getData().getMessageList().get(i);
                        if (messageModel.getType() == 7 || messageModel.getType() == 10) {
                            messageModel.setMsgType(3);
                        } else if (user.getuId() == messageModel.getSenderUid()) {
                            messageModel.setMsgType(0);
                        } else {
                            messageModel.setMsgType(1);
                        }
                        // Every message is tagged with the other party's uid.
                        messageModel.setOtherId(userId);
                        loadedMessages.add(messageModel);
                    }
                    if (pageNumber == 1) {
                        // A page-1 load resets paging even if older pages were open before.
                        currentPagee = 1;
                        chatMessagesUI.clear();
                        chatMessagesUI.addAll(loadedMessages);
                        AppLog.error("一对一消息", chatMessagesUI.size() + "");
                        chatAdapter.notifyDataSetChanged();
                        if (chatAdapter.getItemCount() > 0) {
                            recyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                        // The cache is written together with the logged-in uid, which
                        // restoreChatCache checks before reading it; a non-empty tip is also
                        // cached under "tip".
                        if (cache != null) {
                            cache.put("message" + userId + "ChatData", chatMessagesUI);
                            cache.put("uId" + userId, SessionManager.getInstance().getUser().getuId() + "");
                            if (!TextUtils.isEmpty(response.getData().getTip())) {
                                cache.put("tip", response.getData().getTip());
                            }
                        }
                    } else {
                        // Counted before the merge, so it is the size of the older page alone.
                        loadedCount = loadedMessages.size();

                        // An empty older page means there is nothing further back: the page
                        // counter is undone and the spinner stopped.
                        if (loadedMessages.size() == 0) {
                            currentPagee--;
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        // Older messages go first and the shown ones follow, keeping the list in
                        // oldest-first order.
                        loadedMessages.addAll(chatMessagesUI);
                        chatMessagesUI.clear();
                        chatMessagesUI.addAll(loadedMessages);
                        refreshLayout.setRefreshing(false);
                        // Notifying and scrolling go through MessageHandler, which keeps only a
                        // weak reference to the activity.
                        messageHandler.sendEmptyMessage(273);
                    }
                } else if (response != null && response.getHeader() != null) {
                    // A header code of "1000" is not shown to the user; any other code shows its
                    // description.
                    if (!response.getHeader().getCode().equals("1000"))
                        ToastUtils.showToast(MessageChatActivity.this, response.getHeader().getDescription());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                refreshLayout.setRefreshing(false);
                // Only older-page requests move the counter back; a failed page 1 leaves it at 1.
                if (pageNumber > 1) {
                    currentPagee--;
                }
            }
        });
    }

    /**
     * Nothing is sent when loggedInUser is null. Success posts an EventMessage of type 8.
     */
    public void joinChatGroup(int groupId, int groupType, int userUid, int lawyerUid) {

        if (loggedInUser != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uId", loggedInUser.getuId() + "");
            params.put("groupId", groupId + "");
            params.put("userUid", userUid + "");
            params.put("lawyerUid", lawyerUid + "");
            params.put("groupType", groupType + "");
            ApiRequests.doPost(ApiUrls.ENTER_GROUP, params, new ResponseCallback<AbsResponse<String>>() {
                @Override
                public void onResponse(AbsResponse<String> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        // Other screens can listen for this type-8 event on the default EventBus.
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(8));
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                }
            });
        }
    }

    /**
     * The other party's uid goes in "currentUid" and the logged-in uid in "lawyerId".
     */
    public void startChatWithUser(String secondUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("currentUid", secondUserId);
        params.put("lawyerId", SessionManager.getInstance().getUser().getuId() + "");
        ApiRequests.doGet(String.format(ApiUrls.CALL_USER, SessionManager.getInstance().getUser().getuId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    User currentUser = response.getData();
                    // Asks the presenter to open a one-to-one group with the returned user; the
                    // result arrives in onGroupOpened, which starts the call.
                    imagePresenter.openOneToOneGroup(otherUser.getuId(), currentUser.getuId(), 1, otherUser.getSigName(), currentUser);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                isCallInProgress = false;
            }
        });
    }
    /**
     * Only request code 101 is handled: a grant continues the call flow with loadOtherUser, and a
     * denial clears the flag and shows a toast.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 101:
                    loadOtherUser();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 101:
                    isCallInProgress = false;
                    Toast.makeText(MessageChatActivity.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
            }
            // When the user chose never to be asked again, the library's dialog pointing to app
            // settings is shown.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(MessageChatActivity.this, deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Context) MessageChatActivity.this)
                        .show();
            }
        }
    };

    /**
     * Fetches fresh data for the other party before the balance check, so the call uses its
     * current online state.
     */
    private void loadOtherUser() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("uId", String.valueOf(userId));

        String otherUserId = ApiUrls.USER_INFO + userId;

        ApiRequests.doGet(otherUserId, requestParams, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    otherUser = response.getData();
                    // The other party's id goes first and the logged-in user's id second, matching
                    // checkCallBalance's userId and lawyerId.
                    checkCallBalance(String.valueOf(otherUser.getuId()), String.valueOf(loggedInUser.getuId()));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                isCallInProgress = false;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 8080 is a gallery pick: the chosen image's Uri comes back in data.
            case 8080:
                Uri uri = data.getData();
                handleImageUri(uri);
                break;
            // 8081 is the camera: the photo is read from the presenter's cameraPicPath, not from
            // data.
            case 8081:
                if (!TextUtils.isEmpty(imagePresenter.cameraPicPath)) {
                    File imageFile = new File(imagePresenter.cameraPicPath);
                    Uri cameraUri = Uri.fromFile(imageFile);
                    handleImageUri(cameraUri);
                }
                break;
            default:
                break;
        }

    }
    public void checkWriteStorageCameraAudioPermission() {
        // Runtime permissions exist from Android 6.0 (API 23); older versions grant them at
        // install, so the flow goes straight to loadOtherUser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            com.yanzhenjie.permission.AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            com.yanzhenjie.permission.AndPermission.rationaleDialog(MessageChatActivity.this, rationale).show();
                        }
                    }).start();
        } else {
            loadOtherUser();
        }
    }
    /**
     * Compares the event's position with the view's window rectangle. The bounds are strict, so a
     * touch on the edge counts as outside, and a focus that is null or not an EditText returns
     * false so the keyboard is left alone.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /**
     * Only the two price views are handled, and only when either account isChecked. If the
     * logged-in account isChecked, this runs the same call flow as the video button; otherwise it
     * opens CallLawyerDialog.
     */
    @Override
    public void onItemClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.ll_price:
            case R.id.ll_price_self:
                if (ClickThrottle.isRapidClickBasic(this)) {
                    return;
                }
                if (loggedInUser.isChecked() || otherUser.isChecked()) {
                    hasUserInteracted = true;
                    if (loggedInUser.isChecked()) {
                        if (!isCallInProgress) {
                            isCallInProgress = true;
                            if (NetworkUtils2.isNetworkConnected(this)) {
                                // On 2G a confirm dialog is shown; its first button clears the
                                // flag.
                                if (NetworkUtils2.getNetworkType(this).equals("2G")) { //在2G状态下弹出是否继续进行风险提示
                                    CommonHelper.showConfirmDialog(this, getResources().getString(R.string.net_bad), getResources().getString(R.string.confirm), null, new CommonHelper.ButtonClickListener() {
                                        @Override
                                        public void onDialog1Click() {
                                            isCallInProgress = false;
                                        }

                                        @Override
                                        public void onDialog2Click() {

                                        }
                                    });
                                } else {
                                    // On the first call ever, the flag is cleared and iLive is
                                    // logged out and in again before the permission check; later
                                    // calls go straight to the check.
                                    if (SessionManager.getInstance().getFirstCall(this) == 1) {
                                        SessionManager.getInstance().setFirstCall(this, 0);
                                        logoutILive();
                                    } else {
                                        checkWriteStorageCameraAudioPermission();
                                    }
                                }
                            } else {
                                isCallInProgress = false;
                                ToastUtils.showToastDirect(this, "无可用网络");
                            }
                        }
                    } else {
                        CallLawyerDialog callLawyerDialog = new CallLawyerDialog(this, userId, 1);
                        callLawyerDialog.show();
                    }
                }
                break;
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused EditText, the keyboard is hidden 100 ms later. The
        // down event is still passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }, 100);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, then fall back to onTouchEvent when the window
        // does not use them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
    /**
     * Sends the chosen reply as type 8, taking the one-to-one path first when there is no group
     * yet.
     */
    @Override
    public void onReplySelected(String ars) {
        if (chatGroupId != 0) {
            sendMessage(ars, 0, 0, 8);
        } else {
            sendOneToOneMessage(ars, 8, 0, 0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_button:
                hasUserInteracted = true;
                CallLawyerDialog callLawyerDialog = new CallLawyerDialog(this, userId, 1);
                callLawyerDialog.show();
                break;
            case R.id.video_call_button:
                if (ClickThrottle.isRapidClickBasic(this)) {
                    return;
                }
                if (!isCallInProgress) {
                    isCallInProgress = true;
                    hasUserInteracted = true;
                    if (NetworkUtils2.isNetworkConnected(this)) {
                        if (NetworkUtils2.getNetworkType(this).equals("2G")) { //在2G状态下弹出是否继续进行风险提示
                            CommonHelper.showConfirmDialog(this, getResources().getString(R.string.net_bad), getResources().getString(R.string.confirm), null, new CommonHelper.ButtonClickListener() {
                                @Override
                                public void onDialog1Click() {
                                    isCallInProgress = false;
                                }

                                @Override
                                public void onDialog2Click() {

                                }
                            });
                        } else {
                            if (SessionManager.getInstance().getFirstCall(this) == 1) {
                                SessionManager.getInstance().setFirstCall(this, 0);
                                logoutILive();
                            } else {
                                checkWriteStorageCameraAudioPermission();
                            }
                        }
                    } else {
                        isCallInProgress = false;
                        ToastUtils.showToastDirect(this, "无可用网络");
                    }
                }
                break;
            case R.id.back_button:
                // From entry path 2, back also opens MainActy in a new task with "string_data"
                // "2"; the other paths only notify when the user interacted. finish runs on both
                // paths.
                if (currentFrom == 2) {
                    Intent mainIntent = new Intent(this, MainActy.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("string_data", "2");
                    startActivity(mainIntent);
                } else {
                    if (hasUserInteracted) {
                        SessionManager.getInstance().notifyNewMessages();
                    }
                }
                finish();
                break;
            case R.id.call_now:
                // Shows the presenter's order dialog and toggles the soft keyboard.
                imagePresenter.showOrderMsgDialog();
                toggleSoftInput2();
                break;
            case R.id.show_keyboard:
                // Shows the text row and focuses the field before toggling the keyboard; the
                // layout listener then reacts to the size change.
                inputLayout.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.GONE);
                inputField.setFocusable(true);
                inputField.setFocusableInTouchMode(true);
                inputField.requestFocus();
               toggleSoftInput2();
                break;
            case R.id.camera_button:
                // The camera photo is read back in onActivityResult through
                // imagePresenter.cameraPicPath (code 8081).
                imagePresenter.checkPermissionsThenPick();
                break;
            case R.id.send_button:
                //发送消息
                sendTextMessage(inputField);
                break;
        }
    }
    /**
     * Roles swap by account kind: when the logged-in user isChecked, the other party is sent as
     * sender. The returned group id is stored in chatGroupId, so later sends skip this step and
     * go straight to sendMessage.
     */
    public void sendOneToOneMessage(String content, int type, int width, int height) {
        HashMap<String, String> params = new HashMap<>();
        if (loggedInUser.isChecked()) {
            params.put("senderUid", String.valueOf(userId));
            params.put("receiverUid", String.valueOf(loggedInUser.getuId()));
        } else {
            params.put("senderUid", String.valueOf(loggedInUser.getuId()));
            params.put("receiverUid", String.valueOf(userId));
        }
        ApiRequests.doPost(ApiUrls.ONE_TO_ONE_GROUP, params, new ResponseCallback<AbsResponse<OneToOneInfo>>() {
            @Override
            public void onResponse(AbsResponse<OneToOneInfo> response) {
                if (response != null && response.isSuccess()) {
                    chatGroupId = response.getData().getGroupId();
                    // The type goes last here, matching sendMessage's parameter order.
                    sendMessage(content, width, height, type);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MessageChatActivity.this, e.getMessage());
            }
        });
    }
    public void toggleSoftInput2() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        // initView must run first because it finds the views. setupRecyclerView must come before
        // restoreChatCache, which uses chatAdapter. setupListeners comes last because it creates
        // messageHandler and starts the network load.
        initView();
        bindClickListeners();
        setupRecyclerView();
        restoreChatCache();
        setupListeners();
    }
    @Override
    protected void onDestroy() {
        chatMessagesUI.clear();
        loadedMessages.clear();
        chatAdapter.notifyDataSetChanged();
        // Removes a queued 273 message so it does not run after the list has been cleared.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        eventBus.unregister(this);
        isCallInProgress = false;
    }
    /**
     * The EventBus delivers events to this method by its name. Type 48 reloads page 1 after 2500
     * ms, scheduled on the main thread.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 48) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            AppLog.error("刷新ui", "刷新");
                            loadMessages(1);
                        }
                    }, 2500);
                }
            }
        });

    }
}
