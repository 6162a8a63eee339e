/*
 * Blurs a bitmap by copying its pixels into an array, running a box average along rows into a
 * second array, then along columns back into the first, and writing the result into a new
 * ARGB_8888 bitmap.
 */
package com.garritia.lvdou.utils;

import android.graphics.Bitmap;

/**
 * 纯 Java 的模糊处理: 水平、竖直各做一遍半径为 radius 的均值模糊, 返回新的图片
 */
public class JavaBlurProcess {

    public Bitmap blur(Bitmap original, float radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is truncated and raised to at least 1, so 0.5 and 1.9 both become 1.
        int r = Math.max(1, (int) radius);
        int[] horizontal = new int[pixels.length];
        boxBlur(pixels, horizontal, width, height, r, true);
        // The column pass reads the row result and writes over the first array, whose input is no
        // longer needed.
        boxBlur(horizontal, pixels, width, height, r, false);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean alongRows) {
        int lines = alongRows ? height : width;
        int length = alongRows ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                // The window is clipped at the edges, so border pixels average fewer samples: with
                // radius 2, index 0 uses 3 samples, a middle index 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    // This index mapping lets one routine walk rows (line is y) or columns (line
                    // is x) in row-major storage.
                    int p = in[alongRows ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha in 0 to 255 even when the int is negative.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    green += (p >> 8) & 0xFF;
                    blue += p & 0xFF;
                    count++;
                }
                // Each channel is averaged on its own with integer division and packed back as
                // ARGB.
                out[alongRows ? line * width + i : i * width + line] =
                        (a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count);
            }
        }
    }
}
