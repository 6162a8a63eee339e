/*
 * Keeps the panel's state in its visibility and in shownPosition; hidePanel resets shownPosition
 * to -1, so the next selectFilter for either tab opens the panel instead of closing it. Tab 0
 * content comes from the FilterData passed to setFilterData, which must be set before that tab can
 * open. Each opening builds new adapters and passes them the tab's current text. Every pick
 * updates the tab label and hides the panel before the listener runs.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.FilterData;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.ui.adapter.maintag.FilterTypeLeftAdapter;
import com.garritia.lvdou.ui.adapter.maintag.FilterTypeRightAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 问题列表的筛选栏：分类和排序两个标签，共用一个下拉面板。
 * 点标签只报告标签位置（OnFilterClickListener），面板由 selectFilter 打开，选中后关闭。
 * 分类有两种：mode 1 一列标签（OnCategoryClickListener），mode 0 左边大类、右边其子标签和“全部”（OnTypeClickListener）。
 */
public class QuestionFilterView extends LinearLayout implements View.OnClickListener {

    public LinearLayout llHeadLayout;
    private TextView categoryText;
    private TextView sortText;
    private LinearLayout panel;
    private RecyclerView leftList;
    private RecyclerView rightList;
    private LinearLayout sortPanel;
    /**
     * Kept in layout order, so an option's index here is the value sent to onSortClick.
     */
    private TextView[] sortOptions;

    private FilterData filterData;
    /**
     * Tab last asked for in selectFilter; hidePanel sets it back to -1.
     */
    private int shownPosition = -1;

    private OnFilterClickListener filterListener;
    private OnCategoryClickListener categoryListener;
    private OnTypeClickListener typeListener;
    private OnSortClickListener sortListener;

    public QuestionFilterView(Context context) {
        this(context, null);
    }

    public QuestionFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as parent attaches the layout here and returns this view, so
        // root and this are the same view.
        View root = LayoutInflater.from(context).inflate(R.layout.view_question_filter, this);
        llHeadLayout = (LinearLayout) root.findViewById(R.id.ll_head_layout);
        categoryText = (TextView) root.findViewById(R.id.tv_category);
        sortText = (TextView) root.findViewById(R.id.tv_category_sort);
        panel = (LinearLayout) root.findViewById(R.id.ll_filter_panel);
        leftList = (RecyclerView) root.findViewById(R.id.rv_filter_left);
        rightList = (RecyclerView) root.findViewById(R.id.rv_filter_right);
        sortPanel = (LinearLayout) root.findViewById(R.id.ll_sort_panel);
        sortOptions = new TextView[]{(TextView) root.findViewById(R.id.sort_option_0),
                (TextView) root.findViewById(R.id.sort_option_1), (TextView) root.findViewById(R.id.sort_option_2)};
        leftList.setLayoutManager(new LinearLayoutManager(context));
        rightList.setLayoutManager(new LinearLayoutManager(context));

