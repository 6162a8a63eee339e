/*
 * Feeds a ListView city picker with three row kinds: position 0 shows the location status,
 * position 1 a grid of hot cities, and every later position one city with a letter header where
 * the index letter changes. The constructor inserts two placeholder City entries at the front of
 * the caller's list, changing that list, and builds letterIndex from each index letter to its
 * first position, which indexOfLetter reads for jumps. setLocationState updates the status row and
 * refreshes it, and the listener receives city selections and retry requests.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.City;
import com.garritia.lvdou.util.IndexUtils;
import com.garritia.lvdou.view.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * typeCount=3<br/>
 * type0: 定位<br/>
 * type1: 热点城市<br/>
 * type2: 城市列表<br/>
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<City> cities;
    /**
     * Maps each index letter to the first position where it appears; built once, so later changes
     * to the list are not reflected.
     */
    private HashMap<String, Integer> letterIndex;
    private String[] sectionLetters;
    /**
     * Location states: 111 is locating, 666 is failed, and 888 is located, with pendingStatus
     * holding the text shown and selected.
     */
    private int locationState = 111;
    private String pendingStatus;
    private OnCitySelectListener listener;

    public static class CityViewHolder {
        TextView letter;
        TextView name;
    }

    public interface OnCitySelectListener {
        void onCitySelected(String city);

        void onRetryLocation();
    }

    /**
     * Returns -1 for a letter that starts no section, so callers must check before scrolling.
     */
    public int indexOfLetter(String letter) {
        Integer index = letterIndex.get(letter);
        return (index == null) ? -1 : index;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Clamps every position from 2 up to type 2: position 0 gives 0, 1 gives 1, 7 gives 2.
        position = (position >= 2) ? 2 : position;
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // The status and hot-city rows are inflated fresh on each call and ignore
                // convertView, so their text and listeners are rebuilt every time.
                convertView = inflater.inflate(R.layout.item_location_state, parent, false);
                ViewGroup state = (ViewGroup) convertView.findViewById(R.id.state_container);
                TextView stateText = (TextView) convertView.findViewById(R.id.state_text);

                // Any state code other than these three leaves the layout's default text.
                switch (locationState) {
                    case 888:
                        stateText.setText(pendingStatus);
                        break;
                    case 666:
                        stateText.setText("定位失败");
                        break;
                    case 111:
                        stateText.setText("正在定位");
                        break;
                }

                state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping while state is 111 (locating) does nothing; failed triggers a
                        // retry and located selects the shown text.
                        if (locationState == 666) {
                            if (listener != null) {
                                listener.onRetryLocation();
                            }
                        } else if (locationState == 888) {
                            if (listener != null) {
                                listener.onCitySelected(pendingStatus);
                            }

                        }
                    }
                });
                break;
            case 1:
                convertView = inflater.inflate(R.layout.item_city_hot, parent, false);
                WrapHeightGridView gridView = (WrapHeightGridView) convertView.findViewById(R.id.city_gv);
                // The hot-city grid gets its items from CityNameAdapter, not from the cities list.
                final CityNameAdapter cityAdapter = new CityNameAdapter(context);
                gridView.setAdapter(cityAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (listener != null) {

                            listener.onCitySelected(cityAdapter.getItem(i));
                        }
                    }
                });
                break;
            case 2:
                CityViewHolder holder;
                // Only city rows reuse convertView; with three view types declared, a recycled
                // view passed here always came from this layout and carries a CityViewHolder tag.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_city, parent, false);
                    holder = new CityViewHolder();
                    holder.letter = (TextView) convertView.findViewById(R.id.letter_tv);
                    holder.name = (TextView) convertView.findViewById(R.id.city_name);
                    convertView.setTag(holder);
                } else {
                    holder = (CityViewHolder) convertView.getTag();
                }
                if (position >= 1) {
                    final String name = (cities.get(position)).getName();
                    holder.name.setText(name);
                    String currentChar = IndexUtils.getIndexLetter(cities.get(position).getPinyin());
                    // The header shows only when this row's letter differs from the previous
                    // row's; for position 2 the previous row is the hot-city placeholder.
                    String previousChar = position >= 1 ? IndexUtils.getIndexLetter(cities.get(position - 1).getPinyin()) : "";
                    if (!TextUtils.equals(currentChar, previousChar)) {
                        // Visibility is set on both paths because a recycled row may have had its
                        // header hidden or shown.
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentChar);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }
                    // The name is captured in a final local so each click listener reports its own
                    // row's city.
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCitySelected(name);
                            }
                        }
                    });
                }
                break;
        }
        return convertView;
    }

    public void setListener(OnCitySelectListener listener) {
        this.listener = listener;
    }

    public void setLocationState(int state, String loc) {
        this.locationState = state;
        pendingStatus = loc;
        // Redraws the list so the status row reads the new state and text.
        notifyDataSetChanged();
    }

    public CityListAdapter(Context context, List<City> cityList) {
        this.context = context;
        // cities is the same list object that receives the two placeholders below, so getCount
        // includes them: 10 cities give 12 rows.
        cities = cityList;
        inflater = LayoutInflater.from(context);
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        City c = new City("定位", "0");
        cityList.add(0, c);
        City c1 = new City("热门", "1");
        cityList.add(1, c1);
        int count = cityList.size();
        letterIndex = new HashMap<>();
        // One slot per row; slots stay null except where a new letter begins.
        sectionLetters = new String[count];
        for (int i = 0; i < count; i++) {
            String currentChar = IndexUtils.getIndexLetter(cityList.get(i).getPinyin());
            String previousChar = i >= 1 ? IndexUtils.getIndexLetter(cityList.get(i - 1).getPinyin()) : "";
            // For example, letters A, A, B at positions 2, 3, 4 store A→2 and B→4, and set
            // sectionLetters[2] and [4].
            if (!TextUtils.equals(currentChar, previousChar)) {
                letterIndex.put(currentChar, i);
                sectionLetters[i] = currentChar;
            }
        }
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
        // Row position is used as the id, so ids are not stable across data changes.
        return position;
    }
}
