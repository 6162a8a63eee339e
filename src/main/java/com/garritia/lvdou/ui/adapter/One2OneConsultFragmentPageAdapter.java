/*
 * Gives a view pager exactly one page: an AcceptedConsultFragment when reserve is true, otherwise
 * a MyAskedConsultFragment. The list is filled only in the constructor, so getCount always returns
 * 1.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.AcceptedConsultFragment;
import com.garritia.lvdou.ui.fragment.MyAskedConsultFragment;

import java.util.ArrayList;
import java.util.List;

public class One2OneConsultFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments=new ArrayList<>();
    public One2OneConsultFragmentPageAdapter(FragmentManager fm, Context context , boolean reserve) {
        super(fm);

        if(reserve) {
            this.fragments.add(new AcceptedConsultFragment());
        }else{
            this.fragments.add(new MyAskedConsultFragment());
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the only valid index, and any other position throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

}
