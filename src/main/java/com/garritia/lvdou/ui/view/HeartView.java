/*
 * Shows a heart tinted to a chosen color by drawing a color-filtered overlay bitmap centered over
 * a base bitmap. The two source bitmaps, the Paint and the Canvas are static and shared by every
 * HeartView. The sources are decoded by the first tintBitmap call, and drawing through the shared
 * Canvas and Paint expects one call at a time. setColor builds a new composed bitmap on each call,
 * while setDrawable skips tinting and shows a resource as it is.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garritia.lvdou.R;

public class HeartView extends ImageView {
	private static Bitmap baseBitmap;
	private static Bitmap overlayBitmap;


	private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private static final Canvas canvas = new Canvas();
	
    private int overlayResId = R.drawable.live_heart;
	private int baseResId = R.drawable.live_heart_base;
	
	
	public HeartView(Context context) {
		super(context);
	}

	
	/**
	 * Returns null instead of throwing when ARGB_8888 allocation runs out of memory, so callers
	 * must check the result.
	 */
	private static Bitmap createSafeBitmap(int width, int height) {
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Bitmap tintBitmap(int color) {
		if(overlayBitmap == null) {
			overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayResId);
		}
		
		if(baseBitmap == null) {
			baseBitmap = BitmapFactory.decodeResource(getResources(), baseResId);
		}
		
		final Bitmap overlay = overlayBitmap;
		final Bitmap base = baseBitmap;

		Bitmap inputBitmap = null;		
		// The output takes the base bitmap's size, and the overlay is drawn inside it.
		inputBitmap = createSafeBitmap(base.getWidth(), base.getHeight());
		
		if (inputBitmap == null) return null;		
		
		canvas.setBitmap(inputBitmap);
		
		canvas.drawBitmap(base, 0.0f, 0.0f, paint);
		
		// SRC_ATOP keeps each overlay pixel's alpha and replaces its color, so only the heart
		// shape is tinted.
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		// Centers the overlay: a base 60 wide and an overlay 40 wide give x = (60 − 40) / 2 = 10.
		canvas.drawBitmap(overlay, (base.getWidth() - overlay.getWidth()) / 2.0f, (base.getHeight() - overlay.getHeight()) / 2.0f, paint);
		
		// Resetting the shared paint and canvas keeps the filter out of the next draw and stops
		// the canvas holding the returned bitmap.
		paint.setColorFilter(null);
		canvas.setBitmap(null);
		
		return inputBitmap;
	}
	
	public void setColor(int color) {
		Bitmap bitmap = tintBitmap(color);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		setImageDrawable(drawable);
	}
	
	public void setDrawable(int id) {
		final Bitmap overlay = BitmapFactory.decodeResource(getResources(), id);
		Drawable drawable = new BitmapDrawable(getResources(), overlay);
		setImageDrawable(drawable);
	}
	
}
