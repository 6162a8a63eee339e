/*
 * Draws an ImageView with its four corners cut away as transparent quarter-ellipses. On each draw,
 * the normal ImageView output is rendered into an offscreen ARGB bitmap. A DST_OUT paint then
 * erases a corner shape from each corner of that bitmap, and the result is copied onto the real
 * canvas. Corner radii come from XML attributes or, when no attributes are given, from 10 scaled
 * by screen density.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garritia.lvdou.R;

public class RoundAngleImageView extends ImageView {
	private int cornerWidth = 10;

	private int cornerHeight = 10;

	/**
	 * Uses DST_OUT, so wherever a corner path is drawn the pixels already in the bitmap become
	 * transparent; only the paint's alpha matters, not its white color.
	 */
	private Paint cornerPaint;

	/**
	 * No transfer mode, so the finished bitmap is composited normally over whatever the canvas
	 * already holds.
	 */
	private Paint bitmapPaint;

	public RoundAngleImageView(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	/**
	 * Attributes are read by position in the RoundAngleImageView styleable: 0 is the corner width,
	 * 1 the corner height. With attrs present, a missing attribute keeps the raw 10 pixels. Only
	 * the attrs-null path multiplies by density, so 10 at density 3.0 gives 30 pixels.
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			cornerWidth = ta
					.getDimensionPixelSize(0, cornerWidth);
			cornerHeight = ta.getDimensionPixelSize(1,
					cornerHeight);
			ta.recycle();
		} else {
			float density = context.getResources().getDisplayMetrics().density;
			cornerWidth = (int) (density * cornerWidth);
			cornerHeight = (int) (density * cornerHeight);
		}

		cornerPaint = new Paint();
		cornerPaint.setColor(0xffffffff);
		cornerPaint.setAntiAlias(true);
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		bitmapPaint.setXfermode(null);
	}

	private void drawTopLeftCorner(Canvas canvas) {
		// 画出左上角的弧形
		Path path1 = new Path();
		path1.moveTo(0, cornerHeight);
		path1.lineTo(0, 0);
		path1.lineTo(cornerWidth, 0);
		// The oval is 2w by 2h, for example 40 by 40 with 20-pixel radii. Starting at its top
		// point (w, 0) and sweeping -90 degrees reaches its left point (0, h), so the closed
		// region is the sliver outside the curve.
		path1.arcTo(new RectF(0, 0, cornerWidth * 2, cornerHeight * 2), -90, -90);
		path1.close();
		canvas.drawPath(path1, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		// 画出左下角弧形
		Path path2 = new Path();
		path2.moveTo(0, getHeight() - cornerHeight);
		path2.lineTo(0, getHeight());
		path2.lineTo(cornerWidth, getHeight());
		// Starting at 90 degrees (the oval's bottom point) and sweeping 90 reaches its left point,
		// enclosing the area between the arc and the bottom-left corner.
		path2.arcTo(new RectF(0, getHeight() - cornerHeight * 2, cornerWidth * 2, getHeight()), 90,
				90);
		path2.close();
		canvas.drawPath(path2, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		// 画出右下角弧形
		Path path3 = new Path();
		path3.moveTo(getWidth() - cornerWidth, getHeight());
		path3.lineTo(getWidth(), getHeight());
		path3.lineTo(getWidth(), getHeight() - cornerHeight);
		// Sweeps from the oval's right point (0 degrees) to its bottom point (90 degrees),
		// matching the path that runs along the bottom and right edges.
		path3.arcTo(new RectF(getWidth() - cornerWidth * 2, getHeight() - cornerHeight * 2,
				getWidth(), getHeight()), 0, 90);
		path3.close();
		canvas.drawPath(path3, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		// 画出右上角弧形
		Path path4 = new Path();
		path4.moveTo(getWidth(), cornerHeight);
		path4.lineTo(getWidth(), 0);
		path4.lineTo(getWidth() - cornerWidth, 0);
		path4.arcTo(new RectF(getWidth() - cornerWidth * 2, 0, getWidth(), 0 + cornerHeight * 2),
				-90, 90);
		path4.close();
		canvas.drawPath(path4, cornerPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		// Corners are erased in a private bitmap rather than on the target canvas, so DST_OUT does
		// not punch holes through content the parent has already drawn there.
		Bitmap bitmapDraw = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas drawCanvas = new Canvas(bitmapDraw);
		super.draw(drawCanvas);

		// These calls must come after super.draw so there is image content to erase; their order
		// among themselves does not matter.
		drawTopLeftCorner(drawCanvas);
		drawBottomLeftCorner(drawCanvas);
		drawTopRightCorner(drawCanvas);
		drawBottomRightCorner(drawCanvas);

		canvas.drawBitmap(bitmapDraw, 0, 0, bitmapPaint);
		// The bitmap is recycled as soon as it has been copied, because each draw allocates a new
		// one.
		bitmapDraw.recycle();
	}
}
