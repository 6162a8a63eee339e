/*
 * Extends the pull-to-refresh container so that a gesture moving mostly sideways is not
 * intercepted and stays with the child views. Every other gesture goes through
 * SwipeRefreshLayout's own interception.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

	private float downX;
	private float downY;
	private final int touchSlop;
	/**
	 * Set once a gesture is judged horizontal and reset on down, up and cancel, so each gesture is
	 * judged afresh.
	 */
	private boolean intercepted;

	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.widget.SwipeRefreshLayout#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float xDiff;
		float yDiff;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				this.downY = ev.getY();
				this.downX = ev.getX();
				this.intercepted = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (this.intercepted) {
					return false;
				}
				float currentY = ev.getY();
				float currentX = ev.getX();
				xDiff = Math.abs(currentX - this.downX);
				yDiff = Math.abs(currentY - this.downY);
				// With a slop of 16 px, a move from (100,200) to (130,210) gives 30 > 16 and 30 >
				// 10, so the rest of the gesture is left to the children.
				if ((xDiff > this.touchSlop) && (xDiff > yDiff)) {
					this.intercepted = true;
					return false;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				this.intercepted = false;
				break;
			case MotionEvent.ACTION_UP:
				this.intercepted = false;
			default:
				break;
		}// 最后交给父类处理
		return super.onInterceptTouchEvent(ev);
	}

}
