/*
 * Shows LawyerTag names in rows that use the province-list layout and highlights rows whose
 * isSelect flag is set. Selection is by position: selectPosition sets the flag at one index,
 * clears all the others, and redraws. Each bind tags its row with a map of the tag and its
 * position, and the adapter's onClick passes that map to the listener.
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
import com.garritia.lvdou.bean.LawyerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleTagAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<LawyerTag> tags = new ArrayList<>();
    private Context context;

    public SingleTagAdapter(Context context, List<LawyerTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * Only indices from 0 to size minus 1 are visited, so an out-of-range position such as -1
     * throws nothing and simply clears every flag.
     */
    public void selectPosition(int position) {
        for (int i = 0; i < tags.size(); i++) {
            LawyerTag bean = tags.get(i);
            if (i != position) {
                bean.setIsSelect(false);
            } else {
                bean.setIsSelect(true);
            }
        }
        // The whole list is redrawn because the previously selected row and the new one can be
        // anywhere.
        notifyDataSetChanged();
    }

    private OnTagMapClickListener listener;

    public void setOnItemClickListener(OnTagMapClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagMapViewHolder mHolder = (TagMapViewHolder) holder;
        mHolder.bind(position);
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            // The map comes from bind; "position" holds a boxed Integer taken at bind time.
            Map<String, Object> map = (Map<String, Object>) v.getTag();

            listener.onItemClick(v, map);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses item_province_list, so bind depends on that layout providing ll_container
        // and tv_name.
        View v = LayoutInflater.from(context).inflate(R.layout.item_province_list, parent, false);
        v.setOnClickListener(this);
        return new TagMapViewHolder(v);
    }

    public interface OnTagMapClickListener {
        void onItemClick(View view, Map<String, Object> map);
    }

    private class TagMapViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;

        private TextView nameText;

        public TagMapViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = itemView.findViewById(R.id.ll_container);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        private void bind(int position) {
            nameText.setText(tags.get(position).getTagName());
            if (tags.get(position).getIsSelect()) {
                container.setBackgroundColor(context.getResources().getColor(R.color.blue_4));
            } else {
                container.setBackgroundColor(context.getResources().getColor(R.color.grey_10));
            }
            // A new map per bind keeps the tag's bean and position in step with the row's current
            // entry.
            Map<String, Object> map = new HashMap<>();
            map.put("bean", tags.get(position));
            map.put("position", position);
            itemView.setTag(map);
        }
    }
}
