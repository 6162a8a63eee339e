package com.garritia.lvdou.ui.acty.ilive.presenter.viewinface;

/**
 * 用来通信的接口
 */
public interface MvpView {

}
