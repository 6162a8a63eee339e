/*
 * Hosts a search box above a container that switches between a history fragment and a result
 * fragment. onCreate wires the views and shows history. Tapping the box shows history again, while
 * pressing Enter hides the keyboard, reports a click statistic, saves the query to history and
 * swaps in the results. Both fragments are created lazily once and reused by later replaces. A
 * touch-down outside the focused EditText hides the soft keyboard.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.lvdou.R;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.fragment.SearchHistoryFragment;
import com.garritia.lvdou.ui.fragment.SearchResultFragment;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.utils.SearchHistoryUtils;
import com.garritia.lvdou.view.SearchEditText;

/**
 * 搜索
 */
public class SearchActy extends BaseActivity {

    public static boolean isSearching = false;
    // 结果页是否由综合结果切换而来（叉号关闭页面）
    public static boolean IS_NEED_FINISH = false;
    public SearchHistoryFragment historyFragment;
    public SearchResultFragment searchResultFragment;

    private SearchEditText searchEdit;
    private ImageView backButton;
    private ImageView clearButton;

    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    private LinearLayout rootLayout;

    /**
     * Replaces whatever sits in fl_content_search and tags it "history"; fragmentManager must
     * already be set by initView.
     */
    private void showHistoryFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content_search, getHistoryFragment(), "history").commit();
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        searchEdit = (SearchEditText) findViewById(R.id.et_search);
        searchEdit.setOnClickListener(this);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Together with requestFocus, this asks for the keyboard to be visible when the window
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN runs the search once per Enter press rather than
                // again on key up; returning false leaves the key event to default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    ClickStatsReporter.reportClick(SearchActy.this, AppConfig.typeTwentyFive);
                    // The query is stored under "search_history" before the result fragment is
                    // shown.
                    SearchHistoryUtils.saveSearchHistory(SearchActy.this,"search_history", searchEdit.getText().toString());
                    showSearchResultFragment();
                }
                return false;
            }
        });
        ImmersionBar.setTitleBar(this, rootLayout);
    }

    /**
     * Not calling super leaves the bundle empty, so fragment and view state are not saved, and a
     * recreated activity starts over through onCreate with the history page.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    // 判断是在edit_text内
    public boolean isOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = view.getHeight() + top, right = view.getWidth() + left;
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    // 隐藏键盘的处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a touch-down hides the keyboard; the event then continues through normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions take the stock Activity path: the window gets the event first, and
        // onTouchEvent runs only if nothing consumed it.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Created once and kept in the field, so every replace reuses the same instance.
     */
    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
        }
        return historyFragment;
    }

    public SearchResultFragment getSearchResultFragment() {
        if (searchResultFragment == null) {
            searchResultFragment = new SearchResultFragment();
        }
        return searchResultFragment;
    }

    /**
     * Tagged "search" in the same container, replacing the history page.
     */
    public void showSearchResultFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content_search, getSearchResultFragment(), "search").commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishActivityWithOk();
                break;
            case R.id.et_search:
                showHistoryFragment();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_search);
        initView();
        showHistoryFragment();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
