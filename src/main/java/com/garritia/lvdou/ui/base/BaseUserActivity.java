/*
 * Base for the account screens. It provides validators that mark an input with an error and return
 * the result, and a busy state that pairs an endless button animation with a centred spinner. It
 * also provides a countdown that locks a button and ticks once a second. The countdown value lives
 * in one field, and its ticks run on the base class's taskHandler.
 */
package com.garritia.lvdou.ui.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.util.RegexMatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.WsxApplication;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.ui.view.UserEditItem;

/**
 * 旧版登录、注册、找回密码的基类：输入检查、按钮进度、等待圈和验证码倒计时
 */
public abstract class BaseUserActivity extends BaseActivity {
    /** 请求进行中显示在界面中央，请求结束时隐藏 */
    protected ProgressBar mProgressBar;
    protected WsxApplication mWsxApplication;

    private int countdown;

    /**
     * Each checker trims the field and tests it with RegexMatcher, then sets or clears the error
     * text. A passing check therefore also removes an old error.
     */
    public boolean checkPhone(UserEditItem item) {
        return check(item, RegexMatcher.isPhone(text(item)), R.string.pls_enter_phone);
    }

    public boolean checkPassword(UserEditItem item) {
        return check(item, RegexMatcher.isPassword(text(item)), R.string.pls_enter_psd);
    }

    public boolean checkVeriCode(UserEditItem item) {
        return check(item, RegexMatcher.isVerifyCode(text(item)), R.string.pls_enter_verifycode);
    }

    /**
     * Same as checkVeriCode; this alias and the other duplicates below all forward to one
     * implementation.
     */
    public boolean checkVerifyCode(UserEditItem item) {
        return checkVeriCode(item);
    }

    private static String text(UserEditItem item) {
        return item.getEditTextView().getText().toString().trim();
    }

    private boolean check(UserEditItem item, boolean valid, int errorRes) {
        item.getEditTextView().setError(valid ? null : getString(errorRes));
        return valid;
    }

    /**
     * 按钮进入进行中状态，并显示等待圈
     */
    public void showProgress(ActionProcessButton button) {
        // Endless mode with a middle progress value shows the button's running animation.
        button.setMode(ActionProcessButton.Mode.ENDLESS);
        button.setProgress(50);
        // The spinner is created on the first call only and laid over the content frame, centred.
        // Later calls just make it visible again.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((FrameLayout) findViewById(android.R.id.content)).addView(mProgressBar, params);
        }
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void showButtonProgress(ActionProcessButton button) {
        showProgress(button);
    }

    public void startProgress(ActionProcessButton button) {
        showProgress(button);
    }

    /**
     * 请求失败：隐藏等待圈并提示原因
     */
    @Override
    public void finishLoadingOnError(String msg) {
        // Null when showProgress was never called.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        super.finishLoadingOnError(msg);
    }

    /**
     * 登录完成，回到打开登录页的界面
     */
    public void backAfterLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 按钮在seconds秒内不可点，显示剩余秒数，结束后恢复原来的文字
     */
    public void startCountDown(final Button button, int seconds) {
        final CharSequence text = button.getText();
        // Shared with the posted ticks, which count it down.
        countdown = seconds;
        button.setClickable(false);
        button.setText(countdown + getString(R.string.calculte_rebuild));
        // Ticks every 1000 ms. For example, seconds=3 shows 3, then 2, then 1, and the third tick
        // reaches 0 and restores the saved text and clickability. Each tick reposts itself only
        // while the count is above zero.
        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    button.setText(text);
                    button.setClickable(true);
                } else {
                    button.setText(countdown + getString(R.string.calculte_rebuild));
                    taskHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    public void startCountdown(Button button, int seconds) {
        startCountDown(button, seconds);
    }

    /**
     * 验证码已发出，按钮倒计时一个重发间隔
     */
    public void startVeriCodeCountdown(Button button) {
        // The wait length is UserManager.VERI_CODE_INTERVAL, counted in seconds the way
        // startCountDown counts them.
        startCountDown(button, UserManager.VERI_CODE_INTERVAL);
    }
}
