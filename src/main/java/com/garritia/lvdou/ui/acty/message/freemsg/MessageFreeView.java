/*
 * Callback contract for the free-message screen: reports a user's swipe-delete of a message at a
 * list position, and request failures.
 */
package com.garritia.lvdou.ui.acty.message.freemsg;

import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.MvpView;
import com.garritia.lvdou.view.swipemenu.SwipeHorizontalMenuLayout;

public interface MessageFreeView extends MvpView{

    void userDeleteMessage(SwipeHorizontalMenuLayout menuLayout, MessageModel message, int position);

    void errorRequest(String msg);
}
