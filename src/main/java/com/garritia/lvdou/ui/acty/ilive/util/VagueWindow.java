/*
 * Shows a bundled drawable in an ImageView and then replaces it with a blurred, downscaled copy.
 */
package com.garritia.lvdou.ui.acty.ilive.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.utils.JavaBlurProcess;

public class VagueWindow {

    /**
     * 模糊大背景
     */

    private static void blur(Bitmap bkg, ImageView view, float radius) {
        // Each side is shrunk to an eighth before blurring, which cuts the work about 64-fold; for
        // example, 800x640 becomes 100x80.
        Bitmap overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / 8, bkg.getHeight() / 8, false);
        JavaBlurProcess javaBlurProcess=new JavaBlurProcess();

        view.setImageBitmap(javaBlurProcess.blur(overlay,radius));
    }

    /**
     * 模糊大背景
     */

    public static void blurImageUrl(Context context, ImageView view) {
        Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.black);
        // The sharp image is shown first and is then overwritten by blur in the same call.
        view.setImageBitmap(mBitmap);
        // The radius is applied to the downscaled bitmap, so on screen it acts like a much larger
        // blur.
        float radius = 8;
        blur(mBitmap, view, radius);
    }
}
