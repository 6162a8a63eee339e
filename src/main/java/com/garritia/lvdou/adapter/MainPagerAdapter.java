/*
 * Two-page FragmentPagerAdapter: position 0 builds a NetCastFragment and any other position builds
 * a MediaListFragment.
 */
package com.garritia.lvdou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.MediaListFragment;
import com.garritia.lvdou.ui.fragment.NetCastFragment;

/**
 * 首页两页：直播咨询、精彩回放
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position, so each
        // call returns a new instance.
        return position == 0 ? new NetCastFragment() : new MediaListFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
