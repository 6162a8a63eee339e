/*
 * Binds the sorted country list to list rows and finds the row where each first letter begins, for
 * the side bar. It holds a reference to whatever list it is given, and setCountries swaps that
 * list and refreshes the view. A row shows its section header only when it is the first row with
 * that sort letter.
 */
package com.garritia.lvdou.utils.countrysort;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    private List<CountryItem> countries;
    private Context context;
    public CountryAdapter(Context context, List<CountryItem>countries){
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never have to check for null.
        if(countries == null) {
            this.countries = new ArrayList<>();
        }
        else {
            this.countries = countries;
        }
    }

    /**
     * The list passed in is kept as it is, not copied, so the activity and the adapter can share
     * the same full list.
     */
    public void setCountries(List<CountryItem>countries){
        if(countries == null) {
            this.countries = new ArrayList<>();
        }
        else {
            this.countries = countries;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when the list is filtered.
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // The '*' section always maps to the top of the list.
        if (sectionIndex == '*') {
            return 0;
        } else {
            for (int i = 0; i < this.getCount(); i++) {
                // Linear scan that returns the first row whose upper-cased sort letter equals the
                // section character, or -1 if there is none.
                if (this.countries.get(i).sortKey.toUpperCase(Locale.CHINESE).charAt(0) == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the character code of the row's sort letter. For example, "B"
        // gives 66.
        return this.countries.get(position).sortKey.charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CountryItem c = this.countries.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated only when no recycled view is offered. Their child views are then
            // cached in a ViewHolder tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
            holder.sectionHeader = (TextView) convertView.findViewById(R.id.tx_section);
            holder.nameText = (TextView) convertView.findViewById(R.id.tx_title);
            holder.codeText = (TextView)convertView.findViewById(R.id.tx_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // Shows the header only on the first row of its letter. Example: for sort keys A, A, B,
        // rows 0 and 2 get headers and row 1 does not.
        if (position == getPositionForSection(section)) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText(c.sortKey);
        } else {
            holder.sectionHeader.setVisibility(View.GONE);
        }
        holder.nameText.setText(this.countries.get(position).countryName);
        holder.codeText.setText(this.countries.get(position).countryNumber);
        return convertView;
    }

    public static class ViewHolder {
        public TextView sectionHeader;
        public TextView nameText;
        public TextView codeText;
    }
}
