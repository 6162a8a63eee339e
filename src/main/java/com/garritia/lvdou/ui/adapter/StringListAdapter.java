/*
 * Shows a list of strings with a divider under every row except the last; tapping a row passes its
 * string to the OnItemClickListener2 set through setListener.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference from the constructor; a null list makes getItemCount throw.
     */
    private ArrayList<String> strings;
    /**
     * Must be set before a row is tapped, since the click handler calls it without a null check.
     */
    OnItemClickListener2 listener;

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        public void onItemClick(String str);
    }

    public StringListAdapter(Context context, ArrayList<String> strings) {
        this.context = context;
        this.strings = strings;
    }


    @Override
    public int getItemCount() {
        return strings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StringViewHolder) holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_string, parent, false);
        StringViewHolder holder = new StringViewHolder(view);
        return holder;
    }

    private class StringViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;
        private TextView divider;
        private LinearLayout itemLayout;

        public StringViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews(){
            textView = (TextView) itemView.findViewById(R.id.tv_str);
            divider = (TextView) itemView.findViewById(R.id.tv_divider);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.container);
        }

        private void bind(final int position){
            textView.setText(strings.get(position));
            // GONE removes the divider's space as well; with 4 strings, only rows 0 to 2 show a
            // divider.
            divider.setVisibility((position == (strings.size() - 1) ? View.GONE : View.VISIBLE));
            // A new listener is made on every bind. It captures the position but reads the list at
            // click time, so if the list changed without a rebind, the tap reports whatever string
            // is now at that index.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(strings.get(position));
                }
            });
        }
    }
}
