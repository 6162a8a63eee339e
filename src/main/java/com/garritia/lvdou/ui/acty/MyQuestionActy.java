/*
 * Two-tab screen, answers first and questions second, built like the lawyer screen and reusing its
 * layout. The first tab is visible only for a session user with verifiedStatus 2, and that check
 * also sets the flag given to TabPagerAdapter2. Selecting page 0 makes the answered-issues
 * fragment reload. The screen always opens with the first tab styled.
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
import com.garritia.lvdou.ui.adapter.TabPagerAdapter2;
import com.garritia.lvdou.ui.fragment.AnsweredIssueFragment;

public class MyQuestionActy extends BaseActivity {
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
    private TabPagerAdapter2 pagerAdapter;
    /**
     * Page index last reported by onPageSelected; starts at 0 and, unlike the lawyer screen, is
     * not read from the intent.
     */
    private int currentTab = 0;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finishActivityWithOk();
                break;

            // Styling is applied at once; onPageSelected restyles again if the page really
            // changes.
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
        firstTabLayout  =(LinearLayout) titleBar.findViewById(R.id.firstTabLayout);
        firstTabText=(TextView) titleBar.findViewById(R.id.firstTabText);
        firstTabSubtext=(TextView) titleBar.findViewById(R.id.firstTabSubTexts);
        firstTabLine=titleBar.findViewById(R.id.firstTabLine);
        secondTabLayout= (LinearLayout) titleBar.findViewById(R.id.secondTabLayout);
        secondTabText=(TextView) titleBar.findViewById(R.id.secondTabText);
        secondTabSubtext=(TextView) titleBar.findViewById(R.id.secondTabSubTexts);
        secondTabLine=titleBar.findViewById(R.id.secondTabLine);

        firstTabText.setText("我的回答");
        secondTabText.setText("我的提问");
        // Users with any other verifiedStatus see only the questions tab in the bar.
        if(SessionManager.getInstance().getUser().getVerifiedStatus()==2){
            firstTabLayout.setVisibility(View.VISIBLE);
        }else {
            firstTabLayout.setVisibility(View.GONE);
        }
        bindTabClicks();
    }

    private void bindTabClicks() {
        firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
    }

    private void initPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        if (SessionManager.getInstance().getUser().getVerifiedStatus() == 2) {
            pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), this,true);
        }else {
            pagerAdapter = new TabPagerAdapter2(getSupportFragmentManager(), this,false);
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
                    // Page 0 must hold an AnsweredIssueFragment or the cast throws
                    // ClassCastException; each time page 0 is selected, refresh(false) is called
                    // on the fragment getItem returns. Selecting page 1 only restyles the tabs.
                    if (pagerAdapter.getItem(position) != null) {
                        if (position == 0) {
                            ((AnsweredIssueFragment) pagerAdapter.getItem(position)).refresh(false);
                        }
                    }
                }
            }
        });
        // Only the tab style is set here; the pager is not moved.
        selectFirstTab();
    }

    private void selectFirstTab() {
        // Both labels use Red, so the chosen tab is marked by size 16 against 15 and by a visible
        // Red underline.
        firstTabText.setTextColor(getResources().getColor(R.color.Red));
        secondTabText.setTextColor(getResources().getColor(R.color.Red));
        firstTabText.setTextSize(16);
        secondTabText.setTextSize(15);
        firstTabLine.setBackgroundColor(getResources().getColor(R.color.Red));
        firstTabLine.setVisibility(View.VISIBLE);
        secondTabLine.setBackgroundColor(Color.parseColor("#00000000"));
        secondTabLine.setVisibility(View.INVISIBLE);
    }

    private void selectSecondTab() {
        firstTabText.setTextColor(getResources().getColor(R.color.Red));
        secondTabText.setTextColor(getResources().getColor(R.color.Red));
        firstTabText.setTextSize(15);
        secondTabText.setTextSize(16);
        // Hidden just below, so this color is never shown.
        firstTabLine.setBackgroundColor(Color.parseColor("#000000"));
        secondTabLine.setBackgroundColor(getResources().getColor(R.color.Red));
        firstTabLine.setVisibility(View.INVISIBLE);
        secondTabLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the lawyer screen's layout, so the ids looked up in initView come from that
        // layout.
        setContentView(R.layout.activity_my_lawyer);

        // initView must run first, because initPager's listener and selectFirstTab use the tab
        // views it finds.
        initView();
        initPager();
    }
}
