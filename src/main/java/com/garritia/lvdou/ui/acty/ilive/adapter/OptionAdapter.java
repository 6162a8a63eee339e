/*
 * Lists whole-number options in a RecyclerView, one option_text per row. A tap on a row's text
 * reports the option value and its position to the listener.
 */
package com.garritia.lvdou.ui.acty.ilive.adapter;

import android.content.Context;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseListAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseLiveViewHolder;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;

import java.util.List;

/**
 * 连麦价格或时长的选项列表, 点击回调该项的数值
 */
public class OptionAdapter extends BaseListAdapter<Integer> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private LiveItemClickListener listener;

    public OptionAdapter(Context context, List<Integer> options, int layoutId) {
        super(context, options, layoutId);
    }

    public void setOnItemClickListener(LiveItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseLiveViewHolder holder, final int position) {
        // option and position are final so the click listener built for this bind reports them.
        // Binding the holder again replaces that listener with a new one.
        final Integer option = getItem(position);
        holder.setText(R.id.option_text, String.valueOf(option));
        holder.setOnClickListener(R.id.option_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, option, position);
                }
            }
        });
    }
}
