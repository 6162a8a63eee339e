/*
 * Shared base for screens. In onCreate it starts push reporting, takes the default EventBus,
 * styles the status bar through ImmersionBar and can lock swipe-back. It then offers helpers that
 * subclasses call for title bars, the action-bar menu, one lazily created progress dialog, toasts
 * and navigation with a single string extra. Title-bar buttons send their clicks to onClick.
 * Action-bar items go through onOptionsItemSelected to onLeftIconClicked or OnRightIconClicked,
 * which subclasses override. The dialog, the ImmersionBar instance and taskHandler belong to each
 * activity and are torn down in onDestroy, while MobclickAgent is paired onResume/onPause for each
 * visible period.
 */
package com.garritia.baseframe.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.R;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.RomUtils;
import com.garritia.baseframe.util.ToastView;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.baseframe.view.normalview.SolidToast;
import com.garritia.baseframe.view.normalview.TitleBar;
import com.garritia.baseframe.view.normalview.TitleEditBar;
import com.garritia.baseframe.view.normalview.TitleMsgBar;
import com.garritia.baseframe.view.slideback.SlideBackAcitivty;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 基类activity
 */
public abstract class BaseActivity extends SlideBackAcitivty implements
        View.OnClickListener {
    private static final String TAG = "BaseActy";
    /**
     * Intent extra key used by startActivityWithData, startActivityForResult and getIntentData,
     * and also read by BaseSimpleActivity, so the sending and the receiving screen must use the
     * same key.
     */
    public static final String STRING_DATA = "string_data";
    protected TitleBar titleBar;
    protected TitleEditBar titleEditBar;
    protected TitleMsgBar titleMsgBar;
    /**
     * Set to the default EventBus instance in onCreate and null before that.
     */
    public de.greenrobot.event.EventBus eventBus;
    /**
     * Created together with the activity, so it is bound to the looper of the thread that
     * constructs it; onDestroy removes all of its posts.
     */
    protected Handler taskHandler = new Handler();
    /**
     * Only set when isImmersionBarEnabled returns true, which is why onDestroy checks it for null
     * before destroying it.
     */
    protected ImmersionBar mImmersionBar;


    /**
     * Created lazily by getInteractingDialog and reused by every show call; onDestroy dismisses it
     * and sets it to null.
     */
    public ProgressDialog loadingDialog;

    /**
     * 右上角菜单项的文字或图标，都没有时不显示
     */
    private int rightStringRes;
    private Drawable rightIcon;


    /**
     * Dark status-bar font and keyboardEnable are set on the builder first, because init() applies
     * the settings gathered so far.
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();

    }

    /**
     * Subclasses return false to skip initImmersionBar, and mImmersionBar then stays null.
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PushAgent.onAppStart is called only when RomUtils.getRomType returns null or an empty
        // string.
        boolean noRomType = TextUtils.isEmpty(RomUtils.getRomType());
        if(noRomType){
            PushAgent.getInstance(this).onAppStart();
        }
        eventBus = de.greenrobot.event.EventBus.getDefault();
        if (isImmersionBarEnabled())
            initImmersionBar();
        // mSlideBackLayout comes from the parent class and is locked only after the other setup
        // has run.
        if (getIsSpecailActivity())
            mSlideBackLayout.lock(true);

    }

    /**
     * 返回true的界面（如直播间）不能右滑关闭
     */
    protected boolean getIsSpecailActivity() {
        return false;
    }

    /**
     * The argument goes straight to setDisplayHomeAsUpEnabled, so true shows the up arrow and
     * false hides it; nothing happens when there is no support action bar.
     */
    protected void setLeftBackIconInVisible(boolean visible) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }

    /**
     * 左侧的文字显示在标题栏的副标题处
     */
    public void setLeftString(String left) {
        if (getSupportActionBar() != null)
            getSupportActionBar().setSubtitle(left);
    }

    /**
     * Stores the string resource and invalidates the menu so that onCreateOptionsMenu runs again;
     * 0 means no text.
     */
    protected void setRightString(int rightStringRes) {
        this.rightStringRes = rightStringRes;
        supportInvalidateOptionsMenu();
    }

    /**
     * Works like setRightString but for an icon, which is only used while rightStringRes is 0.
     */
    protected void setRightIcon(Drawable rightIcon) {
        this.rightIcon = rightIcon;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Text takes priority: when both are set, only the text item is added, and when neither is
        // set, no item is added. The item is added without an explicit id, so any tap on it falls
        // through to OnRightIconClicked.
        if (rightStringRes != 0) {
            menu.add(rightStringRes).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (rightIcon != null) {
            menu.add("").setIcon(rightIcon).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item other than the home/up button is treated as the right item, and returning
        // true means the super implementation is never consulted.
        if (item.getItemId() == android.R.id.home) {
            onLeftIconClicked();
        } else {
            OnRightIconClicked(item);
        }
        return true;
    }

    /**
     * 标题栏左侧（返回）被点击
     */
    protected void onLeftIconClicked() {
        // By default the screen finishes with no result; override this to intercept the back
        // arrow.
        finishActivity();
    }

    /**
     * 右上角菜单项被点击
     */
    protected void OnRightIconClicked(MenuItem item) {
    }

    /**
     * Both short overloads pass 0 for the icons, so the left and right buttons are hidden but
     * still take up their space (INVISIBLE).
     */
    protected void initTitleBar(int titleBarId,String title){
        initTitleBar(titleBarId, 0, 0, title);
    }

    /**
     * Resolves to the int-title overload, which calls ImmersionBar.setTitleBar last.
     */
    protected void initTitleBar(int titleBarId, int title) {
        initTitleBar(titleBarId, 0, 0, title);
    }

    /**
     * The bar is found with findViewById, so the layout holding titleBarId must already be set. On
     * each side, a drawable id of 0 makes the button INVISIBLE; otherwise the button gets the
     * image and this activity as its click listener.
     */
    protected void initTitleBar(int titleBarId, int leftDrawableRes, int rightDrawableRes, String title) {
        titleBar = (TitleBar) findViewById(titleBarId);
        ImmersionBar.setTitleBar(this, titleBar.action_bar_rl);
        titleBar.setTitle(title);
        if (leftDrawableRes == 0) {
            titleBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleBar.left.setImageResource(leftDrawableRes);
            titleBar.left.setVisibility(View.VISIBLE);
            titleBar.left.setOnClickListener(this);
        }
        if (rightDrawableRes == 0) {
            titleBar.right.setVisibility(View.INVISIBLE);

        } else {
            titleBar.right.setImageResource(rightDrawableRes);
            titleBar.right.setVisibility(View.VISIBLE);
            titleBar.right.setOnClickListener(this);

        }
    }

    /**
     * Shows text on the right instead of an icon. The right image is always GONE, and rightTitle
     * is INVISIBLE for null or empty text; otherwise it is shown with this activity as its click
     * listener.
     */
    protected void initTitleBar(int titleBarId, int leftDrawableRes, String rightTitle, String title) {

        titleBar = (TitleBar) findViewById(titleBarId);
        ImmersionBar.setTitleBar(this, titleBar.action_bar_rl);
        titleBar.setTitle(title);
        if (leftDrawableRes == 0) {
            titleBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleBar.left.setImageResource(leftDrawableRes);
            titleBar.left.setVisibility(View.VISIBLE);
            titleBar.left.setOnClickListener(this);
        }
        if (TextUtils.isEmpty(rightTitle)) {
            titleBar.right.setVisibility(View.GONE);
            titleBar.rightTitle.setVisibility(View.INVISIBLE);
        } else {
            titleBar.rightTitle.setVisibility(View.VISIBLE);
            titleBar.rightTitle.setText(rightTitle);
            titleBar.rightTitle.setOnClickListener(this);
            titleBar.right.setVisibility(View.GONE);
        }
    }


    /**
     * Same button rules as the String overload, but ImmersionBar.setTitleBar runs after the buttons are set
     * up, not before.
     */
    protected void initTitleBar(int titleBarId, int leftDrawableResId, int rightDrawableResId, int title) {
        titleBar = (TitleBar) findViewById(titleBarId);
        titleBar.setTitle(title);
        if (leftDrawableResId == 0) {
            titleBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleBar.left.setImageResource(leftDrawableResId);
            titleBar.left.setVisibility(View.VISIBLE);
            titleBar.left.setOnClickListener(this);
        }
        if (rightDrawableResId == 0) {
            titleBar.right.setVisibility(View.INVISIBLE);

        } else {
            titleBar.right.setImageResource(rightDrawableResId);
            titleBar.right.setVisibility(View.VISIBLE);
            titleBar.right.setOnClickListener(this);

        }
        ImmersionBar.setTitleBar(this, titleBar.action_bar_rl);
    }

    /**
     * Uses the same left/right rules as initTitleBar, on a TitleMsgBar that has no title; its
     * action_msg_bar child is what goes to ImmersionBar.setTitleBar.
     */
    protected void initTitleMsgBar(int titleBarId, int leftDrawableResId, int rightDrawableResId) {
        titleMsgBar = (TitleMsgBar) findViewById(titleBarId);
        ImmersionBar.setTitleBar(this, titleMsgBar.action_msg_bar);
        if (leftDrawableResId == 0) {
            titleMsgBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleMsgBar.left.setImageResource(leftDrawableResId);
            titleMsgBar.left.setVisibility(View.VISIBLE);
            titleMsgBar.left.setOnClickListener(this);
        }
        if (rightDrawableResId == 0) {
            titleMsgBar.right.setVisibility(View.INVISIBLE);

        } else {
            titleMsgBar.right.setImageResource(rightDrawableResId);
            titleMsgBar.right.setVisibility(View.VISIBLE);
            titleMsgBar.right.setOnClickListener(this);
        }
    }

    /**
     * Here the whole TitleEditBar view, not a child, goes to ImmersionBar.setTitleBar. Its edit
     * field always gets this activity as click listener, so taps on it reach onClick.
     */
    protected void initTitleEditBar(int titleBarId, int leftDrawableResId, int rightDrawableResId) {
        titleEditBar = (TitleEditBar) findViewById(titleBarId);
        ImmersionBar.setTitleBar(this, titleEditBar);
        if (leftDrawableResId == 0) {
            titleEditBar.left.setVisibility(View.INVISIBLE);
        } else {
            titleEditBar.left.setImageResource(leftDrawableResId);
            titleEditBar.left.setVisibility(View.VISIBLE);
            titleEditBar.left.setOnClickListener(this);
        }
        if (rightDrawableResId == 0) {
            titleEditBar.right.setVisibility(View.INVISIBLE);

        } else {
            titleEditBar.right.setImageResource(rightDrawableResId);
            titleEditBar.right.setVisibility(View.VISIBLE);
            titleEditBar.right.setOnClickListener(this);
        }
        titleEditBar.edit.setOnClickListener(this);
    }

    /**
     * Passing 0 as the right icon hides the right button.
     */
    protected void initTitleEditBar(int titleBarId, int leftDrawableResId) {
        initTitleEditBar(titleBarId, leftDrawableResId, 0);
    }

    /**
     * Does nothing when the dialog was never created or has already been cleared in onDestroy.
     */
    public void dismissInteractingProgressDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    protected void finishActivity() {
        finishActivity(null);
    }

    protected void showLoading() {
        showInteractingProgressDialog();
    }

    /**
     * Paired with showLoading, which shows the dialog on the calling thread without changing its
     * message.
     */
    protected void hideLoading() {
        dismissInteractingProgressDialog();
    }

    /**
     * 请求失败：收起等待框并提示原因
     */
    public void finishLoadingOnError(String msg) {
        hideLoading();
        showBottomMsg(msg);
    }

    /**
     * Uses a fade instead of the default transition; overridePendingTransition follows finish so
     * that it applies to this exit.
     */
    public void finishWithAnimation() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void finishActivity(Intent intent) {
        // With a null intent no result is set, and the caller sees RESULT_CANCELED.
        if (intent != null)
            setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An empty Intent makes finishActivity set RESULT_OK, so the caller gets OK with no extras.
     */
    protected void finishActivityWithOk() {
        finishActivity(new Intent());
    }


    /**
     * Starts a screen with no extras, so getIntentData there returns null.
     */
    protected void startActivity(Class<? extends Activity> clazz) {
        super.startActivity(new Intent(this, clazz));
    }

    protected void startActivityForResult(Class<? extends Activity> clazz,
                                          int requestCode) {
        startActivityForResult(clazz, null, requestCode);
    }

    protected void startActivityForResult(Class<? extends Activity> clazz,
                                          String strData, int requestCode) {
        Intent intent = new Intent(this, clazz);
        // A null strData adds no extra, and getIntentData on the receiving side then returns null.
        if (strData != null)
            intent.putExtra(STRING_DATA, strData);
        super.startActivityForResult(intent, requestCode);
    }

    protected void startActivityWithData(Class<? extends Activity> clazz,
                                         String strData) {
        Intent intent = new Intent(this, clazz);
        // The extra is added even when strData is null.
        intent.putExtra(STRING_DATA, strData);
        super.startActivity(intent);
    }

    protected String getIntentData() {
        return getIntent().getStringExtra(STRING_DATA);
    }

    protected String getIntentData(Intent intent) {
        // Accepts a null intent, such as the data passed to onActivityResult, and returns null for
        // it.
        return intent == null ? null : intent.getStringExtra(STRING_DATA);
    }

    /* ----------显示加载对话框---------- */

    protected ProgressDialog getInteractingDialog() {
        // Built once with this activity as context and set so that touching outside does not
        // dismiss it; later calls reuse the same instance.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(BaseActivity.this, null, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        return loadingDialog;
    }

    protected void showInteractingProgressDialog() {
        // Shows the dialog on the calling thread without setting a message, unlike the String
        // overload.
        ProgressDialog dialog = getInteractingDialog();
        if (dialog != null)
            dialog.show();
    }

    public void showInteractingProgressDialog(int msgRes) {
        showInteractingProgressDialog(getString(msgRes));
    }

    /**
     * Posted through runOnUiThread, so request callbacks on background threads can call it;
     * creating the dialog, setting the message and showing it all happen on the UI thread.
     */
    protected void showInteractingProgressDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog dialog = getInteractingDialog();
                if (dialog != null) {
                    dialog.showMessage(message);
                    dialog.show();
                }
            }
        });

    }


    protected void showBottomMsg(int msgRes) {
        showBottomMsg(getResources().getString(msgRes));
    }

    protected void showBottomMsg(String message) {
        showBottomMsg(this, message);
    }

    /**
     * Static so that code holding any Activity can show the same bottom SolidToast with the
     * colorPrimary background.
     */
    public static void showBottomMsg(Activity activity, String message) {
        SolidToast.make(activity, message, Gravity.BOTTOM).setBackgroundColorId(R.color.colorPrimary).show();
    }

    public static void showBottomMsg(Activity activity, int resId) {
        SolidToast.make(activity, resId, Gravity.BOTTOM).setBackgroundColorId(R.color.colorPrimary).show();
    }

    /**
     * 显示吐司
     *
     */
    protected static void showToast(String message) {
        // Uses the application instance as context, so no activity is needed; a null message is
        // skipped, but an empty one is still shown.
        if (message != null)
            Toast.makeText(BaseFrameApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示吐司
     *
     */
    protected static void showToast(int msgRes) {
        // An unknown resource id makes getString throw Resources.NotFoundException.
        Toast.makeText(BaseFrameApplication.getInstance(), BaseFrameApplication.getInstance().getResources().getString(msgRes), Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Returns without handling the click when ClickThrottle.isRapidClickOffline reports true.
        // Otherwise only the view with id R.id.tb_left is handled here, so subclasses override
        // onClick for their other views.
        if (ClickThrottle.isRapidClickOffline(this))
            return;
        if (v.getId() == R.id.tb_left) {
            finishActivity();
        }

    }

    /**
     * 回调的方法
     *
     * @param dx
     * @param dy
     */
    public void onScrolled(int dx, int dy) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below bracket each period in which the activity
        // is visible.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, and the steps below then release the dialog, the
        // ImmersionBar instance and the handler posts.
        super.onDestroy();
        // The dialog is dismissed and the reference is cleared.
        dismissInteractingProgressDialog();
        loadingDialog = null;
        // Called on every destroy of any screen built on this class.
        ToastView.reset();
        if (mImmersionBar != null)
            mImmersionBar.destroy();
        // Drops pending countdown ticks and other posts so none runs after the activity is gone.
        taskHandler.removeCallbacksAndMessages(null);
    }
}
