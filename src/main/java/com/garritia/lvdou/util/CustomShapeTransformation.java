/*
 * Scales a loaded image to a size taken from the screen and the image's aspect ratio, center-crops
 * it, and keeps only the pixels inside the opaque area of a shape drawable. transform picks the
 * size through getTargetWidth or getTargetHeight, crops into a pooled bitmap, then draws the
 * drawable first and the crop over it with the SRC_IN paint. getId appends the drawable id, so
 * each shape gets its own cache key.
 */
package com.garritia.lvdou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CustomShapeTransformation extends BitmapTransformation {

    private Context context;
    private int drawableRes;
    private Paint paint;

    public CustomShapeTransformation(Context context, int drawableRes) {
        super(context);
        this.context = context;
        this.drawableRes = drawableRes;

        paint = new Paint();
        // SRC_IN keeps the photo only where pixels already drawn have alpha, scaled by that alpha,
        // so whatever is drawn first on the canvas acts as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * 获取目标宽度（屏幕宽度的1/3）
     */
    public int getTargetWidth() {
        return getScreenWidth(context) / 3;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getTargetHeight() {
        return getScreenHeight(context) / 4;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return  wm.getDefaultDisplay().getHeight();
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Drawable image = ContextCompat.getDrawable(context, drawableRes);
        //bitmap的宽度
        int currentWidth = toTransform.getWidth();
        //bitmap的高度
        int currentHeight = toTransform.getHeight();
        int imageWidth = 100, imageHeight;
        // A zero height would divide by zero in the ratio, so that case falls back to a fixed
        // 100x100 result.
        if (currentHeight != 0) {
            //图片的比例
            double radio = currentWidth * 1.0 / currentHeight;
            //比较图片高度 宽度大的就截取高度
            if (currentWidth >= currentHeight) {
                imageWidth = getTargetWidth();//屏幕宽度 / 3
                //高度 = 想要的宽度 /  比例
                imageHeight = (int) (imageWidth / radio);
            } else {
                imageHeight = getTargetHeight();//屏幕高度 / 4
                //宽度  =  高度  *  比例
                imageWidth = (int) (imageHeight * radio);
            }
        } else {
            imageHeight = 100;
        }
        //要显示的原图位置
        int lastX = 0, lastY = 0;

        //从缓存池获取可复用的图
        Bitmap drawBitmap = pool.get(imageWidth, imageHeight, toTransform.getConfig() != null
                ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);


        Bitmap squared = TransformationUtils.centerCrop(drawBitmap, toTransform, imageWidth, imageHeight);
        // centerCrop may return a bitmap other than the pooled one it was offered; the unused one
        // goes back to the pool, or is recycled if the pool refuses it.
        if (drawBitmap != null && drawBitmap != squared && !pool.put(drawBitmap)) {
            drawBitmap.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        image.setBounds(lastX, lastY, imageWidth, imageHeight); //修改这里可以控制图片位置
        image.draw(canvas);
        canvas.drawBitmap(squared, 0, 0, paint);

        return bitmap;
    }


    @Override

    public String getId() {
        return "CustomShapeTransformation" + drawableRes;
    }
}
