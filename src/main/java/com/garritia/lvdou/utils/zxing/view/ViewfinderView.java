/*
 * Draws the scanner overlay on top of the camera preview. It darkens everything outside the camera
 * manager's framing rectangle, then either paints a supplied result bitmap inside it or animates
 * corner marks, a sweeping scan line, a hint text and candidate result points. Callers add points
 * through addPossibleResultPoint into a set locked on itself. While it animates, each onDraw swaps
 * in a new empty set, draws the current batch large and the previous batch small and faded.
 * Without a bitmap, onDraw redraws only the frame area again every 10 ms, which keeps the
 * animation running.
 */
package com.garritia.lvdou.utils.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.garritia.lvdou.R;
import com.garritia.lvdou.util.scan.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {
    /**
     * Scan line position in canvas pixels: set to frame.top on the first draw that has a frame,
     * then moved down 5 px per frame.
     */
    private int scanLineY;
    private int cornerLength;
	/**
	 * Static, so all instances share it, and each constructor overwrites it with its own context's
	 * display density.
	 */
	private static float density;

    private final int maskColor;
    private final int resultColor;
    private final int pointColor;

	private Paint paint;

    private Bitmap bitmap;

    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

    	density = context.getResources().getDisplayMetrics().density;
    	
    	// Corner arm length is 20 dp; for example, at density 3.0 it is 60 px.
    	cornerLength = (int)(20 * density);
    	
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        pointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    /**
     * Dropping the bitmap brings back the scan animation, and invalidate starts the redraw loop
     * again.
     */
    public void clearBitmap(){
    	bitmap = null;
    	invalidate();
    }
    
    /**
     * A non-null bitmap makes onDraw skip the postInvalidateDelayed call, so the animation stops
     * until clearBitmap.
     */
    public void setBitmap(Bitmap bitmap){
    	
        this.bitmap = bitmap;
        invalidate();
    }
    
    /**
     * The set is read into a local first, so the lock and the add act on the same set even if
     * onDraw swaps the field in between.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        Collection<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
        }
    }
    
    /**
     * Makes sure scanLineY is seeded only once, on the first draw where a framing rectangle
     * exists.
     */
    boolean isStarted;
    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        // With no framing rectangle yet, nothing is drawn and no redraw is scheduled.
        if (frame == null) {
            return;
        }
        if(!isStarted){
        	isStarted = true;
        	scanLineY = frame.top;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(bitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The four bands cover the areas above, left of, right of and below the frame; frame.right
        // and frame.bottom count as inside, so the right and lower bands start one pixel past
        // them.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (bitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(bitmap, frame.left, frame.top, paint);
        } else {
        	// 绘制左上角;
        	paint.setColor(Color.GREEN);
			// Each corner is two bars, cornerLength long and a fixed 10 px thick (not scaled by
			// density).
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 10, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + 10, frame.top + cornerLength, paint);
            
			// 绘制右上角;
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 10, paint);
			canvas.drawRect(frame.right - 10, frame.top, frame.right, frame.top + cornerLength, paint);
			
			// 绘制左下角;
			canvas.drawRect(frame.left, frame.bottom - 10, frame.left + cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 10, frame.bottom, paint);
			
			// 绘制右下角;
			canvas.drawRect(frame.right - cornerLength, frame.bottom - 10, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - 10, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
            
            // Draw a moving scan line to show decoding is active
        	scanLineY += 5;
        	// The line wraps back to the top; for example, with top 100 and bottom 400 it goes
        	// 105, 110 … 395, then 400 resets it to 100.
        	if (scanLineY >= frame.bottom) {
        		scanLineY = frame.top;
        	}
        	// The scan line is 6 px tall and is inset 5 px from each side of the frame.
        	canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint);
            
            paint.setColor(Color.WHITE);
            paint.setTextSize(16 * density);
            // Alpha is set after setColor because setColor also replaces the alpha; 0x40 draws the
            // white hint at about a quarter of full opacity.
            paint.setAlpha(0x40);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));
            // The hint's baseline sits 30 dp below the frame, starting at its left edge.
            canvas.drawText("将二维码放入框内，即可自动扫描", frame.left, frame.bottom + (30 * density),
                    paint);

            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            if (currentPossible.isEmpty()) {
                // When no new points arrived, the previous batch is dropped, so faded dots last
                // only one frame after a batch.
                lastPossibleResultPoints = null;
            } else {
                // A new set replaces the field before drawing, so points added while drawing go to
                // the next frame; the batch drawn now becomes the faded batch next time.
                possibleResultPoints = new HashSet<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(255);
                paint.setColor(pointColor);
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        // Point coordinates are offsets from the frame's top-left corner.
                        canvas.drawCircle(frame.left + point.getX(), frame.top
                                + point.getY(), 6.0f, paint);
                    }
                }
            }
            if (currentLast != null) {
                // The previous batch is drawn at half alpha with a radius of 3 px, against 6 px
                // for current points.
                paint.setAlpha(127);
                paint.setColor(pointColor);
                synchronized (currentLast) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top
                                + point.getY(), 3.0f, paint);
                    }
                }
            }

            // Request another update at the animation interval, but don't
            // repaint the entire viewfinder mask.
            postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
