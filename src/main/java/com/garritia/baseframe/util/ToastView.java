/*
 * Shows a message panel inside the activity's content view: it fades in, stays for a set time,
 * then fades out. A static instance is reused while the same context is passed; a different
 * context builds a new one, and the static message and container fields then point to the newest
 * views. show ignores calls while animating is set, which clears when the fade-out starts. The
 * context must be an Activity, because it is cast to one.
 */
package com.garritia.baseframe.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.R;

/**
 * Shows a fading message inside the activity's content view. One instance is reused while the same
 * context is passed again.
 */
public class ToastView {

	private ToastView(Context context) {
		appContext = context;
		rootView = (ViewGroup) ((Activity) context)
				.findViewById(android.R.id.content);
		// Inflating with rootView as parent attaches the layout and returns rootView itself. A copy
		// already attached to this content view is reused.
		toastView = rootView.findViewById(R.id.mbContainer) != null ? rootView
				: ((Activity) context).getLayoutInflater().inflate(
				R.layout.toast_style_layout, rootView);
		contentView = (LinearLayout) toastView.findViewById(R.id.mbContainer);
		contentView.setVisibility(View.VISIBLE);
		messageView = (TextView) toastView.findViewById(R.id.mbMessage);
	}

	private static ToastView instance;
	/**
	 * Compared by identity in makeText to decide whether to reuse the instance; each construction
	 * overwrites these statics.
	 */
	private static Context appContext;
	private static TextView messageView;
	private static LinearLayout contentView;
	private AlphaAnimation fadeInAnim;
	private AlphaAnimation fadeOutAnim;
	private ViewGroup rootView;
	private View toastView;
	private int durationMs = 2000;
	private boolean animating = false;
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so construction
	 * must happen on a thread that has one.
	 */
	private Handler handler=new Handler();
	private final Runnable hideTask = new Runnable() {
		public void run() {
			// If the container found in this instance's view is no longer the static one, a newer
			// instance has taken over, so this one is hidden without animation; otherwise it fades
			// out only while this is still the current instance or reset has cleared it.
			View ownView = toastView.findViewById(R.id.mbContainer);
			if (ownView != contentView) {
				ownView.setVisibility(View.GONE);
			} else if (instance == null || instance == ToastView.this) {
				contentView.startAnimation(fadeOutAnim);
			}
		}
	};

	public static ToastView makeText(Context context, CharSequence aText,
			int lengthFlag) {
		if (instance == null) {
			instance = new ToastView(context);
		} else if (appContext == context) {
		} else {
			instance = new ToastView(context);
		}
		// lengthFlag 1 gives 2500 ms and any other value gives 1500 ms, replacing the 2000 ms
		// field default.
		instance.durationMs = lengthFlag == 1 ? 2500 : 1500;
		messageView.setText(aText);
		return instance;
	}
	
	public static ToastView makeCenteredText(Context context, CharSequence aText,
			int lengthFlag) {
		if (instance == null) {
			instance = new ToastView(context);
		} else if (appContext == context) {
		} else {
			instance = new ToastView(context);
		}
		instance.durationMs = lengthFlag == 1 ? 2500 : 1500;
		messageView.setText(aText);
		// The gravity is set on the shared container and stays for later makeText calls that reuse
		// this instance.
		contentView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		return instance;
	}

	/**
	 * The next makeText call creates a fresh instance.
	 */
	public static void reset() {
		instance = null;
	}

	public void show() {
		// A show made before the previous fade-out has begun is dropped, even though makeText has
		// already changed the text.
		if (animating) {
			return;
		}
		animating = true;
		// The animations are rebuilt on every show, so hideTask starts the fade-out created by
		// this call.
		fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnim.setDuration(600L);
		fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				contentView.setVisibility(View.GONE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
				// Cleared when the fade-out starts, so a new show is allowed during the 600 ms
				// fade.
				animating = false;
			}
		});
		contentView.setVisibility(View.VISIBLE);
		fadeInAnim.setDuration(600L);
		contentView.startAnimation(fadeInAnim);
		// With flag 1, hiding starts at 2500 ms and the container is gone at about 3100 ms, after
		// the 600 ms fade-out.
		this.handler.postDelayed(this.hideTask, this.durationMs);
	}
}
