/*
 * Shifts each ViewPager page that lies to the right of the current one leftward by transDp,
 * converted to pixels and scaled by its position.
 */
package com.garritia.lvdou.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garritia.baseframe.utils.PixelUtil;

/**
 * 类描述：ViewPager 页面偏移
 */
public class ScrollOffsetTransformer implements ViewPager.PageTransformer {
    private int transDp;

    public ScrollOffsetTransformer(int transDp) {
        this.transDp = transDp;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages at zero or negative positions keep their place. At position 0.5 with transDp 20, a
        // page moves left by half of 20dp in pixels.
        if (position > 0)
            page.setTranslationX(-PixelUtil.dp2px(page.getContext(), transDp) * position);
    }
}
