/*
 * Gives subclasses an anti-aliased paint in CLEAR transfer mode, so any shape they draw with it
 * erases canvas pixels to transparent.
 */
package com.garritia.baseframe.view.highlight.shape;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.garritia.baseframe.view.highlight.HighLight;

/**
 * 在遮罩上挖空的形状
 */
public abstract class BaseLightShape implements HighLight.LightShape {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseLightShape() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }
}
