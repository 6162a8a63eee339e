/*
 * Crops a bitmap's centre square into a circle on a new ARGB_8888 bitmap whose corners stay
 * transparent. The result is returned as a Bitmap or wrapped in a BitmapDrawable; roundBitmap and
 * roundedBitmap are alternate names.
 */
package com.garritia.baseframe.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 头像用的圆形位图
 */
public class BitmapUtils {

    /**
     * 取中间的正方形裁成圆形
     */
    public static Bitmap toAvatarBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // Shifts the shader so the source's centre square lands at the origin. A 300×200 source
        // gives size 200 and a shift of (-50, 0).
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        // Only pixels inside the circle of radius size/2 are painted.
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    public static Drawable toDrawable(Bitmap source) {
        return new BitmapDrawable(Resources.getSystem(), toAvatarBitmap(source));
    }

    public static Bitmap roundBitmap(Bitmap source) {
        return toAvatarBitmap(source);
    }

    public static Drawable roundedBitmap(Bitmap source) {
        return toDrawable(source);
    }
}
