/*
 * Draws the target rectangle with the inherited paint, rounding each corner by 6 pixels.
 */
package com.garritia.baseframe.view.highlight.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

public class RectLightShape extends BaseLightShape {

    @Override
    public void shape(Canvas canvas, RectF rectF) {
        canvas.drawRoundRect(rectF, 6, 6, paint);
    }
}
