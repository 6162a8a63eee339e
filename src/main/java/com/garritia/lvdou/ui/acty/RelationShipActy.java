/*
 * Shows a two-page follow/fans screen whose tab row and ViewPager are kept in step. onCreate calls
 * initView, which parses a comma-separated intent string into the starting tab and the two counts
 * and wires the tab views. initViewPager then runs only if that parsing succeeded; it builds the
 * adapter according to the session user's verified status and picks the starting page. Both taps
 * on a tab header and swipes of the pager call updateTabIndicator, so the underline follows the
 * visible page. Bus events can close the screen, and the registration made in initView is undone
 * in onDestroy.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.AppLog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.RelationPagerAdapter;

public class RelationShipActy extends BaseActivity {

    private ViewPager viewPager;
    private RelationPagerAdapter pagerAdapter;
    /**
     * Starting tab requested by the caller; only the exact value "fans" opens the second page, and
     * anything else opens the first.
     */
    private String tabType = "focus";

    /**
     * Holds the last position reported by onPageSelected.
     */
    private int currentTab = 0;// 0关注 1粉丝

    private LinearLayout verifiedLayout;
    private LinearLayout focusTabLayout;
    private LinearLayout fansTabLayout;


    private View focusIndicator;
    private View fansIndicator;
    private View focusTab;
    private View fansTab;

    private String followCount;
    private String fansCount;

    public TextView focusCountText;
    public TextView fansCountText;


    /**
     * Shows one underline and hides the other; INVISIBLE rather than GONE keeps the hidden line's
     * space, so the tab row does not shift.
     */
    private void updateTabIndicator(boolean isFocus) {
        if (isFocus){
            focusIndicator.setBackgroundColor(getResources().getColor(R.color.video_txt));
            focusIndicator.setVisibility(View.VISIBLE);
            fansIndicator.setVisibility(View.INVISIBLE);
        } else{
            fansIndicator.setBackgroundColor(getResources().getColor(R.color.video_txt));
            fansIndicator.setVisibility(View.VISIBLE);
            focusIndicator.setVisibility(View.INVISIBLE);
        }

    }


    private void initView() {
        // Registration happens before the data is checked, so onDestroy still has a matching
        // unregister even when the activity finishes early below.
        eventBus.register(this);

        String data = getIntentData();
        if (TextUtils.isEmpty(data)){
            finishActivity();
            return;
        }
        // The intent data must hold at least four comma-separated fields: index 0 is the tab type,
        // index 2 the follow count and index 3 the fans count, while index 1 is skipped. For
        // example "fans,x,12,30" opens the fans page showing 12 and 30, but "fans,12,30" has only
        // three fields and closes the screen.
        String userInfo[] = data.split(",");
        if (userInfo.length > 3){
            tabType = userInfo[0];
            followCount = userInfo[2];
            fansCount = userInfo[3];
            // The title text and whether the v_verified block stays visible both depend on the
            // session user's verified status being 2.
            initTitleBar(R.id.ll_title, R.drawable.ico_back, 0,SessionManager.getInstance().getUser().getVerifiedStatus() == 2 ?"用户与粉丝":"关注");
            verifiedLayout = findViewById(R.id.v_verified);
            focusTabLayout = findViewById(R.id.ll_tab_focus);
            fansTabLayout = findViewById(R.id.ll_tab_fans);
            if (SessionManager.getInstance().getUser().getVerifiedStatus()!=2){
                verifiedLayout.setVisibility(View.GONE);
            }
            focusTab = findViewById(R.id.i_tab_focus);
            fansTab = findViewById(R.id.i_tab_fans);
            focusIndicator = findViewById(R.id.v_line_focus);
            fansIndicator = findViewById(R.id.v_line_fans);
            // Both tab headers contain views with the same ids, so tv_content and tv_title are
            // looked up inside each header view rather than on the activity.
            focusCountText = focusTab.findViewById(R.id.tv_content);
            fansCountText = fansTab.findViewById(R.id.tv_content);
            ((TextView)(focusTab.findViewById(R.id.tv_title))).setText(getString(R.string.focus));
            ((TextView)(fansTab.findViewById(R.id.tv_title))).setText(getString(R.string.fans));
            focusTab.findViewById(R.id.v_line_split).setVisibility(View.GONE);
            fansTab.findViewById(R.id.v_line_split).setVisibility(View.GONE);
            focusTabLayout.setOnClickListener(this);
            fansTabLayout.setOnClickListener(this);

            focusCountText.setText(followCount);
            fansCountText.setText(fansCount);
            bindTabClickListeners();
        }else {
            finishActivity();
        }

    }

    private void bindTabClickListeners() {
        focusTabLayout.setOnClickListener(this);
        fansTabLayout.setOnClickListener(this);
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vp_pager);
        // Verified status 2 selects the adapter's true flag, and any other status selects false.
        boolean isV = SessionManager.getInstance().getUser().getVerifiedStatus() == 2;
        if (isV) {
            pagerAdapter = new RelationPagerAdapter(getSupportFragmentManager(), this, true);
        } else {
            pagerAdapter = new RelationPagerAdapter(getSupportFragmentManager(), this, false);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored in the field so that the posted runnable reads the position that was just
                // selected.
                currentTab = position;
                AppLog.info("onPageSelected", "tabIndex==" + currentTab);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTabIndicator(currentTab == 0);
                    }
                });
                if (pagerAdapter != null) {
                    pagerAdapter.getItem(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This test is true for every value except "fans", so only that value hides the focus
        // underline and moves the pager to page 1.
        if (tabType.equals("focus") || !tabType.equals("fans")) {
            updateTabIndicator(true);
        } else {
            updateTabIndicator(false);
            viewPager.setCurrentItem(1);
        }

        pagerAdapter.setCallback(new RelationPagerAdapter.OnPositionSelectedListener() {
            @Override
            public void onSelected(int position) {
                focusCountText.setText(position + "");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // A header click sets the underline directly and then moves the pager; tb_left finishes
        // with an OK result.
        switch (v.getId()) {
            case R.id.ll_tab_focus:
                updateTabIndicator(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_tab_fans:
                updateTabIndicator(false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tb_left:
                finishActivityWithOk();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_relationship);
        initView();
        // initView finishes without looking up the indicator views when the intent data is empty
        // or has too few fields, so a null indicator means the pager must not be set up.
        if (focusIndicator != null) {
            initViewPager();
        }

    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Event types 6 and 24 both close this screen, and other types are ignored; finishActivity is
     * posted to the UI thread.
     */
    public void onEvent(final EventMessage message) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getType() == 6) {
                    finishActivity();
                } else if (message.getType() == 24) {
                    finishActivity();

                }
            }
        });
    }


}
