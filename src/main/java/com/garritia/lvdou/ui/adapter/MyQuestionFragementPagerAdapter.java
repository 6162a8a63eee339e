/*
 * Supplies the fragments for a question pager. When isMine is true it gives two pages,
 * MyAnswerFragment then MyQuestionFragment; otherwise it gives only MyQuestionFragment.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.MyAnswerFragment;
import com.garritia.lvdou.ui.fragment.MyQuestionFragment;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragementPagerAdapter extends FragmentPagerAdapter{

    /**
     * Filled once in the constructor. getCount and getItem index this list, so page positions
     * follow insertion order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MyQuestionFragementPagerAdapter(FragmentManager fm, Context context, boolean isMine) {
        super(fm);

        if (isMine){
            fragments.add(new MyAnswerFragment());
            fragments.add(new MyQuestionFragment());
        }else {
            fragments.add(new MyQuestionFragment());
        }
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
