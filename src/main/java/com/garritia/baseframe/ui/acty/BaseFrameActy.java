/*
 * Abstract swipe-back base activity that gives subclasses common chores: a lazily built progress
 * dialog, toasts and bottom messages, title bars wired to this activity's click handler, string
 * extras passed under STRING_DATA, immersive status bar setup, analytics session calls and an
 * EventBus reference. onCreate records a push app start when DeviceUtils.getSystem() is empty,
 * takes the default EventBus and sets up the immersion bar unless a subclass turns it off.
 * onDestroy dismisses and drops the dialog and releases the immersion bar. The back button with id
 * tb_left finishes the activity through onClick.
 */
package com.garritia.baseframe.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.R;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.utils.DeviceUtils;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.MyToastUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.baseframe.view.normalview.SolidToast;
import com.garritia.baseframe.view.normalview.TitleBar;
import com.garritia.baseframe.view.normalview.TitleEditBar;
import com.garritia.baseframe.view.normalview.TitleMsgBar;
import com.garritia.baseframe.view.slideback.SlideBackAcitivty;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public abstract class BaseFrameActy extends SlideBackAcitivty implements View.OnClickListener {
    private static final String TAG = "BaseActy";
    public static final String STRING_DATA = "string_data";

    /**
     * Created while the activity is constructed, on the main thread, so tasks posted to it run
     * there.
     */
    protected Handler taskHandler = new Handler();
    /**
     * Built on first use by getInteractingDialog and set back to null in onDestroy.
     */
    public ProgressDialog loadingDialog;
    protected TitleBar titleBar;
    protected TitleEditBar titleEditBar;
    protected TitleMsgBar titleMsgBar;
    public EventBus eventBus;
    protected ImmersionBar mImmersionBar;

    public void dismissInteractingProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void finishActivity() {
        // With no intent no result is set, so the caller receives RESULT_CANCELED unless a result
        // was set earlier.
        finishActivity(null);
    }

    /**
     * 关闭界面，intent不为空时返回-1值给上个界面
     */
    protected void finishActivity(Intent intent) {
        if (intent != null) {
            this.setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    protected void finishActivityWithOk() {
        // An empty intent makes the caller receive RESULT_OK with no extras.
        finishActivity(new Intent());
    }

    /**
     * 从前一个界面获取字符串型的参数
     */
    protected String getIntentData() {
        // Null when the starting intent carries no STRING_DATA extra.
        return getIntent().getStringExtra(STRING_DATA);
    }

    protected String getIntentData(Intent intent) {
        if (intent==null) {
            return null;
        }
        return intent.getStringExtra(STRING_DATA);
    }

    protected ProgressDialog getInteractingDialog() {
        if (loadingDialog == null) {
            // One dialog per activity, and touching outside it does not cancel it.
            loadingDialog = new ProgressDialog(this, null, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        return loadingDialog;
    }

    public static void showBottomMsg(Activity activity, int resId) {
        // Static, so any activity can show a bottom-anchored SolidToast in the primary colour
        // without extending this class.
        SolidToast.make(activity, resId, Gravity.BOTTOM).setBackgroundColorId(R.color.colorPrimary).show();
    }

    public static void showBottomMsg(Activity activity, String msg) {
        SolidToast.make(activity, msg, Gravity.BOTTOM).setBackgroundColorId(R.color.colorPrimary).show();
    }

    protected static void showToast(int resId) {
        // Uses the application context, so the toast holds no activity; a resource id that does
        // not exist throws Resources.NotFoundException.
        Toast.makeText(BaseFrameApplication.getInstance(), BaseFrameApplication.getInstance().getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected static void showToast(String msg) {
        // A null message shows nothing.
        if (msg != null) {
            Toast.makeText(BaseFrameApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Dark status-bar font is requested, and the bar object is kept so onDestroy can release
        // it.
        mImmersionBar.statusBarDarkFont(true).keyboardEnable(true).init();
    }

    protected void initTitleBar(int resId, int titleRes) {
        initTitleBar(resId, 0, 0, titleRes);
    }

    protected void initTitleBar(int resId, String titleMsg) {
        initTitleBar(resId, 0, 0, titleMsg);
    }

    protected void initTitleBar(int resId, int leftIcon, int rightIcon, int titleRes) {
        titleBar = (TitleBar) findViewById(resId);
        titleBar.setTitle(titleRes);

        // An icon id of 0 hides the button with INVISIBLE, so it keeps its layout space, and
        // attaches no click listener; any other id shows that drawable and routes clicks to
        // onClick.
        if (leftIcon == 0) {
            titleBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleBar.left.setImageResource(leftIcon);
            titleBar.left.setVisibility(View.VISIBLE);
            titleBar.left.setOnClickListener(this);
        }
        if (rightIcon == 0) {
            titleBar.right.setVisibility(View.INVISIBLE);
        } else {
            titleBar.right.setImageResource(rightIcon);
            titleBar.right.setVisibility(View.VISIBLE);
            titleBar.right.setOnClickListener(this);
        }
        ImmersionBar.setTitleBar(this, titleBar.action_bar_rl);
    }

    protected void initTitleBar(int resId, int leftIcon, String rightTitle, String titleMsg) {
        titleBar = (TitleBar) findViewById(resId);
        ImmersionBar.setTitleBar(this, titleBar.action_bar_rl);

        titleBar.setTitle(titleMsg);
        if (leftIcon == 0) {
            titleBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleBar.left.setImageResource(leftIcon);
            titleBar.left.setVisibility(View.VISIBLE);
            titleBar.left.setOnClickListener(this);
        }

        // 文字题目
        if (TextUtils.isEmpty(rightTitle)) {
            titleBar.right.setVisibility(View.GONE);
            titleBar.rightTitle.setVisibility(View.INVISIBLE);
        } else {
            titleBar.rightTitle.setVisibility(View.VISIBLE);
            titleBar.rightTitle.setText(rightTitle);
            titleBar.rightTitle.setOnClickListener(this);
            // 隐藏图标题目
            titleBar.right.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the int-title variant but with a string title; initTitleBar(int, String) reaches
     * this one with both icons set to 0.
     */
    protected void initTitleBar(int resId, int leftIcon, int rightIcon, String titleMsg) {
        titleBar = (TitleBar) findViewById(resId);
        ImmersionBar.setTitleBar(this, titleBar.action_bar_rl);

        titleBar.setTitle(titleMsg);
        if (leftIcon == 0) {
            titleBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleBar.left.setImageResource(leftIcon);
            titleBar.left.setVisibility(View.VISIBLE);
            titleBar.left.setOnClickListener(this);
        }
        if (rightIcon == 0) {
            titleBar.right.setVisibility(View.INVISIBLE);
        } else {
            titleBar.right.setImageResource(rightIcon);
            titleBar.right.setVisibility(View.VISIBLE);
            titleBar.right.setOnClickListener(this);
        }
    }

    protected void initTitleEditBar(int resId, int leftIcon) {
        initTitleEditBar(resId, leftIcon, 0);
    }

    protected void initTitleEditBar(int resId, int leftIcon, int rightIcon) {
        titleEditBar = (TitleEditBar) findViewById(resId);
        ImmersionBar.setTitleBar(this, titleEditBar);
        if (leftIcon == 0) {
            titleEditBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleEditBar.left.setImageResource(leftIcon);
            titleEditBar.left.setVisibility(View.VISIBLE);
            titleEditBar.left.setOnClickListener(this);
        }
        if (rightIcon == 0) {
            titleEditBar.right.setVisibility(View.INVISIBLE);
        } else {
            titleEditBar.right.setImageResource(rightIcon);
            titleEditBar.right.setVisibility(View.VISIBLE);
            titleEditBar.right.setOnClickListener(this);
        }

        // The edit field itself is clickable, and its clicks also arrive at onClick, where
        // subclasses can tell it apart by view id.
        titleEditBar.edit.setOnClickListener(this);
    }

    protected void initTitleMsgBar(int resId, int leftIcon, int rightIcon) {
        titleMsgBar = (TitleMsgBar) findViewById(resId);
        ImmersionBar.setTitleBar(this, titleMsgBar.action_msg_bar);
        if (leftIcon == 0) {
            titleMsgBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleMsgBar.left.setImageResource(leftIcon);
            titleMsgBar.left.setVisibility(View.VISIBLE);
            titleMsgBar.left.setOnClickListener(this);
        }
        if (rightIcon == 0) {
            titleMsgBar.right.setVisibility(View.INVISIBLE);
        } else {
            titleMsgBar.right.setImageResource(rightIcon);
            titleMsgBar.right.setVisibility(View.VISIBLE);
            titleMsgBar.right.setOnClickListener(this);
        }
    }

    /**
     * 是否可以使用沉浸式,默认为true
     */
    protected boolean isImmersionBarEnabled() {
        // Subclasses return false to skip initImmersionBar in onCreate; mImmersionBar then stays
        // null and onDestroy skips its destroy.
        return true;
    }

    protected void showBottomMsg(int resId) {
        showBottomMsg(getResources().getString(resId));
    }

    protected void showBottomMsg(String msg) {
        showBottomMsg(BaseFrameActy.this, msg);
    }

    protected void showInteractingProgressDialog() {
        // Unlike the String overload, this shows the dialog on the calling thread and keeps
        // whatever message it last had.
        ProgressDialog loadingDialog = getInteractingDialog();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void showInteractingProgressDialog(final int msgid) {
        showInteractingProgressDialog(getString(msgid));
    }

    protected void showInteractingProgressDialog(final String msg) {
        // Posted to the UI thread, so this overload and the int one can be called from background
        // threads.
        BaseFrameActy.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ProgressDialog loadingDialog = getInteractingDialog();
                if (loadingDialog != null) {
                    loadingDialog.showMessage(msg);
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks arriving too soon after the previous one, as judged by FastClickFilter, are
        // dropped before any handling.
        if (FastClickFilter.isFastClick(this)) {
            return;
        }
        if (view.getId() == R.id.tb_left) {
            // Subclasses that override onClick keep this back behaviour only by calling
            // super.onClick.
            finishActivity();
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
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissInteractingProgressDialog();
        // Dismissed first so the dialog's window is not left attached to a destroyed activity,
        // then dropped.
        loadingDialog = null;
        MyToastUtils.reset();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics agent can measure how long each screen was shown.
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

    protected void startActivity(Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(this, activityClazz);
        super.startActivity(intent);
    }

    protected void startActivityForResult(Class<? extends Activity> activityClazz, final int requestCode) {
        startActivityForResult(activityClazz, null, requestCode);
    }

    protected void startActivityForResult(Class<? extends Activity> activityClazz, String data, final int requestCode) {
        Intent intent = new Intent(this, activityClazz);
        // A null data adds no extra, so the started activity's getIntentData returns null.
        if (data != null) {
            intent.putExtra(STRING_DATA, data);
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * 参数以 string_data 传递
     */
    protected void startActivityWithData(Class<? extends Activity> activityClazz, String data) {
        Intent intent = new Intent(this, activityClazz);
        // The extra is put even when data is null.
        intent.putExtra(STRING_DATA, data);
        super.startActivity(intent);
    }

    /**
     * No-op hook that OnRecycleViewScrollListener calls on every scroll with the first and last
     * visible positions; subclasses override it to react.
     */
    public void onScrolled(int first, int last) {
    }


}
