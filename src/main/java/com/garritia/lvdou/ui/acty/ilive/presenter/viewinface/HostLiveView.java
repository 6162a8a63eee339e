/*
 * Host-side view callback that receives a mic open or close decision for a user.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter.viewinface;

public interface HostLiveView extends MvpView {
    /**
     * 是否同意管理员开放麦
     */
    void isHostCloseMic(boolean isClose, String userId);

}
