/*
 * Builds a looping ConvenientBanner of three text pages inside a real activity, opened on the
 * third page, and taps the view showing "c". The click listener must get 2, the data index, and
 * not the pager position that looping uses. The banner is measured and laid out by hand, because
 * the pager creates its page views during layout.
 */
package com.garritia.baseframe.view.bannerview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.view.bannerview.holder.CBViewHolderCreator;
import com.garritia.baseframe.view.bannerview.holder.Holder;
import com.garritia.baseframe.view.bannerview.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConvenientBannerTest {

    @Test
    public void loopingBannerReportsTheRealPageOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner is built in code and set as the activity's content at 400 by 200.
        ConvenientBanner<String> banner = new ConvenientBanner<>(activity);
        activity.setContentView(banner, new ViewGroup.LayoutParams(400, 200));
        final List<Integer> clicked = new ArrayList<>();
        // The creator makes a new holder per page; createView builds the TextView, and UpdateUI
        // fills it with that page's string.
        banner.setPages(new CBViewHolderCreator<Holder<String>>() {
            @Override
            public Holder<String> createHolder() {
                return new Holder<String>() {
                    TextView view;

                    @Override
                    public View createView(Context context) {
                        view = new TextView(context);
                        return view;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, String data) {
                        view.setText(data);
                    }
                };
            }
        }, Arrays.asList("a", "b", "c")).setPageIndicator(new int[]{android.R.drawable.btn_star_big_off, android.R.drawable.btn_star_big_on})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        clicked.add(position);
                    }
                });
        // With looping on, the pager's own positions can differ from the data index.
        banner.setCanLoop(true);
        // Starts on index 2, the "c" page.
        banner.setcurrentitem(2);
        // Measuring and laying out at the content size makes the pager create its page views as
        // children.
        banner.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 400, 200);
        // getCurrentItem reports the data index, 2, even with looping on.
        assertEquals(2, banner.getCurrentItem());
        // The test takes the banner's first child to be the pager whose children are the page
        // views.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        // The pager can hold more than one page view, so the view to tap is found by its text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ("c".equals(((TextView) page).getText().toString())) {
                page.performClick();
            }
        }
        // Exactly one click, reported as 2, the position in the data list.
        assertEquals(Arrays.asList(2), clicked);
    }
}
