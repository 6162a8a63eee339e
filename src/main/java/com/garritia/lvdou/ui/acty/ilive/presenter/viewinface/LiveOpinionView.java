/*
 * Receives the success or failure of a live summary sent by LiveOpinionHelper.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter.viewinface;

public interface LiveOpinionView extends MvpView {

    void liveSummarySuccess();

    void liveSummaryError();
}
