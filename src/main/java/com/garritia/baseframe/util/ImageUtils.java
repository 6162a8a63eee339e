/*
 * Bitmap helpers for sampled decoding from a path, grayscale conversion, drawing a Drawable into a
 * Bitmap, and saving as PNG or JPEG. decodeSampledBitmap reads the bounds first and falls back to
 * EXIF dimensions. It then picks inSampleSize from the view size or, for very tall images, through
 * computeInSampleSize, which keeps the decoded size under maxCacheBytes. An OutOfMemoryError while
 * decoding is caught, followed by a 200 ms pause, and null is returned.
 */
package com.garritia.baseframe.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.shuyu.gsyvideoplayer.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageUtils {


    /**
     * Budget is the smaller of 10 MiB and a fifth of the heap limit: a 32 MiB heap gives about 6.4
     * MiB, and a 256 MiB heap gives 10 MiB.
     */
    private static final int maxCacheBytes = (int) Math.min(10 * 1048576L, Runtime.getRuntime().maxMemory() / 5);


    /**
     * Rounds up to the nearest power of two.
     *
     * @param x Value to round up
     * @return The next power of two
     */
    private static int nextPowerOfTwo(int x) {
        // Decrementing first keeps exact powers unchanged. The shifts copy the top set bit into
        // every lower bit, and adding one carries to the next power. So 5 becomes 4, then 7, then
        // 8, while 8 stays 8.
        --x;
        x |= x >>> 1;
        x |= x >>> 2;
        x |= x >>> 4;
        x |= x >>> 8;
        x |= x >>> 16;
        return x + 1;
    }


    private static int computeInSampleSize(int outWidth, int outHeight, int maxWidth, boolean roundToPowerOfTwo) {
        int sampleSize;

        if (outWidth > maxWidth) {
            sampleSize = (int) Math.ceil((float) outWidth / maxWidth);
        } else {
            sampleSize = 1;
        }

        double byteSize = ((outHeight / (float) sampleSize)
                * (outWidth / (float) sampleSize) * 4 /* bytes/px */);
        // The divisor grows by one until the ARGB_8888 size, at 4 bytes per pixel, falls under 80
        // percent of maxCacheBytes. For 4000 by 3000 at 4 that is 1000 x 750 x 4 = 3,000,000
        // bytes, below 8,388,608, so 4 stands.
        while (byteSize >= maxCacheBytes * 0.8) {
            sampleSize++;
            byteSize = ((outHeight / (float) sampleSize)
                    * (outWidth / (float) sampleSize) * 4 /* bytes/px */);
        }

        // Keep the scaled height under 2048 px, then round up to a power of two
        if (roundToPowerOfTwo) {
            while (true) {
                if (outHeight / (float) sampleSize < 2048) {
                    sampleSize = nextPowerOfTwo(sampleSize);
                    break;
                } else {
                    sampleSize++;
                }
            }
        }

        return sampleSize;
    }

    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        int[] colors = new int[width * height];
        bmpOriginal.getPixels(colors, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int index = (j * width) + i;
                int R = (colors[index] & 0x00ff0000) >> 16;
                int G = (colors[index] & 0x0000ff00) >> 8;
                int B = (colors[index] & 0x000000ff);
                // Weighted luminance with alpha forced opaque: R 200, G 100 and B 50 give 60 + 59
                // + 5.5 = 124.5, truncated to 124 for all three channels.
                int Grey = (int) (0.3 * R + 0.59 * G + 0.11 * B);
                colors[index] = 0xff000000 | (Grey << 16) | (Grey << 8) | Grey;
            }
        }
        bmpGrayscale.setPixels(colors, 0, width, 0, 0, width, height);

        return bmpGrayscale;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Any drawable that is not fully opaque gets an alpha channel; opaque ones use the 2-byte
        // RGB_565 format.
        Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565;
        Bitmap bitmap =
                Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @SuppressLint({"FloatMath", "FloatMath"})
    public static Bitmap decodeSampledBitmap(String pathName, int viewWidth, int viewHeight) {
        Bitmap rst = null;
        try {
            int scale = 1;
            final int maxScaleSize = 1024;

            // First pass reads only the image bounds.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inDither = false;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and decodeFile
            // returns null, so no pixel memory is allocated.
            options.inJustDecodeBounds = true;

            if (pathName.startsWith("file://")) {
                pathName = pathName.replace("file://", "");
            }

            rst = BitmapFactory.decodeFile(pathName, options);

            // A value of -1 means the bounds pass could not read the size, so the EXIF width and
            // length are used instead, each defaulting to 1.
            if (options.outHeight == -1 || options.outWidth == -1) {
                ExifInterface exif = new ExifInterface(pathName);
                int exifHeight = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                int exifWidth = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                AppLog.info("WsxCheckAct", "exif height: " + exifHeight);
                AppLog.info("WsxCheckAct", "exif width: " + exifWidth);
                options.outWidth = exifWidth;
                options.outHeight = exifHeight;
            }

            final int outHeight = options.outHeight;
            final int outWidth = options.outWidth;

            // This is integer division: height 4000 and width 1000 give 4 and take the tall path,
            // which samples toward width 1024. Height 3500 gives 3 and uses the view-size path.
            if (outWidth > 0 && outHeight / outWidth > 3) {
                scale = computeInSampleSize(outWidth, outHeight, 1024, false);
            } else {
                if (viewHeight > maxScaleSize) {
                    viewHeight = maxScaleSize;
                }
                if (viewWidth > maxScaleSize) {
                    viewWidth = maxScaleSize;
                }
                final int widthScale = outWidth > viewWidth ? (int) Math.ceil((float) outWidth / viewWidth) : 1;
                // Each axis is divided by the view size, rounded up, and the smaller factor wins.
                // So 3000 by 2000 into 800 by 600 gives min(4, 4) = 4, and 4000 by 1000 into 1000
                // by 1000 gives min(4, 1) = 1.
                final int heightScale = outHeight > viewHeight ? (int) Math.ceil((float) outHeight / viewHeight) : scale;
                scale = Math.min(widthScale, heightScale);
            }
            options.inDither = false;
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            rst = BitmapFactory.decodeFile(pathName, options);
        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
            pauseBriefly();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    private static String randomName() {
        return UUID.randomUUID().toString();
    }

    public static void saveAsPng(Bitmap bitmap, String path) {
        File pngfile = new File(path);
        if (pngfile.exists()) {
            // The old file is removed before writing; PNG is lossless, so the quality argument 100
            // has no effect.
            pngfile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(pngfile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String saveToJpegCache(Bitmap bitmap) {
        String path = FileUtils.getPath();
        File file;
        try {
            // The UUID name is appended to FileUtils.getPath() with no separator added, so the
            // file lands inside that directory only if the returned path ends with one.
            file = new File(path + randomName() + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void pauseBriefly() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap decodeFile(String pathName, int viewWidth, int viewHeight) {
        return decodeSampledBitmap(pathName, viewWidth, viewHeight);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        saveAsPng(bitmap, path);
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveToJpegCache(bitmap);
    }
}
