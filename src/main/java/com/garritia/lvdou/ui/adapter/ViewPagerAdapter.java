/*
 * Pages through a caller-supplied list of ready-made views, using each view itself as its page
 * key. instantiateItem adds the view to the container and returns it, isViewFromObject compares by
 * identity, and destroyItem removes that same view when the pager drops the page.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    //界面列表
    private ArrayList<View> views;

    public ViewPagerAdapter (ArrayList<View> views, Context context){
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views != null)
        {
            return views.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
