/*
 * Callbacks MessageChatHelper uses to report back to the chat screen: the saved image path with
 * its pixel size for upload, a looked-up user, a one-to-one group id, and the text chosen in the
 * lawyer-busy dialog.
 */
package com.garritia.lvdou.ui.acty.message.chat;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.MvpView;

public interface MessageChatView extends MvpView {
    /**
     * 上传图片到服务器(聊天内)
     */
    void upImgToServer(String path, int width, int height);

    void errorRequest();

    /**
     * 将用户ID转换成用户
     */
    void findIdToUser(User user);


    /**
     * 直接创建用户私聊的群聊（对于用户跟用户群）
     */
    void addNewChatForOneToOne(int groupId, int msgType, String msgString, User mlastChatUser);

    void showMsgForLawyer(String result);
}
