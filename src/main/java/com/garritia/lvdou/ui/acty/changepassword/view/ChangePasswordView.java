/*
 * Callbacks through which the change-password presenter reports results to its screen.
 */
package com.garritia.lvdou.ui.acty.changepassword.view;

public interface ChangePasswordView {
    void showCodeSuccess();
    void showError(String error);
    void finishWithOk();
}
