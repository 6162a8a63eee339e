package com.garritia.lvdou.ui.acty.message.freemsg;

import android.content.Context;

import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.ilive.presenter.Presenter;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Presenter for the free-message list. It deletes a conversation on the server and then asks the
 * server to recount the unread messages shown at the bottom.
 */
public class MessageFreeHelper extends Presenter{

    private MessageFreeView messageFreeView;

    private Context context;

    public MessageFreeHelper(MessageFreeView messageFreeView, Context context) {
        this.messageFreeView = messageFreeView;
        this.context = context;
    }

    @Override
    public void onDestory() {
        messageFreeView = null;
    }

    /**
     * 该接口是用于跟新底部消息的未读消息数量
     *
     * @param groupType  问题类型
     */
    public void updateCommonMessageUnReadNum(int groupId, int groupType, int userUid, int lawyerUid) {
        HashMap param = new HashMap();

        // All values are sent as strings. uId is the current user, which is separate from the
        // conversation's userUid and lawyerUid.
        param.put("uId", AccountManager.getInstance().getCurrentUserId() + "");

        param.put("groupId", groupId + "");

        param.put("userUid", userUid + "");

        param.put("lawyerUid", lawyerUid + "");

        param.put("groupType", groupType + "");

        // Failures are ignored. The unread badge is refreshed only on a successful response that
        // carries data.
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_UPDATE_COMMONMESSAGE_UNREADNUM, param, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Subscribers that listen for BaseNotification code 8 are told that the unread
                    // count has changed.
                    EventBus.getDefault().post(new BaseNotification(8));
                }
            }
        });
    }

    public void userDeleteMessage(final MessageModel message, final SwipeHorizontalMenuLayout menuLayout, final int position) {

        HashMap params = new HashMap();
        params.put("groupId", message.getGroupId() + "");
        params.put("groupType", message.getGroupType() + "");
        params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));

        // The current user id is sent twice: formatted into the URL and also as uId in the body.
        HttpUtils.doOkHttpPostRequest(String.format(UrlConstant.POST_USER_DELETE_MESSAGE, AccountManager.getInstance().getCurrentUserId()), params, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (messageFreeView != null) {
                    messageFreeView.errorRequest(e.getMessage());
                }
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess() && messageFreeView != null) {
                    // The row is removed only after the server confirms the delete. The unread
                    // recount follows that removal.
                    messageFreeView.userDeleteMessage(menuLayout, message, position);
                    updateCommonMessageUnReadNum(message.getGroupId(), message.getGroupType(), message.getUserUid(), message.getLawyerUid());
                }
            }
        });
    }
}
