/*
 * Lighter base for screens. From BaseActivity it keeps only the push start-up, the EventBus, a
 * lazily created progress dialog, the finish-with-result helpers, throttled back-click handling
 * and the MobclickAgent resume/pause pairing; it has no title bars, status-bar styling or
 * swipe-back locking. Its getIntentData reads the same BaseActivity.STRING_DATA key, so it can
 * receive data sent by the BaseActivity helpers.
 */
package com.garritia.baseframe.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garritia.baseframe.R;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.RomUtils;
import com.garritia.baseframe.util.ToastView;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.baseframe.view.slideback.SlideBackAcitivty;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基类activity
 */
public abstract class BaseSimpleActivity extends SlideBackAcitivty implements View.OnClickListener {
    public de.greenrobot.event.EventBus eventBus;
    /**
     * Private here, unlike in BaseActivity, so subclasses reach it only through
     * getInteractingDialog; onDestroy dismisses and clears it.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same rule as in BaseActivity: push start-up happens only when RomUtils.getRomType
        // returns null or an empty string.
        boolean noRomType = TextUtils.isEmpty(RomUtils.getRomType());
        if (noRomType) {
            PushAgent.getInstance(this).onAppStart();
        }
        eventBus = de.greenrobot.event.EventBus.getDefault();

    }


    public void dismissInteractingProgressDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected void startActivity(Class<? extends Activity> clazz) {
        super.startActivity(new Intent(this, clazz));
    }

    protected void finishActivity() {
        finishActivity(null);
    }

    protected void finishActivity(Intent intent) {
        if (intent != null) {
            // With a null intent the caller sees RESULT_CANCELED.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * An empty Intent gives RESULT_OK with no extras.
     */
    protected void finishActivityWithOk() {
        finishActivity(new Intent());
    }

    protected String getIntentData() {
        return getIntent().getStringExtra(BaseActivity.STRING_DATA);
    }


    protected ProgressDialog getInteractingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(BaseSimpleActivity.this, null, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }


    protected void showInteractingProgressDialog(final String message) {
        // Unlike the BaseActivity version, this runs on the calling thread without runOnUiThread,
        // so call it from the UI thread.
        ProgressDialog dialog = getInteractingDialog();
        if (dialog != null) {
            dialog.showMessage(message);
            dialog.show();
        }
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Skips the click when ClickThrottle.isRapidClickOffline reports true; only the view with
        // id R.id.tb_left finishes the screen.
        if (ClickThrottle.isRapidClickOffline(this))
            return;
        if (v.getId() == R.id.tb_left) {
            finishActivity();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // There is no handler or ImmersionBar to release here, so cleanup is only the dialog and
        // ToastView.reset.
        dismissInteractingProgressDialog();
        loadingDialog = null;
        ToastView.reset();
    }
}
