/*
 * Binds a list of selectable text tags. Selected tags get a highlight background with white text,
 * and the rest get a neutral background with black text. A tap is only forwarded to the listener
 * stored by setSetRecyclerItemListener. The highlight changes only when a caller passes the chosen
 * item to setIsSelect, which updates the flags and redraws the list.
 */
package com.garritia.lvdou.ui.adapter.dialog;

import android.app.Activity;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.BirthdayBean;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.CommonAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.RecyclerOnItemClickListener;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.ViewHolder;

import java.util.List;

public class LoginSuccessDialogAdapter extends CommonAdapter<BirthdayBean> {
    private RecyclerOnItemClickListener setRecyclerItemListener;

    public LoginSuccessDialogAdapter(Activity context, List<BirthdayBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final BirthdayBean birthdayBean = getItem(position);
        if(birthdayBean.isSelect()) {
            holder.setBackgroundColor(R.id.ll_sale,context.getResources().getColor(R.color.post_qus_text));
            holder.setTextColorRes(R.id.tv_tag,R.color.white);
        }else {
            holder.setBackgroundColor(R.id.ll_sale,context.getResources().getColor(R.color.consultation_not_choice_text_bg));
            holder.setTextColorRes(R.id.tv_tag,R.color.black);
        }
        holder.setText(R.id.tv_tag,birthdayBean.getContent());
        holder.setOnClickListener(R.id.ll_sale, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the clicked view, the bound item and its adapter position to the listener,
                // which must be set before the first tap.
                setRecyclerItemListener.onItemClick(v,birthdayBean,position);
            }
        });
    }

    public void setIsSelect(BirthdayBean birthdayBean){
        // Items are matched by content text, not by object identity. Every item whose text equals
        // the argument's becomes selected, so two items with the same text both light up, and all
        // other items are cleared.
        for(int i = 0; i < getDataSource().size(); i++) {
            if(getDataSource().get(i).getContent().equals(birthdayBean.getContent())) {
                getDataSource().get(i).setSelect(true);
            }else {
                getDataSource().get(i).setSelect(false);
            }
        }
        // Triggers a full rebind so each row redraws with its new colours.
        notifyDataSetChanged();
    }

    public void setSetRecyclerItemListener(RecyclerOnItemClickListener setRecyclerItemListener) {
        this.setRecyclerItemListener = setRecyclerItemListener;
    }
}
