/*
 * Gives a pager exactly one page, built once in the constructor: an AcceptedBillFragment when
 * isIncome is true, and a SentBillFragment otherwise.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.AcceptedBillFragment;
import com.garritia.lvdou.ui.fragment.SentBillFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter3 extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter3(FragmentManager fm, Context context, boolean isIncome) {
        super(fm);
        if(isIncome) {
            fragments.add(new AcceptedBillFragment());
        }
        else{
            fragments.add(new SentBillFragment());
        }

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance on every call, and position 0 is the only valid
        // index.
        return fragments.get(position);
    }
}
