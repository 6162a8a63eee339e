/*
 * Callbacks through which ModifyPhonePresenter reports results to its screen.
 */
package com.garritia.lvdou.ui.acty.modifyphone.view;

public interface ModifyPhoneView {
    void onVerifyCodeSent();
    void showError(String message);

    void onPhoneChanged(String phoneNum);
}
