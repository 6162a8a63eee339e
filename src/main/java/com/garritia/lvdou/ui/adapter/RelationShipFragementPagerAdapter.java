/*
 * Supplies the pages of a relationship screen. When isMySelf is true, position 0 is a
 * favourite-user page and position 1 is a fans page; otherwise there is a single FocuseFragment
 * page. Fragments are built once in the constructor and returned by index. When the first page is
 * a MyFavouriteUserFragment, its count updates are forwarded to the listener the owner registers.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.FansFragment;
import com.garritia.lvdou.ui.fragment.FocuseFragment;
import com.garritia.lvdou.ui.fragment.MyFavouriteUserFragment;

import java.util.ArrayList;
import java.util.List;

public class RelationShipFragementPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    ChangeUserNumCountListener changeUserNumCountListener;

    public RelationShipFragementPagerAdapter(FragmentManager fm, Context context, boolean isMySelf) {
        super(fm);
        if (isMySelf) {
            fragments.add(new MyFavouriteUserFragment());
            fragments.add(new FansFragment());
        } else {
            fragments.add(new FocuseFragment());
        }

        // The outer listener is read each time a count arrives, not when this wrapper is created.
        // So setOnChangeUserNumCountListener may be called after construction, but it must be
        // called before the first count is reported.
        if(fragments.get(0) instanceof MyFavouriteUserFragment) {
            ((MyFavouriteUserFragment)fragments.get(0)).setOnChangeUserNumCountListener(new MyFavouriteUserFragment.ChangeUserNumCountListener() {
                @Override
                public void setUserNumCount(int count) {
                    changeUserNumCountListener.setUserNumCount(count);
                }
            });
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void setOnChangeUserNumCountListener(ChangeUserNumCountListener listener) {
        changeUserNumCountListener = listener;
    }

    public interface ChangeUserNumCountListener {
        void setUserNumCount(int userNum);
    }
}
