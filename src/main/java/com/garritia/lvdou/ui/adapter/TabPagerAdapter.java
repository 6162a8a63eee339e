/*
 * Builds the favorites pages once in the constructor and hands them to FragmentPagerAdapter by
 * index. With isUser true there are two pages, favorite users then favorite lawyers; otherwise
 * only the favorite lawyers page, so getCount is 2 or 1.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.FavoriteLawyersFragment;
import com.garritia.lvdou.ui.fragment.FavoriteUsersFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context context, boolean isUser) {
        super(fm);
        fragments = new ArrayList<Fragment>();
        if(isUser){
            fragments.add(new FavoriteUsersFragment());
            fragments.add(new FavoriteLawyersFragment());
        }else{
            fragments.add(new FavoriteLawyersFragment());
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance made in the constructor, so each position maps to the same fragment
        // object.
        return fragments.get(position);
    }
}
