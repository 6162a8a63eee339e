/*
 * Shows two pages in a ViewPager, whose tab headers sit inside the title bar and are styled by
 * selectFirstTab and selectSecondTab. A verified user (status 2) sees only the first tab, and the
 * adapter is built with true; others see only the second tab, and the adapter gets false. Swipes
 * update the header through the page listener, and tab clicks move the pager. The intent data can
 * open the second page at start. onCreate must run initView before initViewPager, because the
 * pager setup styles the tab views that initView finds.
 */
package com.garritia.lvdou.ui.acty;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.view.normalview.TitleMsgBar;
import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.TabPagerAdapter3;
import com.garritia.lvdou.ui.fragment.AcceptedBillFragment;

/**
 * 咨询页面
 */

public class One2OneConsultActy extends BaseActivity {

    private LinearLayout firstTab, secondTab;
    private TextView firstTabText, secondTabText;
    private View firstTabIndicator, secondTabIndicator;
    private TextView secondTabBadge, firstTabBadge;
    private ViewPager viewPager;
    /**
     * Tracks the selected page: 0 is the first tab and 1 is the second. The page listener and the
     * intent data both set it.
     */
    private int tabIndex = 0;
    private TabPagerAdapter3 pagerAdapter;
    private TitleMsgBar titleBar;

    /**
     * 初始化view
     */
    private void initView() {
        initTitleMsgBar(R.id.one2one_consult_title, R.drawable.one2one_consult_title, 0);
        titleBar = (TitleMsgBar) this.findViewById(R.id.one2one_consult_title);
        firstTab = (LinearLayout) titleBar.findViewById(R.id.tab_consult_layout);

        firstTabBadge = (TextView) titleBar.findViewById(R.id.tab_consult_badge);

        firstTabText = (TextView) titleBar.findViewById(R.id.tab_consult_text);
        firstTabIndicator = titleBar.findViewById(R.id.tab_consult_indicator);
        secondTab = (LinearLayout) titleBar.findViewById(R.id.tab_history_layout);

        secondTabBadge = (TextView) titleBar.findViewById(R.id.tab_history_badge);

        secondTabText = (TextView) titleBar.findViewById(R.id.tab_history_text);
        secondTabIndicator = titleBar.findViewById(R.id.tab_history_indicator);
        // Both labels get the same text. The verification status only decides which one of the two
        // tab headers is visible.
        if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {

            firstTab.setVisibility(View.VISIBLE);
            secondTab.setVisibility(View.GONE);

            firstTabText.setText("直连历史");

        } else {

            firstTab.setVisibility(View.GONE);
        }
        secondTabText.setText("直连历史");
        bindClickListeners();
    }

    /**
     * 绑定页面点击事件
     */
    private void bindClickListeners() {

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);

    }

    /**
     * 设置viewpager适配器
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {

            // The flag tracks the same verification check used in initView, so the pages match the
            // tab that is visible.
            pagerAdapter = new TabPagerAdapter3(getSupportFragmentManager(), this, true);
        } else {

            pagerAdapter = new TabPagerAdapter3(getSupportFragmentManager(), this, false);

        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                tabIndex = position;
                AppLog.info("onPageSelected", "tabIndex==" + tabIndex);
                // onPageSelected already runs on the main thread, so posting here only defers the
                // restyle to a later turn of the loop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tabIndex == 0) {

                            selectFirstTab();
                        } else {

                            selectSecondTab();
                        }
                    }
                });

                // Reloads page 0 every time it is selected. Item 0 must be an
                // AcceptedBillFragment, or the cast throws.
                if (pagerAdapter != null && pagerAdapter.getItem(position) != null && position == 0) {
                    ((AcceptedBillFragment) pagerAdapter.getItem(position)).refresh(false);
                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        if (getIntentData() != null) {
            // The intent data must be a decimal string or Integer.valueOf throws. "1" opens the
            // second page, and any other number keeps the first.
            tabIndex = Integer.valueOf(getIntentData());


        }
        if (tabIndex == 1) {

            selectSecondTab();
            // Moving to page 1 also fires onPageSelected, which restyles the headers a second
            // time; this is harmless.
            viewPager.setCurrentItem(1);

        } else {

            selectFirstTab();
        }
    }

    /**
     * 设置第一个tab的布局样式
     */
    private void selectFirstTab() {
        firstTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        secondTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        firstTabText.setTextSize(16);
        secondTabText.setTextSize(15);
        firstTabIndicator.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        firstTabIndicator.setVisibility(View.VISIBLE);
        secondTabIndicator.setBackgroundColor(Color.parseColor("#00000000"));
        secondTabIndicator.setVisibility(View.INVISIBLE);

    }

    /**
     * 设置第二个tab的布局样式
     */
    private void selectSecondTab() {

        firstTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        secondTabText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        firstTabText.setTextSize(15);
        secondTabText.setTextSize(16);
        firstTabIndicator.setBackgroundColor(Color.parseColor("#000000"));

        secondTabIndicator.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        firstTabIndicator.setVisibility(View.INVISIBLE);
        secondTabIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Clicking a tab restyles it immediately and then moves the pager, whose listener applies the
     * same style again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tab_consult_layout:
                selectFirstTab();
                viewPager.setCurrentItem(0);

                break;

            case R.id.tab_history_layout: {
                selectSecondTab();
                viewPager.setCurrentItem(1);

                break;
            }

            case R.id.tb_left:

                finishActivityWithOk();

                break;

            default:

                break;
        }
    }

    /**
     * The layout must be set before initView looks up the title bar and the tab views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one2one_acty_consult);

        initView();
        initViewPager();
    }

}
