/*
 * Shows a searchable, letter-indexed list of countries and returns the picked name and code to the
 * caller as the activity result. onCreate runs initView, then bindListeners, then loadCountries.
 * Loading reads the CountryCodes string array, builds CountryItem objects with pinyin and a sort
 * letter, sorts them with CountryComparator and hands them to CountryAdapter. Typing in the search
 * box swaps the adapter to the list returned by CountryIndexer.filterCountries. The side bar jumps
 * to a letter's first row, and touching outside the search box hides the soft keyboard.
 */
package com.garritia.lvdou.utils.countrysort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.view.SearchEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends BaseActivity {

    private CountryAdapter adapter;
    private ListView listView;
    private List<CountryItem> countries;
    private SideBar sideBar;
    private TextView sectionHint;
    private PinyinUtil pinyinUtil;
    private CountryComparator comparator;
    private CountryIndexer countryIndexer;
    private LinearLayout statusBarView;
    private SearchEditText searchEdit;
    private ImageView backButton;

    private void initView() {
        statusBarView = (LinearLayout) findViewById(R.id.statusbar_view);
        backButton = (ImageView) findViewById(R.id.back_button);
        searchEdit = (SearchEditText) findViewById(R.id.search_view);
        listView = (ListView) findViewById(R.id.listview);
        sectionHint = (TextView) findViewById(R.id.section_hint);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(sectionHint);
        // The adapter is built on this same list, and loadCountries fills it later.
        this.countries = new ArrayList<>();
        this.comparator =  new CountryComparator();
        this.countryIndexer = new CountryIndexer();
        this.pinyinUtil =  new PinyinUtil();
        Collections.sort(this.countries, this.comparator);
        // The adapter starts on the still-empty country list. loadCountries swaps in the filled
        // list afterwards.
        adapter = new CountryAdapter(CountryActivity.this, this.countries);
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryActivity.this.finish();
            }
        });
        com.gyf.barlibrary.ImmersionBar.setStatusBarView(this, statusBarView);
        mSlideBackLayout.lock(true);
    }

    String TAG = "CountryActivity";
    private void loadCountries() {
        String[] rawCountries = getResources().getStringArray(R.array.CountryCodes);
        for (String rawCountry : rawCountries) {
            // Each array entry holds the name and the code split by "*": element 0 is the name and
            // element 1 is the code.
            String[] country = rawCountry.split("\\*");
            String countryName = country[0];
            String countryNumber = country[1];
            String countryPYName = this.pinyinUtil.toPinyin(countryName);
            CountryItem c = new CountryItem(countryName, countryNumber, countryPYName);
            // The sort letter comes from the pinyin, so Chinese names are placed by their
            // romanised first letter. If the pinyin is null or blank, the raw name is used
            // instead, and anything that does not start with A–Z gets "#".
            String sortLetter = this.countryIndexer.getSortLetter(countryPYName);
            if(sortLetter == null){
                sortLetter = this.countryIndexer.getSortLetter(countryName);
            }
            c.sortKey = sortLetter;

            countries.add(c);
        }
        // Sorting happens after every item has its sortKey, because the comparator reads only that
        // field.
        Collections.sort(countries, this.comparator);
        // Passes the filled, sorted list so the view refreshes. This same full list stays the base
        // for every later search.
        adapter.setCountries(countries);
        Log.e(TAG, "changdu"+countries.size());
    }

    private void bindListeners() {

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key still reach the EditText. afterTextChanged runs the
                // same filtering on every edit.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = searchEdit.getText().toString();
                    if (key.length() > 0) {
                        List<CountryItem> filtered = countryIndexer.filterCountries(key, countries);
                        adapter.setCountries(filtered);
                    }
                    else {
                        adapter.setCountries(countries);
                    }
                    listView.setSelection(0);
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty key shows a new filtered list and an empty key brings back the full
                // list. Either way the view scrolls back to the top.
                String key = searchEdit.getText().toString();
                if (key.length() > 0) {
                    List<CountryItem> filtered = countryIndexer.filterCountries(key, countries);
                    adapter.setCountries(filtered);
                }
                else {
                    adapter.setCountries(countries);
                }
                listView.setSelection(0);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // Only the first character of the touched label is used. The adapter
                        // returns -1 when no country has that letter, and then the list stays
                        // where it is.
                        int position = adapter.getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            listView.setSelection(position);
                        }
                    }
                });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter only holds the current filtered list, so the same filter is run
                // again on the full list to map the tapped position to a country. This relies on
                // the filter giving the same order as the list on screen.
                String key = searchEdit.getText().toString();
                String countryName = "" ;
                String countryNumber = "";
                if (key.length() > 0) {
                    List<CountryItem> filtered = countryIndexer.filterCountries(key, countries);
                    countryName = filtered.get(position).countryName;
                    countryNumber = filtered.get(position).countryNumber;
                }
                else {
                    countryName = countries.get(position).countryName;
                    countryNumber = countries.get(position).countryNumber;
                }

                Intent intentCountry = new Intent();
                intentCountry.putExtra("countryName", countryName);
                intentCountry.putExtra("countryNumber", countryNumber);
                // The caller gets the picked name and code as the extras countryName and
                // countryNumber, with RESULT_OK.
                setResult(RESULT_OK, intentCountry);

                finish();
            }
        });
    }

    /**
     * 判断点击的是EditView 还是 其他地方
     */
    public boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Gets the view's top-left corner in window coordinates, then builds its right and
            // bottom edges from its width and height.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds checks are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When nothing is focused or the focused view is not an EditText, the keyboard is left
        // alone.
        return false;
    }

    /**
     * 设置点击其他地方，软键盘隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check only runs when a touch begins, so one gesture hides it at most once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    // The window token comes from the focused view. This view cannot be null here,
                    // because shouldHideInput returns true only for a non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other touch actions go straight to the window, and reach onTouchEvent only if no view
        // consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        // Order matters: initView creates the adapter, indexer, comparator and pinyin helper that
        // loadCountries and the listeners use.
        initView();
        bindListeners();
        loadCountries();
    }
}
