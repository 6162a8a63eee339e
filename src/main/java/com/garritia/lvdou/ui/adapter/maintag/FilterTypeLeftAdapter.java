/*
 * Shows LawyerTag entries as left-column rows with the tag name on a white background when
 * selected and page_back_bg otherwise. Selection lives in each LawyerTag's isSelect flag.
 * setSelected rewrites those flags and then rebinds every row. Each bind tags the row with a map
 * holding the bean and its position, and onClick hands that map to the listener. The position from
 * that map is the index setSelected expects to highlight that row.
 */
package com.garritia.lvdou.ui.adapter.maintag;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//筛选弹框内左侧Types
public class FilterTypeLeftAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Held by reference, so setSelected changes the selection flags on the very LawyerTag objects
     * the caller passed in.
     */
    private List<LawyerTag> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public FilterTypeLeftAdapter(Context context, List<LawyerTag> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterLeftHolder filterLeftHolder = (FilterLeftHolder) holder;
        filterLeftHolder.bindView(position);
    }

    @Override
    public void onClick(View v) {
        //item 点击事件
        if (listener != null) {
            // Unchecked cast; the tag is the HashMap built in bindView with keys "bean" and
            // "position".
            listener.onItemClick(v, (Map<String, Object>) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_left, parent, false);
        view.setOnClickListener(this);
        return new FilterLeftHolder(view);
    }

    private class FilterLeftHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private LinearLayout llRootView;

        public FilterLeftHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position) {
            tvTitle.setText(list.get(position).getTagName());
            if(list.get(position).getIsSelect()) {
                // getColor(int) on Resources is deprecated on newer Android versions but still
                // returns the colour.
                llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }else {
                llRootView.setBackgroundColor(context.getResources().getColor(R.color.page_back_bg));
            }
            // A new map on each bind means a recycled row never reports the position of the row it
            // showed before.
            Map<String, Object> map = new HashMap<>();
            map.put("bean", list.get(position));
            // Autoboxed to Integer, so listeners must read this key as an Integer.
            map.put("position", position);
            itemView.setTag(map);
        }

        //初始化视图
        private void initView() {
            llRootView = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //设置选中操作
    public void setSelected(int postalPostion) {
        // Example: with four items, setSelected(2) sets items 0, 1 and 3 false and item 2 true; an
        // index outside the list, such as -1 or 4, clears every item.
        for(int i = 0; i < list.size(); i++) {
            if(i != postalPostion) {
                list.get(i).setIsSelect(false);
            }else {
                list.get(i).setIsSelect(true);
            }
        }
        // A full rebind is needed because both the old and the new selected rows change
        // background.
        this.notifyDataSetChanged();
    }

    //点击事件的接口
    public interface OnItemClickListener {
        /**
         * The map carries "bean" as the row's LawyerTag and "position" as its Integer index at
         * bind time.
         */
        void onItemClick(View view, Map<String, Object> map);
    }

}
