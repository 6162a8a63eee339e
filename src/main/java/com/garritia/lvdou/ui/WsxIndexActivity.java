/*
 * Shows a four-page guide in a ViewPager. Only the last page has an enter button, which marks the
 * first start as done and opens WsxMainAct with isFirst set, then closes the guide. The page list
 * is created along with the adapter and filled afterwards, and the adapter is attached only once
 * all four pages are in it.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseFrameActy;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.WsxApplication;
import com.garritia.lvdou.ui.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class WsxIndexActivity extends BaseFrameActy implements View.OnClickListener {
    private ArrayList<View> pages;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private ImageView enterButton;

    private void initPager() {
        pages = new ArrayList<View>();
        viewPager = ((ViewPager) findViewById(R.id.pager_guide));
        pagerAdapter = new ViewPagerAdapter(pages, this);
    }

    private void initPages() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        View view;

        // Pages are added in display order. The enter button is wired only on the fourth page, so
        // the other pages have no way to skip ahead.
        for (int i = 0; i < 4; i++) {
            view = null;

            switch (i) {
                case 0:
                    view = View.inflate(this, R.layout.wsx_guide_01, null);
                    break;

                case 1:
                    view = View.inflate(this, R.layout.wsx_guide_02, null);
                    break;
                case 2:
                    view = View.inflate(this, R.layout.wsx_guide_03, null);
                    break;

                case 3:
                    view = View.inflate(this, R.layout.wsx_guide_last, null);
                    enterButton = (ImageView) view.findViewById(R.id.btn_enter);
                    enterButton.setOnClickListener(this);
                    break;

                default:
                    break;
            }

            pages.add(view);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    public void enterMain() {
        // The first-start flag is set before leaving, so the guide isn't shown as the first screen
        // again.
        WsxApplication.getInstance().markFirstEnterDone();
        Intent intent = new Intent(this, WsxMainAct.class);
        intent.putExtra("isFirst", true);
        startActivity(intent);
        finishActivity();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_enter) {
            enterMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why these calls
        // come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        // initPager must run before initPages, which fills the list and uses the pager it creates.
        initPager();
        initPages();
    }
}