        root.findViewById(R.id.ll_category).setOnClickListener(this);
        root.findViewById(R.id.ll_sort).setOnClickListener(this);
        for (TextView option : sortOptions) {
            option.setOnClickListener(this);
        }
        // The panel starts closed; only selectFilter shows it.
        panel.setVisibility(GONE);
    }

    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
    }

    /**
     * position 0 opens the categories (as mode says), 1 the sort options. Asking again for the
     * panel shown closes it.
     */
    public void selectFilter(int position, int mode) {
        // The panel closes only when it is visible and shows the tab asked for. Any other call
        // swaps in that tab's content and shows it.
        if (panel.getVisibility() == VISIBLE && shownPosition == position) {
            hidePanel();
            return;
        }
        shownPosition = position;
        if (position == 0) {
            // Without tag data, tab 0 has nothing to show, so the call returns and leaves the
            // panel's visibility as it was.
            if (filterData == null || filterData.getLawyertagList() == null || filterData.getLawyertagList().getLawTagList() == null) {
                return;
            }
            // Tab 0 hides the sort options. showTypes or showCategories then decides whether the
            // left list shows.
            sortPanel.setVisibility(GONE);
            rightList.setVisibility(VISIBLE);
            if (mode == 0) {
                showTypes(filterData.getLawyertagList().getLawTagList());
            } else {
                showCategories(filterData.getLawyertagList().getLawTagList());
            }
        } else {
            // Tab 1 shows only the fixed sort options, which need no data.
            leftList.setVisibility(GONE);
            rightList.setVisibility(GONE);
            sortPanel.setVisibility(VISIBLE);
        }
        panel.setVisibility(VISIBLE);
    }

    public void hidePanel() {
        panel.setVisibility(GONE);
        shownPosition = -1;
    }

    /**
     * Mode 1 shows a single right-hand list of top-level tags with the left list hidden. A pick
     * puts the tag's name on the tab before reporting it.
     */
    private void showCategories(List<LawyerTag> tags) {
        leftList.setVisibility(GONE);
        // A new adapter is built on each opening and given the tab's current text and "全部".
        FilterTypeRightAdapter adapter = new FilterTypeRightAdapter(getContext(), tags, categoryText.getText().toString(), "全部");
        adapter.setOnItemClickListener(new FilterTypeRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag tag) {
                categoryText.setText(tag.getTagName());
                hidePanel();
                if (categoryListener != null) categoryListener.onCategoryClick(tag);
            }
        });
        rightList.setAdapter(adapter);
    }

    /**
     * Mode 0 puts the types in the left list and the children of the selected type in the right
     * list. Clicking a type marks it and rebuilds the right list.
     */
    private void showTypes(final List<LawyerTag> tags) {
        leftList.setVisibility(VISIBLE);
        final FilterTypeLeftAdapter leftAdapter = new FilterTypeLeftAdapter(getContext(), tags);
        leftAdapter.setOnItemClickListener(new FilterTypeLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Map<String, Object> map) {
                // The left adapter reports a click as a map whose "position" entry holds the index
                // and whose "bean" entry holds the tag.
                leftAdapter.setSelected((Integer) map.get("position"));
                showChildTypes((LawyerTag) map.get("bean"));
            }
        });
        leftList.setAdapter(leftAdapter);
        LawyerTag selected = null;
        // If several tags are flagged, the last one wins; if none is, the first type is selected.
        // For example, tags [A, B] with neither flagged open with A marked and A's children shown.
        // An empty list shows no children.
        for (LawyerTag tag : tags) {
            if (tag.getIsSelect()) selected = tag;
        }
        if (selected == null && tags.size() > 0) {
            leftAdapter.setSelected(0);
            selected = tags.get(0);
        }
        if (selected != null) showChildTypes(selected);
    }

    /** The child tags of a type, after a "全部" that stands for the type itself. */
    private void showChildTypes(final LawyerTag parent) {
        List<LawyerTag> children = new ArrayList<>();
        // "全部" is a made-up tag carrying the parent's id, so picking it reports the whole type to
        // onTypeClick.
        LawyerTag all = new LawyerTag();
        all.setTagName("全部");
        all.setTagId(parent.getTagId());
        children.add(all);
        if (parent.getChildLawTag() != null) children.addAll(parent.getChildLawTag());
        FilterTypeRightAdapter adapter = new FilterTypeRightAdapter(getContext(), children, categoryText.getText().toString(), parent.getTagName());
        adapter.setOnItemClickListener(new FilterTypeRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, LawyerTag tag) {
                // For "全部", the tab shows the parent type's name instead. Picking 全部 under a type
                // named X labels the tab X, while onTypeClick gets the made-up tag with X's id.
                categoryText.setText(tag.getTagName().equals("全部") ? parent.getTagName() : tag.getTagName());
                hidePanel();
                if (typeListener != null) typeListener.onTypeClick(tag);
            }
        });
        rightList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_category:
                // Tab clicks open nothing here; the owner must call selectFilter with the reported
                // position.
                if (filterListener != null) filterListener.onFilterClick(0);
                break;
            case R.id.ll_sort:
                if (filterListener != null) filterListener.onFilterClick(1);
                break;
            case R.id.sort_option_0:
            case R.id.sort_option_1:
            case R.id.sort_option_2:
                // The clicked view is matched by identity to find its index, which becomes the
                // sort value: the third option reports 2.
                for (int i = 0; i < sortOptions.length; i++) {
                    if (sortOptions[i] == v) {
                        sortText.setText(sortOptions[i].getText());
                        hidePanel();
                        if (sortListener != null) sortListener.onSortClick(i);
                    }
                }
                break;
        }
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.filterListener = listener;
    }

    public void setOnItemCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryListener = listener;
    }

    public void setOnItemTypeClickListener(OnTypeClickListener listener) {
        this.typeListener = listener;
    }

    public void setOnItemSortClickListener(OnSortClickListener listener) {
        this.sortListener = listener;
    }

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(LawyerTag lawyerTag);
    }

    public interface OnTypeClickListener {
        void onTypeClick(LawyerTag lawyerTag);
    }

    public interface OnSortClickListener {
        void onSortClick(int sort);
    }
}
