/*
 * Shows two tabs above a ViewPager whose pages come from TabPagerAdapter, and keeps the tab
 * underlines and the pager's page in step. onCreate binds the tab views and their click handlers,
 * builds the pager through initPager, and locks the slide-back layout. initPager also picks the
 * starting tab from source. After that, both swipes (through the page-change listener) and tab
 * taps (through onClick) update the underline.
 */
package com.garritia.lvdou.ui.acty.xcxlive;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.pager.TabPagerAdapter;

/**
 * 直播列表
 */

public class XcxLiveListActy extends BaseActivity {

    private LinearLayout tabLeft;
    private LinearLayout tabRight;

    //两个下划线
    private View indicatorLeft;
    private View indicatorRight;

    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;

    /**
     * Only "xcxhistory" opens on the right page; any other value, including this default, opens on
     * the left page.
     */
    private String source = "xcxlive";//来源xcxlive直播间，xcxhistory历史
    /**
     * Last page chosen by a swipe. The page-change listener writes it and the Runnable it posts
     * reads it.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xcx_live_list_acty);
        initTitleBar(R.id.titlebar, R.mipmap.back, 0, "直播列表");
        tabLeft = (LinearLayout) findViewById(R.id.tab_left);
        tabRight = (LinearLayout) findViewById(R.id.tab_right);
        indicatorLeft = findViewById(R.id.indicator_left);
        indicatorRight = findViewById(R.id.indicator_right);
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);
        bindTabClicks();

        initPager();
        mSlideBackLayout.lock(true);

    }
    //控制两个下划线的显示
    private void updateIndicator(boolean tabLeft) {
        if (tabLeft) {
            indicatorLeft.setBackgroundColor(getResources().getColor(R.color.color_me_icon));
            indicatorLeft.setVisibility(View.VISIBLE);
            indicatorRight.setVisibility(View.INVISIBLE);
        } else {
            indicatorRight.setBackgroundColor(getResources().getColor(R.color.color_me_icon));
            indicatorRight.setVisibility(View.VISIBLE);
            indicatorLeft.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 两个标签绑定监听事件
     *
     * @see #onClick(View)
     */
    private void bindTabClicks() {
        tabLeft.setOnClickListener(this);
        tabRight.setOnClickListener(this);
    }

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before posting, so the Runnable sees the new index. Page 0 maps to the
                // left tab and any other page to the right tab.
                currentPage = position;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateIndicator(currentPage == 0);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With source left at "xcxlive" this takes the first branch, and the pager stays on page 0
        // with the left underline shown.
        if (source.equals("xcxlive") || !source.equals("xcxhistory")) {
            updateIndicator(true);
        } else {
            updateIndicator(false);
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // A tab tap sets the underline before moving the pager. If the page actually changes, the
        // listener then sets the same underline again.
        switch (v.getId()) {
            case R.id.tab_right:
                updateIndicator(false);
                pager.setCurrentItem(1);
                break;
            case R.id.tab_left:
                updateIndicator(true);
                pager.setCurrentItem(0);
                break;
            // R.id.left closes the screen through finishActivityWithOk instead of switching tabs.
            case R.id.left:
                finishActivityWithOk();
                break;
        }
    }
}
