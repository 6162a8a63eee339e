/*
 * Shows a full-screen, non-sending list of received gifts, with their total count above a paged
 * grid. show() fills the pager with a one-row, five-column layout, opens the dialog and plays the
 * entry animation, while showAll() only refreshes an already open list. Touching the outside view,
 * or outside the window, goes through the animated dismiss.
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

public class LiveGiftDialog extends Dialog {

	private Context context;
	private Animation animationShow;
	private Animation animationDismiss;
	private View baseView;

	private View outsideView;
	private LiveGiftPagerView giftPagerView;
	private TextView tv_total_gift;
	/**
	 * Grid size handed to giftPagerView.setGifts() in show(): one row of five.
	 */
	private static final int GIFT_ROW_COUNT = 1;
	private static final int GIFT_COL_COUNT = 5;

	public LiveGiftDialog(Context context) {
		// context must be a FragmentActivity, because setView casts it to read the display size.
		super(context, R.style.allTransparentFrameWindowStyle);
		this.context = context;
		this.animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
		this.animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
		setCanceledOnTouchOutside(true);
		setView();

	}

	/**
	 * The real Dialog.dismiss runs only after the exit animation ends.
	 */
	@Override
	public void dismiss() {
		animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
			@Override
			public void run() {
				LiveGiftDialog.super.dismiss();
			}
		}));
		baseView.startAnimation(animationDismiss);
	}

	private void setView() {
		// The window flags keep the screen on and hide the status bar while the list is open.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater  inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseView = inflater.inflate(R.layout.live_gift_list, null);
		setContentView(baseView);
		giftPagerView = (LiveGiftPagerView) findViewById(R.id.live_gift_pager);
		// false puts the pager in its non-sending mode, so the list is view-only.
		giftPagerView.setSendGiftMode(false);
		Display display = ((FragmentActivity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		getWindow().setAttributes(lp);
		outsideView = findViewById(R.id.view);
		// The listener fires for every event of a touch, so dismiss can run more than once per
		// gesture, and each run restarts the exit animation. Returning false leaves the touch
		// unconsumed.
		outsideView.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				dismiss();
				return false;
			}
		});
		tv_total_gift = (TextView) findViewById(R.id.tv_total_gift);
	}

	/**
	 * Adds up getNum across the gifts, so entries with nums 3 and 2 give 5; an empty list gives 0
	 * and a null list throws.
	 */
	public int getGiftCount(List<Gift> data){

		int totalCount = 0;
		for (final Gift gift : data) {
			totalCount += gift.getNum();
		}
		return totalCount;
	}

	/**
	 * The total and grid are filled before super.show() so the first frame already shows data.
	 */
	public void show(List<Gift> data) {
		tv_total_gift.setText(getGiftCount(data) + "个");
		giftPagerView.setGifts(data,GIFT_ROW_COUNT,GIFT_COL_COUNT);
		super.show();
		baseView.startAnimation(animationShow);
	}

	/**
	 * Unlike show(), this neither opens the dialog nor changes the grid size; it passes the new
	 * list to updateGifts.
	 */
	public void showAll(List<Gift> data) {
		tv_total_gift.setText(getGiftCount(data) + "个");
		giftPagerView.updateGifts(data);
	}

}
