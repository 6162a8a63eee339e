/*
 * Callbacks for the password-change screen: an error message, a verification-code request and a
 * password reset.
 */
package com.garritia.lvdou.ui.acty.changepassword.viewinface;

import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.MvpView;

public interface ChangePassWordView extends MvpView {

    void Error(String msg);

    void requestVerifyCode();

    void resetPassWord();
}
