/*
 * Lists plain strings and shows a check icon on the rows equal to the selected string. When
 * highlightSecond is set, the row at index 1 gets a different icon whatever its text. Each bind
 * stores the row's string as the view tag, and the adapter's onClick passes it to the listener.
 */
package com.garritia.lvdou.ui.adapter.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private List<String> items = new ArrayList<>();
    private Context context;
    /**
     * Only takes effect when the list has at least two items.
     */
    private boolean highlightSecond;
    /**
     * If this is null, equals never matches and no row is checked; a null item in the list would
     * throw instead.
     */
    private String selected;

    public StringAdapter(Context context, List<String> items, boolean highlightSecond, String selected) {
        this.context = context;
        this.items = items;
        this.highlightSecond = highlightSecond;
        this.selected = selected;
    }

    private OnStringClickListener listener;
    public void setOnItemClickListener(OnStringClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StringViewHolder mHolder = (StringViewHolder) holder;
        mHolder.bind(position);
    }

    @Override
    public void onClick(View v) {
        if(null != listener){
            String tag = (String) v.getTag();
            listener.onItemClick(v, tag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_textview_select, parent, false);
        v.setOnClickListener(this);
        return new StringViewHolder(v);
    }

    public interface OnStringClickListener{
        void onItemClick(View view, String map);
    }

    private class StringViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;

        private TextView textView;
        private ImageView checkIcon;

        public StringViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = itemView.findViewById(R.id.ll_container);
            textView = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }

        private void bind(int position) {
            textView.setText(items.get(position));
            itemView.setTag(items.get(position));
            // The icon is made visible again because the else branch hides it, and holders are
            // recycled.
            checkIcon.setVisibility(View.VISIBLE);
            // The early return means row 1 never gets the select icon, even when its text equals
            // selected. With items "a", "b", "c", highlightSecond true and selected "b", row 1
            // shows the question icon and no row is checked.
            if(highlightSecond && items.size() > 1 && position == 1) {
                checkIcon.setImageResource(R.drawable.icon_question);
                return;
            }
            if(items.get(position).equals(selected)){
                checkIcon.setImageResource(R.drawable.icon_select);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
