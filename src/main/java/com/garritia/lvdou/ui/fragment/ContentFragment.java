/*
 * Builds a tabbed content screen whose tabs come from a tag list fetched from the server, plus a
 * 4-column grid of the same tags that opens over a mask. requestLawyerTag fetches the tags and
 * puts a "全部" entry in front in both tabNames and lawyerTagList, which keeps their indexes
 * aligned. It then adds the tabs, creates one ContentTabItemFragment per tab through
 * initViewPager, and builds the grid adapter. Selecting a tab passes its text to the grid adapter.
 * Clicking a grid entry selects the tab at the same index and toggles the panel. Pull-to-refresh
 * only fetches the tags again while the pager has no adapter.
 */
package com.garritia.lvdou.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.BaseFragment;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.adapter.ContentBelowViewAdapter;
import com.garritia.lvdou.ui.adapter.ContentTabFragAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * tabNames, tabFragments and lawyerTagList line up by index: entry i of each belongs to tab i,
     * and the grid click handler relies on this when it calls getTabAt(i).
     */
    ArrayList<String> tabNames = new ArrayList<>();
    List<Fragment> tabFragments = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshWidget;

    private RecyclerView recyclerView;
    private ImageView arrow_iv;
    private View view_mask_bg;
    private LinearLayout ll_content_list_view;
    private ContentBelowViewAdapter adapter;

    /**
     * When at least one tag loads, index 0 is the "全部" entry created locally, and it starts out
     * selected.
     */
    private ArrayList<LawyerTag> lawyerTagList = new ArrayList<>();


    /**
     * Each tab fragment gets a "tagName" argument: an empty string for the "全部" tab, otherwise the
     * tab's own name.
     */
    private void initViewPager() {
        for (int i = 0; i < tabNames.size(); i++) {
            ContentTabItemFragment fragment = new ContentTabItemFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("tagName", tabNames.get(i).equals("全部")?"":tabNames.get(i));
            fragment.setArguments(bundle);
            tabFragments.add(fragment);
        }

        ContentTabFragAdapter contentTabFragAdapter = new ContentTabFragAdapter(getChildFragmentManager(), tabFragments, tabNames);
        // The pager adapter is set only once; from then on onRefresh stops asking for the tags
        // again.
        if(mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(contentTabFragAdapter);
        }
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(contentTabFragAdapter); //给Tabs设置适配器
        // On each tab change, the grid adapter gets a new LawyerTag that carries only the tab's
        // text, not an entry taken from lawyerTagList.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LawyerTag lawyerTag = new LawyerTag();
                lawyerTag.setTagName(tab.getText().toString());
                adapter.setSelectedEntity(lawyerTag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }



    /**
     * tabNames is cleared before every request; the tabs, fragments and grid entries are added in
     * onResponse.
     */
    private void requestLawyerTag() {
        tabNames.clear();
        HashMap<String, String> map = new HashMap<>();
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CONTENT_TAG_LIST, map, new ResultCallback<com.garritia.lvdou.bean.AbsResponse<LawyertagList>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(getActivity(), "获取内容页标签失败");
                mSwipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onResponse(com.garritia.lvdou.bean.AbsResponse<LawyertagList> response) {
                if ((response != null && response.isSuccess()) && (response.getData() != null && response.getData().getLawTagList() != null)) {
                    // Example: when the server returns tags A and B, tabNames becomes
                    // ["全部","A","B"] and lawyerTagList follows the same order. When the list is
                    // empty, no "全部" entry is added, so no tabs or tab fragments are created.
                    if (response.getData().getLawTagList().size() > 0) {
                        LawyerTag lawyerTag0 = new LawyerTag();
                        lawyerTag0.setTagName("全部");
                        lawyerTagList.add(lawyerTag0);
                        lawyerTagList.addAll(response.getData().getLawTagList());
                        tabNames.add(0, "全部");
                        for (int i=0; i<response.getData().getLawTagList().size(); i++) {
                            tabNames.add(response.getData().getLawTagList().get(i).getTagName());
                        }
                        lawyerTagList.get(0).setIsSelect(true);
                    }

                    for (int i=0; i<tabNames.size(); i++) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(tabNames.get(i)));
                    }

                    // Runs after the tabs are filled, so each name in tabNames already has a tab
                    // when its fragments are built.
                    initViewPager();

                    adapter = new ContentBelowViewAdapter(getActivity(), lawyerTagList);
                    recyclerView.setAdapter(adapter);

                    adapter.setOnItemClickListener(new ContentBelowViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, LawyerTag param) {
                            adapter.setSelectedEntity(param);
                            // Finds the grid entry's index by comparing tag names, selects the tab
                            // at that index (which also fires onTabSelected) and toggles the
                            // panel, which is open at that moment, so it closes.
                            for (int i=0; i<lawyerTagList.size(); i++) {
                                if (lawyerTagList.get(i).getTagName().equals(param.getTagName())) {
                                    mTabLayout.getTabAt(i).select();
                                    switchBelowView();
                                }
                            }

                        }
                    });

                } else {
                    ToastUtils.show(getActivity(), "获取内容页标签失败");
                }
                // The spinner stops after any response, whether or not it succeeded.
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
    }
    /**
     * Uses the panel's current visibility to decide which way to go, switches the mask and the
     * panel together, and swaps the arrow icon to match.
     */
    private void switchBelowView() {
        if (ll_content_list_view.getVisibility() == View.VISIBLE) {//打开-->关闭
            view_mask_bg.setVisibility(View.GONE);
            ll_content_list_view.setVisibility(View.GONE);
            arrow_iv.setImageResource(R.drawable.content_arrow_on);
        } else {
            view_mask_bg.setVisibility(View.VISIBLE);
            ll_content_list_view.setVisibility(View.VISIBLE);
            arrow_iv.setImageResource(R.drawable.content_arrow_off);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_content;
    }

    @Override
    protected void initView2(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        arrow_iv = (ImageView) view.findViewById(R.id.arrow_iv);
        mTabLayout.setBackgroundResource(R.color.white);
        arrow_iv.setBackgroundResource(R.color.white);
        arrow_iv.setOnClickListener(this);
        view_mask_bg = view.findViewById(R.id.view_mask_bg);
        view_mask_bg.setOnClickListener(this);
        ll_content_list_view = (LinearLayout) view.findViewById(R.id.ll_content_list_view);
        // The panel and its mask start out closed.
        view_mask_bg.setVisibility(View.GONE);
        ll_content_list_view.setVisibility(View.GONE);

        mSwipeRefreshWidget = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        mSwipeRefreshWidget.setColorSchemeColors(getResources().getColor(R.color.app_base));

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The tag grid has 4 columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        requestLawyerTag();
    }

    @Override
    public void onClick(View v) {
        // The arrow and the mask both toggle the panel, so tapping the mask while the panel is
        // open closes it.
        switch (v.getId()) {
            case R.id.arrow_iv:
            case R.id.view_mask_bg:
                switchBelowView();
                break;
        }
    }


    /**
     * On hide, every tab fragment is marked as not visible to the user; nothing is changed when
     * the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            for (Fragment fragment : tabFragments) {
                fragment.setUserVisibleHint(false);
            }
        }
    }

    /**
     * Key events go only to the first tab fragment; tabFragments must not be empty here, or get(0)
     * throws IndexOutOfBoundsException.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (tabFragments.get(0) instanceof ContentTabItemFragment) {
            ((ContentTabItemFragment) tabFragments.get(0)).onKeyDown(keyCode, event);
        }
    }

    /**
     * Once tags have loaded and the pager has an adapter, a pull only stops the spinner; before
     * that, it retries the tag request.
     */
    @Override
    public void onRefresh() {
        if (mViewPager.getAdapter() != null) {
            mSwipeRefreshWidget.setRefreshing(false);
        } else {
            requestLawyerTag();
        }
    }
}
