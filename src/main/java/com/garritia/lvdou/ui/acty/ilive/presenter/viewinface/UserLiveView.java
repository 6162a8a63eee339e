/*
 * Viewer-side callbacks for mic permission decisions, being forced out of the room, and waiting
 * for the host to respond.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter.viewinface;

public interface UserLiveView extends MvpView {

    /**
     * 是否可以开放麦
     */
    void isUserCloseMic(boolean isClose, String userId);

    /**
     * 强制退出房间
     */
    void forceQuitRoom();

    /**
     * 等待主播处理信息
     * @param b
     */
    void callHostLive(boolean b);


}
