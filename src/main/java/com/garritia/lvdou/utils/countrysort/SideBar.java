/*
 * Draws the letter index as equal-height cells and turns touch positions into letters. Every touch
 * event is consumed: moving into a new cell makes it the chosen one, tells the listener once per
 * change and shows the letter in the hint view, while lift or cancel clears the choice and hides
 * the hint. Each event ends in a redraw so the chosen letter is highlighted.
 */
package com.garritia.lvdou.utils.countrysort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index on the right of the country list. Touching a letter tells the listener and shows
 * the letter in the hint view until the finger is lifted.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 28 entries, "*" then A to Z then "#"; their order sets both the drawing and the hit test.
     */
    public static final String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView hintView;
    /**
     * Index of the highlighted letter, or -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3F9CFF") : Color.parseColor("#666666"));
            // The baseline sits three quarters down each cell so the glyph lands roughly in its
            // middle; x is the view centre because the paint aligns text to CENTER.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touched cell is the share of the height above the finger, clamped to the letters.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Example: height 560 and y 110 give 110 / 560 × 28 = 5.5, truncated to 5, which is "E";
        // positions above or below the view clamp to the first or last letter.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // On lift or cancel the hint is hidden but the listener is not called.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
        } else if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (hintView != null) {
                hintView.setText(LETTERS[index]);
                hintView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true from dispatch keeps every later event of the gesture coming here.
        return true;
    }
}
