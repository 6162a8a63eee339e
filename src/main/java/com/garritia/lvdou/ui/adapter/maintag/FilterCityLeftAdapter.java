/*
 * Lists provinces as the left column of a city filter and lets one of them be highlighted. Each
 * bind stores a map holding the CityListBean under "bean" and its position under "position" as the
 * view tag. The shared onClick hands that map to the listener. setSelectedEntity flags the
 * matching province and rebinds.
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
import com.garritia.lvdou.bean.CityListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterCityLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private List<CityListBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public FilterCityLeftAdapter(Context context, List<CityListBean> list) {
        this.context = context;
        // Kept as passed; its beans are the ones whose province flag setSelectedEntity changes.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterLeftHolder)holder).bindView(position);
    }

    @Override
    public void onClick(View v) {
        // The view tag is cast to Map without a check; it is the map set in bindView.
        if (listener != null){
            //需要在此强转一下
            listener.onItemClick(v, (Map<String, Object>) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_left, parent, false);
        view.setOnClickListener(this);
        return new FilterLeftHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener =listener;
    }

    /**
     * Single-select by province name: the match is flagged and every other bean cleared. Names
     * must be non-null for equals, and two beans with the same province would both be flagged.
     */
    public void setSelectedEntity(CityListBean cityListBean){
        for (CityListBean bean: list) {
            if(bean.getProvince().equals(cityListBean.getProvince())){
                bean.setProvinceIsSelect(true);
            }else{
                bean.setProvinceIsSelect(false);
            }
        }

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Map<String, Object> map);
    }

    private class FilterLeftHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private LinearLayout llRootView;

        public FilterLeftHolder(View itemView) {
            super(itemView);

            initView();
        }

        private void bindView(int position) {
            tvTitle.setText(list.get(position).getProvince());
            // White marks the selected province and page_back_bg the rest; both branches set a
            // colour, for recycled rows.
            if(list.get(position).getProvinceIsSelect()){
                llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }else{
                llRootView.setBackgroundColor(context.getResources().getColor(R.color.page_back_bg));
            }

            Map map = new HashMap();
            map.put("bean", list.get(position));
            // The position is captured at bind time, so it holds only until the list changes and
            // rows are rebound.
            map.put("position", position);
            itemView.setTag(map);
        }

        private void initView() {
            llRootView = (LinearLayout) itemView.findViewById(R.id.ll_root_view);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
