/*
 * Feeds income and expense records into a RecyclerView through BaseLoadMoreAdapter, which supplies
 * the items through getItem. Every data row uses one layout and one holder type, and binding turns
 * a record into a signed amount, its name and a formatted time.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.IncomeAndExpenditure;

public class IncomeRecordAdapter extends BaseLoadMoreAdapter<IncomeAndExpenditure, RecyclerView.ViewHolder> {
    private Context context;

    public IncomeRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * viewType is ignored here because every item row uses the income_record_item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        view = LayoutInflater.from(context).inflate(R.layout.income_record_item, parent, false);
        holder = new IncomeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((IncomeViewHolder)holder).bind(position, getItem(position));
    }

    private class IncomeViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyView, dateView, titleView;

        public IncomeViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            moneyView = (TextView) itemView.findViewById(R.id.expenditure_money);
            dateView = (TextView) itemView.findViewById(R.id.expenditure_date);
            titleView = (TextView) itemView.findViewById(R.id.expenditure_title);
        }

        private void bind(int position, IncomeAndExpenditure incomeRecord) {
            // The shown amount adds the frozen part to the money: money 10 and frozen 2.5 give
            // 12.5, which goes through formatPrice and is followed by the 元 unit.
            double getMoney = incomeRecord.getMoney() + incomeRecord.getFrozen();
            // Money type 0 is written with a plus sign and type 1 with a minus sign; no other
            // value sets the amount text.
            if(incomeRecord.getMoneyType() == 0){
                moneyView.setText("+"+ StringUtils.formatPrice(getMoney) + "元");
            } else if(incomeRecord.getMoneyType() == 1){
                moneyView.setText("-"+ StringUtils.formatPrice(getMoney) + "元");
            }
            titleView.setText(incomeRecord.getRecordName());
            // An updated time of 0 is taken as never updated, so the creation time is shown
            // instead.
            if(incomeRecord.getUpdated() == 0)
                dateView.setText(TimeUtils.formatDateTime(incomeRecord.getCreated()));
            else
                dateView.setText(TimeUtils.formatDateTime(incomeRecord.getUpdated()));
        }
    }
}
