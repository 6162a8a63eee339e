/*
 * Shows a list of CityListBean entries as province rows and highlights each entry whose
 * province-selected flag is set. selectProvince rewrites that flag on every entry by comparing
 * province names, then redraws the whole list. Each bind stores a map holding the bean and its
 * adapter position as the row's view tag. The adapter itself is the click handler for every row:
 * it reads that tag back and passes it to the registered listener.
 */
package com.garritia.lvdou.ui.adapter.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.CityListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    /**
     * The initializer list is replaced by the constructor argument, so the adapter works on the
     * caller's own list object and sees any changes the caller makes to it.
     */
    private List<CityListBean> cities = new ArrayList<>();
    private Context context;

    public CityAdapter(Context context, List<CityListBean> cities){
        this.context = context;
        this.cities = cities;
    }

    /**
     * Every entry with the same province name as bean is flagged, so duplicates all light up:
     * entries P, Q, P with bean P become true, false, true. Equals is called on each list entry's
     * province, so a null province in the list throws.
     */
    public void selectProvince(CityListBean bean){
        for(CityListBean bean1: cities){
            if(bean1.getProvince().equals(bean.getProvince())){
               bean1.setProvinceIsSelect(true);
            } else {
                bean1.setProvinceIsSelect(false);
            }
        }
        // A full redraw is used because any number of rows may have changed state.
        notifyDataSetChanged();
    }

    /**
     * Stays null until setOnCityClickListener is called, and clicks before then are ignored.
     */
    private OnCityClickListener listener;
    public void setOnCityClickListener(OnCityClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProvinceViewHolder mHolder = (ProvinceViewHolder) holder;
        mHolder.bind(position);
    }

    @Override
    public void onClick(View v) {
        if(null != listener){
            // The map is the one built in bind, with keys "bean" and "position"; the position is
            // the one from the last bind, so it can be out of date if the list changes without a
            // notify.
            Map<String, Object> map = (Map<String, Object>) v.getTag();

            listener.onItemClick(v, map);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_province_list, parent, false);
        // One handler serves all rows; the row is identified only by the tag that bind sets.
        v.setOnClickListener(this);
        return new ProvinceViewHolder(v);
    }

    public interface OnCityClickListener{
        void onItemClick(View view, Map<String, Object> map);
    }

    private class ProvinceViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;

        private TextView provinceText;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = itemView.findViewById(R.id.ll_container);
            provinceText = itemView.findViewById(R.id.tv_name);
        }

        private void bind(int position) {
            provinceText.setText(cities.get(position).getProvince());
            if(cities.get(position).getProvinceIsSelect()){
                container.setBackgroundColor(context.getResources().getColor(R.color.blue_4));
            } else {
                container.setBackgroundColor(context.getResources().getColor(R.color.grey_10));
            }
            // A new map is built on every bind, so the tag always matches the row's current entry.
            Map<String, Object> map = new HashMap<>();
            map.put("bean", cities.get(position));
            map.put("position", position);
            itemView.setTag(map);
        }
    }
}
