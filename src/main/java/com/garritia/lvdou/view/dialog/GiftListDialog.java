/*
 * Shows a full-screen, read-only view of gifts in a LiveGiftPagerView set to non-send mode, with a
 * label for the total gift count. The constructor builds the window and views. showGifts fills the
 * pager and count, then shows the dialog with the enter animation, and updateGifts refreshes both
 * while it is open. Dismissal always plays the exit animation, and the real dismiss runs when that
 * animation ends.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.ui.view.LiveGiftPagerView;

import java.util.List;

/**
 * 查看礼物对话框
 */
public class GiftListDialog extends Dialog {

    private View rootView;	    // 根视图

    private Context context;	// 上下文

    private LiveGiftPagerView giftPager;

    private TextView countText; // 礼物数量

    private View touchOverlay;

    private Animation enterAnimation;		// 进入动画
    private Animation exitAnimation;		// 退出动画

    /**
     * 构造方法
     */
    public GiftListDialog(Context context) {
        super(context, R.style.GiftDialogStyle);
        this.context = context;

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);

        // 设置可点击外部取消
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_gift_list, null);
        setContentView(rootView);

        giftPager = (LiveGiftPagerView) findViewById(R.id.gift_pager);
        // false keeps the pager in viewing mode rather than sending mode.
        giftPager.setSendGiftMode(false);

        //设置大小
        Display display = ((FragmentActivity) context).getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        getWindow().setAttributes(lp);

        touchOverlay = findViewById(R.id.touch_overlay);
        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch unconsumed after the dismissal starts.
                return false;
            }
        });

        countText = (TextView) findViewById(R.id.gift_count_txtv);
    }

    /**
     * Adds up each gift's num; for example, nums 4 and 1 give 5, shown as "5个", and an empty list
     * gives 0.
     */
    public int getGiftCount(List<Gift> gifts) {
        int count = 0;

        for (Gift gift : gifts) {
            count += gift.getNum();
        }

        return count;
    }

    public void showGifts(List<Gift> gifts) {
        countText.setText(getGiftCount(gifts) + "个");

        giftPager.setGifts(gifts, 1, 5);

        // Shown before the animation starts so the root view is attached when it runs.
        super.show();

        rootView.startAnimation(enterAnimation);
    }

    /**
     * Does not show the dialog. All views exist from the constructor, so this also works before
     * showGifts.
     */
    public void updateGifts(List<Gift> gifts) {
        countText.setText(getGiftCount(gifts) + "个");

        giftPager.updateGifts(gifts);
    }
    /**
     * Dismiss the dialog
     */
    @Override
    public void dismiss() {
        // The listener is replaced on each call and set before the animation starts; the real
        // dismiss runs from its end callback.
        exitAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                GiftListDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(exitAnimation);
    }
}
