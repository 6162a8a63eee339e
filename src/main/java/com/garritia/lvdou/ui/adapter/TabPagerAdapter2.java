/*
 * Supplies the pages of a tabbed pager. A lawyer gets two pages, AnsweredIssueFragment then
 * IssueListFragment, and anyone else gets only IssueListFragment. The fragments are created once
 * in the constructor, and getItem returns them by position.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.AnsweredIssueFragment;
import com.garritia.lvdou.ui.fragment.IssueListFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter2(FragmentManager fm, Context context, boolean isLawyer) {
        super(fm);
        if (isLawyer) {
            fragments.add(new AnsweredIssueFragment());
            fragments.add(new IssueListFragment());
        } else {
            fragments.add(new IssueListFragment());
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
