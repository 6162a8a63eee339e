/*
 * Builds the relation pages once in the constructor and hands them to FragmentPagerAdapter by
 * index. Viewing one's own relations gives two pages, favorite users then fans; otherwise a single
 * following page is used. Count changes from the favorite-users page are forwarded to the
 * OnPositionSelectedListener set through setCallback.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.FansFragment;
import com.garritia.lvdou.ui.fragment.FavoriteUsersFragment;
import com.garritia.lvdou.ui.fragment.FollowingFragment;

import java.util.ArrayList;
import java.util.List;

public class RelationPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    OnPositionSelectedListener callback;

    public RelationPagerAdapter(FragmentManager fm, Context context, boolean isSelf) {
        super(fm);
        fragments = new ArrayList<Fragment>();
        if(isSelf){
            fragments.add(new FavoriteUsersFragment());
            fragments.add(new FansFragment());
        }else{
            fragments.add(new FollowingFragment());
        }

        // Only the own-relations case puts a FavoriteUsersFragment first; the count arrives as the
        // onSelected argument, so setCallback must run before that fragment reports a count.
        if(fragments.get(0) instanceof FavoriteUsersFragment) {
            ((FavoriteUsersFragment)fragments.get(0)).setOnCountListener(new FavoriteUsersFragment.OnCountListener() {
                @Override
                public void onCountChanged(int count) {
                    callback.onSelected(count);
                }
            });
        }
    }

    public interface OnPositionSelectedListener {
        public void onSelected(int position);
    }

    public void setCallback(OnPositionSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
