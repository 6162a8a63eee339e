/*
 * Draws a circle around the target rectangle with the inherited paint. The circle is centred on
 * the rectangle, and its radius is half the rectangle's longer side.
 */
package com.garritia.baseframe.view.highlight.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

public class CircleLightShape extends BaseLightShape {

    @Override
    public void shape(Canvas canvas, RectF rectF) {
        // A 100x40 rect gives radius 50, so the circle reaches both short edges and spills past
        // the long ones.
        float radius = Math.max(rectF.width(), rectF.height()) / 2;
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, paint);
    }
}
