/*
 * Supplies a list view with a fixed set of city names built in the constructor, one row per name.
 * getView inflates the row layout only when no recycled view is offered, keeps its name TextView
 * in a holder stored as the view's tag, and then sets the name for the requested position.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;
import java.util.List;

public class CityNameAdapter extends BaseAdapter {
    private List<String> cities;
    private Context context;

    /**
     * Fills the list with eleven hard-coded names in display order, so positions 0 to 10 map
     * straight onto them; nothing here adds or removes entries later.
     */
    public CityNameAdapter(Context context) {
        this.context = context;
        cities = new ArrayList<>();
        cities.add("北京市");
        cities.add("上海市");
        cities.add("广州市");
        cities.add("深圳市");
        cities.add("武汉市");
        cities.add("天津市");
        cities.add("西安市");
        cities.add("南京市");
        cities.add("杭州市");
        cities.add("成都市");
        cities.add("重庆市");
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public String getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityNameViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choice_city_first_item, parent, false);
            holder = new CityNameViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityNameViewHolder) convertView.getTag();
        }
        // Runs for both fresh and recycled rows, so a reused view always shows the name for the
        // current position.
        holder.nameView.setText(cities.get(position));
        return convertView;
    }

    public static class CityNameViewHolder {
        TextView nameView;
    }
}
