/*
 * Presenter with no view or state; its teardown does nothing.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter;

public class LiveHelper extends Presenter {

    @Override
    public void onDestory() {
    }

}
