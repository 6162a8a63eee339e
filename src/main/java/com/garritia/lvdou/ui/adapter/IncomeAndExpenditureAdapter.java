/*
 * Lists money records in a load-more RecyclerView; each row shows a signed amount in yuan, the
 * record name and a time.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.IncomeAndExpenditure;

public class IncomeAndExpenditureAdapter extends BaseLoadMoreRecyclerAdapter<IncomeAndExpenditure, RecyclerView.ViewHolder> {

    private Context context;

    public IncomeAndExpenditureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder returning only IncomeAndExpenditureViewHolder
        // for item rows.
        IncomeAndExpenditureViewHolder ctHolder = (IncomeAndExpenditureViewHolder) holder;
        ctHolder.bindView(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_income_and_expenditure, parent, false);
        IncomeAndExpenditureViewHolder ctHolder = new IncomeAndExpenditureViewHolder(v);
        return ctHolder;
    }

    private class IncomeAndExpenditureViewHolder extends RecyclerView.ViewHolder{

        private TextView moneyTv;

        private TextView timeTv;

        private TextView reasonTv;

        public IncomeAndExpenditureViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        /**
         * Fills one row from the record; position is not used.
         */
        private void bindView(int position, IncomeAndExpenditure item) {

            // The amount shown includes the frozen part, e.g. money 10.5 and frozen 2 give 12.5,
            // shown as "+" then StringUtils.num(12.5) then 元 when money type is 0.
            double final_money = item.getMoney() + item.getFrozen();
            // Type 0 is shown with a plus sign and type 1 with a minus sign; other types do not
            // set the text here.
            if (item.getMoneyType() == 0){
                moneyTv.setText("+" + StringUtils.num(final_money) + "元");
            }else if(item.getMoneyType() == 1){
                moneyTv.setText("-" + StringUtils.num(final_money) + "元");
            }

            reasonTv.setText(item.getRecordName());


            // An updated time of 0 is taken as never updated, so the created time is shown
            // instead.
            if (item.getUpdated() == 0){
                timeTv.setText(TimeUtils.getTimeTips4(item.getCreated()));
            }else{
                timeTv.setText(TimeUtils.getTimeTips4(item.getUpdated()));
            }
        }

        /**
         * Looks up the three text views once per holder.
         */
        private void initView(){
            moneyTv = (TextView) itemView.findViewById(R.id.money_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            reasonTv = (TextView) itemView.findViewById(R.id.reason_tv);
        }
    }
}
