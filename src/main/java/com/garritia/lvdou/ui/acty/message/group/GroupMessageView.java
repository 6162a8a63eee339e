/*
 * Callbacks through which GroupMessagePresenter reports the outcome of deleting a group
 * conversation, returning the swiped row and position unchanged.
 */
package com.garritia.lvdou.ui.acty.message.group;

import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;

public interface GroupMessageView {

    void onMessageDeleted(SwipeHorizontalMenuLayout contentView, MessageModel message, int position);

    void onDeleteError(String errorMsg);
}
