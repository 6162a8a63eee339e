package com.garritia.lvdou.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.ui.fragment.BaseFragment;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.WsxLoginAct;
import com.garritia.lvdou.ui.WsxModifyDataAct;
import com.garritia.lvdou.ui.WsxMyAccountAct;
import com.garritia.lvdou.ui.WsxNotificationAct;
import com.garritia.lvdou.ui.WsxPrivateMessageAct;
import com.garritia.lvdou.ui.WsxRelationAct;
import com.garritia.lvdou.ui.WsxSettingAct;
import com.garritia.lvdou.ui.WsxVideoReviewAct;
import com.garritia.lvdou.ui.dialog.ContactDialog;
import com.garritia.lvdou.ui.view.UserInfoItemClickListener;
import com.garritia.lvdou.ui.view.UserSettingItem;
import com.garritia.lvdou.utils.ImageLoader;
import com.garritia.lvdou.utils.TagViewFactory;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener, UserInfoItemClickListener {

    private View backButton;
    private UserSettingItem notificationItem, videoReviewItem, accountItem, messageItem, helpItem, settingItem;
    private RoundedImageView avatarView;
    private ImageView verifiedIcon;
    private TextView nicknameView, settingLink, consultHint, signatureView;
    private FlowLayout tagsLayout;
    private TextView fansCountView, guestCountView, followingCountView;
    private View focusItem, fansItem, guestItem, contentLayout;
    User currentUser;

    @Override
    protected int getLayoutId() {
        return 2130903236;
    }

    @Override
    protected void initViews(View rootView) {
        currentUser = UserManager.getInstance().getUser();
        avatarView = (RoundedImageView) rootView.findViewById(R.id.rivAvatar);
        verifiedIcon = (ImageView) rootView.findViewById(R.id.iv_verified_icon);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);

        tagsLayout = (FlowLayout) rootView.findViewById(R.id.tags_layout);

        backButton = rootView.findViewById(R.id.img_back_button);
        backButton.setVisibility(View.VISIBLE);
        signatureView = (TextView)rootView.findViewById(R.id.tv_signature);

        focusItem = rootView.findViewById(R.id.focus_item);
        ((TextView) focusItem.findViewById(R.id.tv_count_title)).setText(getString(2131100039));
        followingCountView = (TextView) (focusItem.findViewById(R.id.tv_count_number));

        fansItem = rootView.findViewById(R.id.fans_item);
        ((TextView) fansItem.findViewById(R.id.tv_count_title)).setText(getString(2131100031));
        fansCountView = (TextView) fansItem.findViewById(R.id.tv_count_number);

        guestItem = rootView.findViewById(R.id.guest_item);
        ((TextView) guestItem.findViewById(R.id.tv_count_title)).setText(getString(2131100052));
        guestCountView = (TextView) guestItem.findViewById(R.id.tv_count_number);

        videoReviewItem = (UserSettingItem) rootView.findViewById(R.id.ll_video_review);
        accountItem = (UserSettingItem) rootView.findViewById(R.id.ll_account);
        notificationItem = (UserSettingItem) rootView.findViewById(R.id.ll_notification);
        messageItem = (UserSettingItem) rootView.findViewById(R.id.ll_message);
        helpItem = (UserSettingItem) rootView.findViewById(R.id.ll_help);
        settingItem = (UserSettingItem) rootView.findViewById(R.id.ll_settings);

        settingLink = (TextView) rootView.findViewById(R.id.tv_edit);
        settingLink.setVisibility(View.GONE);

        contentLayout = rootView.findViewById(R.id.content_layout);
        consultHint = (TextView) rootView.findViewById(R.id.consult_hint);

        refreshUserInfo();
        loadUserCounts();
        bindClickListeners();

        refreshMessageCounts();

        updateConsultHint();

    }
    final void updateConsultHint() {
        int consultNum = UserManager.getInstance().getUnreadConsultCount();
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            consultHint.setVisibility(View.GONE);
        } else if (consultNum > 0) {
            consultHint.setText("用户向您发起" + consultNum + "条咨询，查看详情>>");
            consultHint.setVisibility(View.VISIBLE);
        } else {
            consultHint.setVisibility(View.GONE);
        }
    }
    public void refreshMessageCounts() {
        refreshNotificationCount();
        refreshChatCount();
    }

    public void refreshNotificationCount() {
        if(UserManager.getInstance().getUser()==null){
            notificationItem.setMessageCount(0);
        }else {
            notificationItem.setMessageCount(UserManager.getInstance().getUnreadConsultCount() + UserManager.getInstance().getUnreadNotificationCount());
        }
    }

    public void refreshChatCount(){
        if(UserManager.getInstance().getUser()==null){
            messageItem.setMessageCount(0);
        }else {
            messageItem.setMessageCount(EMClient.getInstance().chatManager().getUnreadMsgsCount());
        }
    }



    final void refreshUserInfo() {
        if (currentUser != null) {
            if (!TextUtils.isEmpty(currentUser.getAvatar())) {
                ImageLoader.load(this, avatarView, currentUser.getAvatarThubmnail());
            } else {
                avatarView.setImageResource(2130837659);
            }

            if(currentUser.getVerifiedStatus() == 2){
                verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }

            nicknameView.setText(currentUser.getNickName());
            nicknameView.setVisibility(View.VISIBLE);

            setTags(currentUser.getTags());

            followingCountView.setText("" + currentUser.getFollowingNum());
            fansCountView.setText("" + currentUser.getFansNum());
            guestCountView.setText("" + currentUser.getGuestsNum());
            settingLink.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(currentUser.getSignature())){
                signatureView.setVisibility(View.GONE);
            } else {
                signatureView.setText(currentUser.getSignature());
                signatureView.setVisibility(View.VISIBLE);
            }
        } else {
            signatureView.setVisibility(View.GONE);
            avatarView.setImageResource(2130838149);
            nicknameView.setText("");
            nicknameView.setVisibility(View.INVISIBLE);
            tagsLayout.setVisibility(View.GONE);
            settingLink.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            verifiedIcon.setVisibility(View.GONE);
        }
    }

    private void setTags(String tags) {
        tagsLayout.removeAllViews();
        String tagsList[] = tags.split(",");
        if (tagsList.length > 0) {
            for (int i = 0; i < tagsList.length; i++) {
                tagsLayout.addView(TagViewFactory.createTagView(getContext(), tagsList[i], i));
            }
        } else {
            tagsLayout.addView(TagViewFactory.createTagView(getContext(), tags, 0));
        }
    }

    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        focusItem.setOnClickListener(this);
        fansItem.setOnClickListener(this);
        guestItem.setOnClickListener(this);
        videoReviewItem.setUserInfoItemClickListener(this);
        accountItem.setUserInfoItemClickListener(this);
        notificationItem.setUserInfoItemClickListener(this);
        messageItem.setUserInfoItemClickListener(this);
        helpItem.setUserInfoItemClickListener(this);
        settingItem.setUserInfoItemClickListener(this);
        settingLink.setOnClickListener(this);
        backButton.setOnClickListener(this);
        consultHint.setOnClickListener(this);
    }

    private void loadUserCounts() {
        if (currentUser != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uId",""+currentUser.getuId());
            HttpClient.get(ApiUrls.USER_INFO + currentUser.getuId(), map, new UserCountCallback(this));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (ClickUtil.isFastClick(getContext())) {
            return;
        }
        if (v.getId() == R.id.focus_item) {
            openRelationPage("focus");
        } else if(v.getId() == R.id.fans_item) {
            openRelationPage("fans");
        } else if(v.getId() == R.id.guest_item) {
            openRelationPage("guest");
        } else if(v.getId() == R.id.rivAvatar) {
            if (currentUser != null) {
                startActivity(WsxModifyDataAct.class);
            } else {
                startActivity(WsxLoginAct.class);
            }
        } else if (v.getId() == R.id.tv_edit) {
            startActivity(WsxSettingAct.class);
        } else if(v.getId() == R.id.img_back_button) {
            getActivity().finish();
        } else if(v.getId() == R.id.consult_hint) {
            startActivity(WsxNotificationAct.class, "goToConsult");
            consultHint.setVisibility(View.GONE);
        }
    }

    private void openRelationPage(String pageName) {
        if (currentUser != null) {
            startActivity(WsxRelationAct.class, pageName + ","
                    + UserManager.getInstance().getUser().getuId());
        } else {
            ToastUtil.show(getContext(), 2131100182);
        }
    }

    @Override
    public void onUserSettingItemClick(int id) {
        if(id == R.id.ll_account){
            if(ClickUtil.isFastClick(getContext())){
                return;
            }
            if(currentUser == null){
                startActivity(WsxLoginAct.class);
            } else {
                startActivity(WsxMyAccountAct.class);
            }
        } else if(id == R.id.ll_video_review){
            if(ClickUtil.isFastClick(getContext())){
                return;
            }
            if(currentUser == null){
                startActivity(WsxLoginAct.class);
            } else {
                startActivity(WsxVideoReviewAct.class);
            }
        } else if(id == R.id.ll_notification){
            if(ClickUtil.isFastClick(getContext())){
                return;
            }
            if(currentUser == null){
                startActivity(WsxLoginAct.class);
            } else {
                startActivity(WsxNotificationAct.class);
            }
        } else if(id == R.id.ll_message){
            if(ClickUtil.isFastClick(getContext())){
                return;
            }
            if(currentUser == null){
                startActivity(WsxLoginAct.class);
            } else {
                startActivity(WsxPrivateMessageAct.class);
            }
        } else if(id == R.id.ll_help){
            if(ClickUtil.isFastClick(getContext())){
                return;
            }
            ContactDialog dialog = new ContactDialog(getContext());
            dialog.show();
        } else if(id == R.id.ll_settings){
            startActivity(WsxSettingAct.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    public void onEvent(final WsxNotification image_message_unread) {
        getActivity().runOnUiThread(new NotificationEventTask(this, image_message_unread));
    }

    /**
     * 1 聊天未读数、8 通知数、9 咨询数、6 登录用户变了
     */
    static class NotificationEventTask implements Runnable {
        private final MineFragment fragment;
        private final WsxNotification notification;

        NotificationEventTask(MineFragment fragment, WsxNotification notification) {
            this.fragment = fragment;
            this.notification = notification;
        }

        @Override
        public void run() {
            switch (notification.getType()) {
                case WsxNotification.UNCONSUME_MESSAGES_COUNT:
                    fragment.refreshChatCount();
                    break;
                case WsxNotification.UNCONSUME_NOTIFICATION_COUNT:
                    fragment.refreshNotificationCount();
                    break;
                case WsxNotification.UNCONSUME_MUSICIAN_ORDER_COUNT:
                    fragment.refreshNotificationCount();
                    fragment.updateConsultHint();
                    break;
                case WsxNotification.EVENT_HAS_LOGINED:
                    fragment.currentUser = UserManager.getInstance().getUser();
                    fragment.refreshUserInfo();
                    fragment.refreshMessageCounts();
                    fragment.updateConsultHint();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 最新的关注、粉丝、访客数随用户资料一起取回
     */
    static class UserCountCallback extends ResponseCallback<User> {
        private final MineFragment fragment;

        UserCountCallback(MineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(User user) {
            if (user == null || fragment.getActivity() == null) {
                return;
            }
            user.saveUserToUserFile();
            fragment.currentUser = UserManager.getInstance().getUser();
            fragment.refreshUserInfo();
        }
    }
}
