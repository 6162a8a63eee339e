/*
 * Callbacks through which ChatImagePresenter hands prepared images, loaded users, opened groups
 * and chosen replies back to the screen.
 */
package com.garritia.lvdou.ui.acty.message.chat;

import com.garritia.lvdou.bean.User;

public interface ChatImageView {

    void onImageReady(String path, int imageWidth ,int imageHeight);

    void onUserLoaded(User user);

    void onGroupOpened(int groupId, int groupType, String title, User user);

    void onReplySelected(String content);
}
