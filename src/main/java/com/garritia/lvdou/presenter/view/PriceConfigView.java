/*
 * Callbacks through which PriceConfigPresenter delivers the loaded configuration values or reports
 * that a load failed.
 */
package com.garritia.lvdou.presenter.view;

import java.util.List;

public interface PriceConfigView {
    void showProgramValues(List<Integer> programValues);

    void showMoneyOnIce(List<Integer> moneyOnIces);

    void showLoadError();
}
