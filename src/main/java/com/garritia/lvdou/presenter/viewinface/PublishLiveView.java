/*
 * Receives the integer lists from the presenter's two config requests, or Error when either
 * request fails.
 */
package com.garritia.lvdou.presenter.viewinface;

import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.MvpView;

import java.util.List;

public interface PublishLiveView extends MvpView {

    void moneyOniceSuccess(List<Integer> values);

    void Error();

    void timeOniceSuccess(List<Integer> moneyOnice);
}
