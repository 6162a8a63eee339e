/*
 * Shifts pages to the right of centre leftwards by offsetPx, read as dips, times position, e.g. 20
 * dp at position 0.5 moves by -10 dp; other pages are left untouched.
 */
package com.garritia.lvdou.util;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.garritia.baseframe.util.DimenUtil;

public class ParallaxTransformer implements ViewPager.PageTransformer {

    private int offsetPx ;

    public ParallaxTransformer(int offsetPx){
        this.offsetPx = offsetPx;
    }
    @Override
    public void transformPage(View page, float position) {
        if (position > 0){
            int offset = DimenUtil.dip2px(page.getContext(), offsetPx);
            page.setTranslationX(-offset * position);
        }
    }

}
