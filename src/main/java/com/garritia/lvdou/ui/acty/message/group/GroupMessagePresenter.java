/*
 * Handles group-list actions for a message screen: deleting a group conversation on the server,
 * then asking the server to refresh the group list. deleteGroupMessage reports success or failure
 * through GroupMessageView and, on success, chains into refreshGroupList. The only effect of
 * refreshGroupList in this code is an EventMessage 8 broadcast on the default EventBus.
 */
package com.garritia.lvdou.ui.acty.message.group;

import android.content.Context;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.ilive.presenter.BasePresenter;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GroupMessagePresenter extends BasePresenter {

    private GroupMessageView view;

    public GroupMessagePresenter(GroupMessageView view, Context context) {
        this.view = view;
    }

    /**
     * Sends the current user's id with the group's id and type and both participant uids; errors
     * are ignored.
     */
    public void refreshGroupList(int groupId, int groupType, int userUid, int lawyerUid){
        HashMap<String, String> params = new HashMap<>();
        params.put("uId", SessionManager.getInstance().getUserId() + "");
        params.put("groupId", groupId + "");
        params.put("userUid", userUid + "");
        params.put("lawyerUid",lawyerUid + "");
        params.put("groupType", groupType + "");
        ApiRequests.deleteWithAuth(ApiUrls.REFRESH_GROUP_URL, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if(response != null && response.isSuccess()){
                    if(response.getData() != null){
                        // Posts EventMessage 8 through EventBus only when the response carries data.
                        EventBus.getDefault().post(new EventMessage(8));
                    }

                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }

        });
    }

    /**
     * Deletes one group conversation for the logged-in user, whose id is both formatted into the
     * URL and sent as uId. The row view and position are carried through unchanged to
     * onMessageDeleted.
     */
    public void deleteGroupMessage(final MessageModel message, final SwipeHorizontalMenuLayout contentView, final int position){

        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", "" + message.getGroupId());
        params.put("groupType", message.getGroupType() + "");
        params.put("uId", SessionManager.getInstance().getUserId() + "");
        ApiRequests.deleteWithAuth(String.format(ApiUrls.DELETE_GROUP_MESSAGE_URL,SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if(response != null && response.isSuccess()){
                    // The view is told first, then the refresh request goes out with the deleted
                    // message's group, type and participant uids.
                    view.onMessageDeleted(contentView,message,position);
                    refreshGroupList(message.getGroupId(),message.getGroupType(),message.getUserUid(),message.getLawyerUid());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network errors pass the exception message, which can be null, to onDeleteError.
                // A response that arrives but is not a success triggers neither callback.
                view.onDeleteError(e.getMessage());
            }

        });
    }
}
