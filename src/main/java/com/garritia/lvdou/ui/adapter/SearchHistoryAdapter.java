/*
 * Lists saved search terms as text rows and reports which term was tapped. The adapter itself is
 * the click listener of every row: bindView stores each row's term as the view tag, and onClick
 * reads that tag back and passes it to the registered listener.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<String> dataList = new ArrayList<>();

    /**
     * Keeps the caller's list object rather than a copy, so changes to it appear once the caller
     * notifies the adapter.
     */
    public SearchHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        dataList = list;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchHistoryViewHolder) holder).bindView(position, dataList.get(position));
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_history_item, parent, false);
        // One shared listener serves all rows; the tapped term comes from the view tag, not from
        // the position.
        view.setOnClickListener(this);
        return new SearchHistoryViewHolder(view);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    private class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView historyTV;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            initView();
        }
        private void initView() {
            historyTV = (TextView) itemView.findViewById(R.id.search_history_text);
        }

        public void bindView(int position, String text) {
            historyTV.setText(text);
            // The tag is reset on each bind so a recycled row reports the term it now shows.
            itemView.setTag(text);
        }
    }

}
