/*
 * Feeds a view pager two fixed pages, a live list and a history list. Both are created once in the
 * constructor and returned by position.
 */
package com.garritia.lvdou.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garritia.lvdou.ui.xcxlive.XcxLiveHistoryFragment;
import com.garritia.lvdou.ui.xcxlive.XcxLiveListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        fragments.add(new XcxLiveListFragment());
        fragments.add(new XcxLiveHistoryFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 得到每个item
     */
    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 1 throw IndexOutOfBoundsException from the list.
        return fragments.get(position);
    }

}
