/*
 * Supplies the pages of the favourites pager: when isLawyer is true, MyFavouriteUserFragment then
 * MyFarouriteLawyerFragment, otherwise only MyFarouriteLawyerFragment. The fragments are created
 * once in the constructor, so getItem returns the same instance for a position and getCount equals
 * the list size.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garritia.lvdou.ui.fragment.MyFarouriteLawyerFragment;
import com.garritia.lvdou.ui.fragment.MyFavouriteUserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的收藏
 */
public class FavouriteUserAndLawyerFragmentPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public FavouriteUserAndLawyerFragmentPageAdapter(FragmentManager fm, Context context, boolean isLawyer) {
        super(fm);
        if (isLawyer){

            fragments.add(new MyFavouriteUserFragment());

            fragments.add(new MyFarouriteLawyerFragment());
        }else{

            fragments.add(new MyFarouriteLawyerFragment());
        }

    }

    @Override
    public Fragment getItem(int position) {


        // Position must lie within the list: 0 or 1 for a lawyer, only 0 otherwise.
        return fragments.get(position);
    }

    @Override
    public int getCount() {

        return fragments.size();
    }
}
