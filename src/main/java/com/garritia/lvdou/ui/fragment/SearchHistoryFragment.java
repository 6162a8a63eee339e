/*
 * Shows the saved search terms as clickable tags in a flow layout and wires the host activity's
 * search box and cancel button. initView reads the stored history, fills historyTags, and shows
 * the history area only when the first stored term is not empty. Tapping a tag or pressing Enter
 * saves the term and moves to results: a tag goes through the host's showSearchResultFragment,
 * while Enter swaps in a cached SearchResultFragment. The clear button wipes both the stored
 * history and the shown tags. The host must be a SearchActy holding the views this code looks up.
 */
package com.garritia.lvdou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.fragment.BaseFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.utils.SearchHistoryUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史Fragment
 */
public class SearchHistoryFragment extends BaseFragment implements View.OnClickListener {
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageView clearButton;
    private LinearLayout emptyLayout;
    private LinearLayout historyLayout;
    private TagFlowLayout tagLayout;
    private List<String> historyList = new ArrayList<>();
    /**
     * Stored terms joined with commas, e.g. entries a and b give a,b.
     */
    private String historyText = "";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    protected void initView(View view) {
        // Clears the tags first so a re-created view doesn't show each term twice.
        historyTags.clear();
        historyLayout = (LinearLayout)getView().findViewById(R.id.layout_search_history);
        titleText = (TextView)getView().findViewById(R.id.tv_hot_search);
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_search_history);
        clearButton = (ImageView) getView().findViewById(R.id.iv_clear_search_history);

        emptyLayout = (LinearLayout)getView().findViewById(R.id.layout_empty_search);
        tagLayout = (TagFlowLayout)getView().findViewById(R.id.id_flowlayout);
        // Each pass re-reads the history through SearchHistoryUtils and adds one term after a
        // comma; the first term starts the text.
        for(int i = 0;i < SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList).size();i++){
            historyText = i == 0 ? SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList).get(i) : historyText + "," + SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList).get(i);
        }
        historyTags.addAll(SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList));
        // A history holding one empty string counts as no history, so no blank tag is shown.
        if(historyTags.size() == 1 && TextUtils.isEmpty(historyTags.get(0))){
            historyTags.clear();
        }
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Each tag is a TextView inflated with attachToRoot false so the flow layout can add it,
        // showing its term.
        tagLayout.setAdapter(new TagAdapter<String>(historyTags) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv= (TextView) inflater.inflate(R.layout.item_search_history_tag,
                        tagLayout, false);
                tv.setText(t);
                return tv;
            }

        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ((EditText)getActivity().findViewById(R.id.et_search)).setText(historyTags.get(position));
                ((EditText)getActivity().findViewById(R.id.et_search)).setSelection(historyTags.get(position).length());
                // After the search box gets the tag text with the cursor at its end, the keyboard
                // is hidden if the input service exists. The term is then saved and the host
                // switches to results.
                if((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                SearchHistoryUtils.saveSearchHistory(getActivity(),"search_history",historyTags.get(position));
                ((SearchActy)getActivity()).showSearchResultFragment();
                return true;
            }
        });
        // The history area, clear button and title are only switched on here; with no usable
        // history the layout keeps its initial look.
        if(SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList) != null && SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList).size() > 0 && !SearchHistoryUtils.initSearchHistory(getActivity(),"search_history",historyList).get(0).equals("")){
            titleText.setText("搜索历史");
            historyLayout.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // The host's cancel button goes to onClick, which finishes the activity.
        getActivity().findViewById(R.id.layout_search_cancle).setOnClickListener(this);
        getActivity().findViewById(R.id.et_search).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so one press does not search again on
                // key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    SearchHistoryUtils.saveSearchHistory(getActivity(),"search_history",((EditText)getActivity().findViewById(R.id.et_search)).getText().toString());
                    // The same cached SearchResultFragment is reused for each search through
                    // getSearchResultFragment.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_search,getSearchResultFragment()).commit();
                    // Returning false lets the search box still handle the key itself.
                    return false;
                }
                return false;
            }
        });
        bindListeners();
    }
    private SearchResultFragment resultFragment;
    /**
     * Creates the results fragment on first use and returns that instance afterwards.
     */
    public SearchResultFragment getSearchResultFragment() {
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }
        return resultFragment;
    }
    /**
     * Sends taps on the clear button and on the host's search box to onClick; the search box has
     * no case there, so its taps do nothing here.
     */
    public void bindListeners(){
        clearButton.setOnClickListener(this);
        getActivity().findViewById(R.id.et_search).setOnClickListener(this);
    }
    /**
     * Terms shown as tags, shared by the tag adapter, the tag click handler and the clear action.
     */
    private List<String> historyTags = new ArrayList<>();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_clear_search_history:
                // Clears the shown tags and the stored history, then sets a new adapter over the
                // now empty list so the flow layout redraws with no tags.
                historyTags.clear();
                SearchHistoryUtils.deleteSearchHistory(getActivity(),"search_history");
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                tagLayout.setAdapter(new TagAdapter<String>(historyTags) {
                    @Override
                    public View getView(FlowLayout parent, int position, String t) {
                        TextView tv= (TextView) inflater.inflate(R.layout.item_search_history_tag,
                                tagLayout, false);
                        tv.setText(t);
                        return tv;
                    }

                });
                titleText.setText("暂无相关搜索历史");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.layout_search_cancle:
                if(getActivity() != null)
                    getActivity().finish();
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
