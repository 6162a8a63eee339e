/*
 * Two-tab screen whose tabs sit inside the title bar and drive a ViewPager. The first tab is shown
 * only when the session user's verifiedStatus is 2, and the same check chooses the boolean passed
 * to TabPagerAdapter. Tab clicks move the pager, and page changes restyle the tabs through
 * selectFirstTab and selectSecondTab, which keep one underline visible and enlarge the chosen
 * label. onCreate must call initView before initPager, because the styling methods use the views
 * found there.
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
import com.garritia.lvdou.ui.adapter.TabPagerAdapter;

public class MyLawyerActy extends BaseActivity {
    private LinearLayout firstTabLayout;
    private TextView firstTabText;
    private TextView firstTabSubtext;
    private View firstTabLine;
    private LinearLayout secondTabLayout;
    private TextView secondTabText;
    private TextView secondTabSubtext;
    private View secondTabLine;
    private ViewPager viewPager;
    private TitleMsgBar titleBar;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index of the selected page; set from the intent at start and then kept in step by
     * onPageSelected.
     */
    private int currentTab = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finishActivityWithOk();
                break;

            // Styling is applied at once; if the page actually changes, setCurrentItem then fires
            // onPageSelected, which applies the same style again.
            case R.id.firstTabLayout:
                selectFirstTab();
                viewPager.setCurrentItem(0);
                break;

            case R.id.secondTabLayout:
                selectSecondTab();
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    private void initView() {
        initTitleMsgBar(R.id.titleBar, R.mipmap.back, 0);

        titleBar = (TitleMsgBar) findViewById(R.id.titleBar);
        // Tab views are looked up inside the title bar, not the whole layout.
        firstTabLayout  =(LinearLayout) titleBar.findViewById(R.id.firstTabLayout);
        firstTabText=(TextView) titleBar.findViewById(R.id.firstTabText);
        firstTabSubtext=(TextView) titleBar.findViewById(R.id.firstTabSubTexts);
        firstTabLine=titleBar.findViewById(R.id.firstTabLine);
        secondTabLayout= (LinearLayout) titleBar.findViewById(R.id.secondTabLayout);
        secondTabText=(TextView) titleBar.findViewById(R.id.secondTabText);
        secondTabSubtext=(TextView) titleBar.findViewById(R.id.secondTabSubTexts);
        secondTabLine=titleBar.findViewById(R.id.secondTabLine);
        firstTabText.setText("我的用户");
        secondTabText.setText(getResources().getString(R.string.my_lawyer_service));
        // Only verifiedStatus 2 shows the first tab; any other value hides it, while the second
        // tab stays.
        if(SessionManager.getInstance().getUser().getVerifiedStatus()==2){
            firstTabLayout.setVisibility(View.VISIBLE);
        }else {
            firstTabLayout.setVisibility(View.GONE);
        }
        // Clicks arrive in this activity's onClick, keyed by the tab layout ids.
        bindTabClicks();
    }

    private void bindTabClicks() {
        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
    }

    //用户0 律师1
    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this,true);
        }else {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this,false);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                AppLog.info("onPageSelected", "tabIndex==" + currentTab);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentTab == 0) {
                            selectFirstTab();
                        } else {
                            selectSecondTab();
                        }
                    }
                });

                if (pagerAdapter != null) {
                    pagerAdapter.getItem(position);
                }
            }
        });
        // The intent value is parsed as a tab index, and a non-numeric value makes Integer.valueOf
        // throw. "1" selects the second tab and moves the pager; "0" or any other number styles
        // the first tab and leaves the pager at page 0.
        if (getIntentData() != null) {
            currentTab = Integer.valueOf(getIntentData());
        }
        if (currentTab == 1) {
            selectSecondTab();
            viewPager.setCurrentItem(1);
        } else {
            selectFirstTab();
        }
    }

    private void selectSecondTab() {
        // Both labels share one color, so the chosen tab is shown by size 16 against 15 and by its
        // visible underline.
        firstTabText.setTextColor(getResources().getColor(R.color.color_66));
        secondTabText.setTextColor(getResources().getColor(R.color.color_66));
        firstTabText.setTextSize(15);
        secondTabText.setTextSize(16);
        // The first underline is hidden just below, so this color never shows.
        firstTabLine.setBackgroundColor(Color.parseColor("#000000"));
        secondTabLine.setBackgroundColor(getResources().getColor(R.color.color_66));
        firstTabLine.setVisibility(View.INVISIBLE);
        secondTabLine.setVisibility(View.VISIBLE);

    }

    private void selectFirstTab() {
        firstTabText.setTextColor(getResources().getColor(R.color.color_66));
        secondTabText.setTextColor(getResources().getColor(R.color.color_66));
        firstTabText.setTextSize(16);
        secondTabText.setTextSize(15);
        firstTabLine.setBackgroundColor(getResources().getColor(R.color.color_66));
        firstTabLine.setVisibility(View.VISIBLE);
        // A transparent color plus INVISIBLE keeps the hidden underline's space, so the tabs do
        // not shift.
        secondTabLine.setBackgroundColor(Color.parseColor("#00000000"));
        secondTabLine.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lawyer);

        initView();
        initPager();
    }
}
