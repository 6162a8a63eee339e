package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.City;

import java.util.List;

/**
 * List of cities; each row shows only the city name.
 */
public class CityAdapter extends BaseAdapter {
    private List<City> cities;
    private Context context;

    public CityAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * The first list given, when none is held yet, is adopted by reference. Later calls with a
     * different list copy the items into the held list, so later edits to that argument are not
     * seen; passing the held list itself only refreshes the view. Once a list is held,
     * a null argument makes addAll throw.
     */
    public void setCities(List<City> cities) {
        if(this.cities == null)
            this.cities = cities;
        else if(this.cities != cities){
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.choice_city_item, parent, false);
            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.child_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(position).getName());
        return convertView;
    }

    public static class CityViewHolder {
        TextView nameView;
    }
}
