/*
 * Abstract swipe-back base activity like BaseFrameActy but without immersive status bar handling
 * or title bar helpers. It offers closeActivity variants, a lazily built progress dialog, a back
 * button that closes the screen, push app-start recording, analytics session calls and an EventBus
 * reference.
 */
package com.garritia.baseframe.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garritia.baseframe.R;
import com.garritia.baseframe.utils.DeviceUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.MyToastUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.baseframe.view.slideback.SlideBackAcitivty;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public abstract class NoImmerBaseActy extends SlideBackAcitivty implements View.OnClickListener {

    /**
     * Private, so subclasses reach it only through getInteractingDialog; built on first use and
     * set to null in onDestroy.
     */
    private ProgressDialog loadingDialog;
    public EventBus eventBus;

    protected void closeActivity(Intent intent) {
        // A non-null intent is returned as RESULT_OK; closeActivity() sets no result, so the
        // caller sees RESULT_CANCELED unless one was set earlier.
        if (intent != null) {
            this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    protected void closeActivity() {
        closeActivity(null);
    }

    public void showInteractingProgressDialog(int resId) {
        showInteractingProgressDialogWithMessage(getString(resId));
    }

    /**
     * Shows on the calling thread without posting through runOnUiThread, so callers must already
     * be on the UI thread.
     */
    protected void showInteractingProgressDialogWithMessage(String message) {
        ProgressDialog dialog = getInteractingDialog();
        if (dialog != null) {
            dialog.showMessage(message);
            dialog.show();
        }
    }

    protected void closeActivityWithOk() {
        closeActivity(new Intent());
    }

    protected ProgressDialog getInteractingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this, null, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        return loadingDialog;
    }

    public void dismissInteractingProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are dropped, and only the tb_left button is handled here, closing the
        // screen without a result.
        if (FastClickFilter.isFastClick(this)) {
            return;
        }
        if (view.getId() == R.id.tb_left) {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统类型为空时统计推送的应用启动
        if (TextUtils.isEmpty(DeviceUtils.getSystem())) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
        }

        eventBus = EventBus.getDefault();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed before the reference is dropped, so the dialog is not left showing for a
        // destroyed activity.
        dismissInteractingProgressDialog();
        loadingDialog = null;
        MyToastUtils.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
