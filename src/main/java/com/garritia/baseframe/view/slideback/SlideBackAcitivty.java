/*
 * Base activity that stores the screen size in static fields and wraps its window content in a
 * SlideBackLayout. onCreate builds the layout and onPostCreate attaches it, so a subclass sets its
 * content view in between. Swiping is locked when no activity sits underneath or that activity is
 * finishing.
 */
package com.garritia.baseframe.view.slideback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.garritia.baseframe.ui.BaseFrameApplication;

/**
 * 可从左边缘右滑关闭的Activity（任务的第一个界面除外），所有基类Activity的根
 */
public class SlideBackAcitivty extends AppCompatActivity {
    /** 屏幕宽高（像素），每个界面创建时更新 */
    public static int deviceWidth;
    /**
     * Static, so every new instance overwrites it; the value reflects the most recently created
     * activity.
     */
    public static int deviceHight;

    protected SlideBackLayout mSlideBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceWidth = metrics.widthPixels;
        deviceHight = metrics.heightPixels;
        mSlideBackLayout = new SlideBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the decor view already holds the content the subclass set;
        // attachTo moves that child into the layout.
        mSlideBackLayout.attachTo(this);
        // 下面没有界面（或下面的界面正在关闭，如启动页）时不能右滑关闭
        ActivityHelper helper = BaseFrameApplication.getActivityHelper();
        // A null helper leaves swiping enabled; otherwise a missing or finishing activity
        // underneath locks it.
        if (helper != null && (helper.getPreActivity() == null || helper.getPreActivity().isFinishing())) {
            mSlideBackLayout.lock(true);
        }
    }
}
