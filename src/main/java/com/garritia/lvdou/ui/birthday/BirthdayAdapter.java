/*
 * Lists BirthdayBean entries as single-choice tiles: a selected entry gets a yellow background and
 * white text, others get a line-coloured background and grey text. selectBirthday moves the
 * selection by comparing content strings and then redraws the whole list. Taps are passed to the
 * listener set through setListener.
 */
package com.garritia.lvdou.ui.birthday;

import android.app.Activity;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.BirthdayBean;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseListAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseLiveViewHolder;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;

import java.util.List;

public class BirthdayAdapter extends BaseListAdapter<BirthdayBean> {

    private LiveItemClickListener listener;

    public BirthdayAdapter(Activity activity, List<BirthdayBean> data, int layoutId) {
        super(activity, data, layoutId);
    }

    /**
     * Every entry whose content equals bean's content becomes selected and all others are cleared,
     * so duplicate contents end up selected together.
     */
    public void selectBirthday(BirthdayBean bean) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getContent().equals(bean.getContent()))
                getData().get(i).setSelect(true);
            else getData().get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    public void setListener(LiveItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseLiveViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final BirthdayBean birthday = getItem(position);
        // Both branches set background and text colour, so a recycled row never keeps the previous
        // entry's highlight.
        if (birthday.isSelect()) {
            holder.setBackgroundColor(R.id.cl_content, context.getResources().getColor(R.color.yellow_word));
            holder.setTextColorRes(R.id.tv_content, R.color.white);

        } else {
            holder.setBackgroundColor(R.id.cl_content, context.getResources().getColor(R.color.xiantiao_color));
            holder.setTextColorRes(R.id.tv_content, R.color.smoke_gray);
        }

        holder.setText(R.id.tv_content, birthday.getContent());

        // The listener is only assigned by setListener and must be set before any tile is tapped.
        holder.setOnClickListener(R.id.cl_content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,birthday,position);
            }
        });

    }
}
