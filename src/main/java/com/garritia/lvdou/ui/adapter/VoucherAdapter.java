/*
 * Binds a paged list of Vouchers into RecyclerView cards showing the total, remaining and used
 * amounts, a fixed rule text and the expiry date. Each card's background is chosen from the
 * voucher's state and expiry. toSeconds converts a Date to whole epoch seconds so that it can be
 * compared with the expiration value, which bindItem treats as seconds.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Vouchers;

import java.math.BigDecimal;
import java.util.Date;

public class VoucherAdapter extends BaseLoadMoreAdapter<Vouchers, RecyclerView.ViewHolder> {
    private Context context;

    public VoucherAdapter(Context context) {
        this.context = context;
    }

    //将时间转换为秒
    public int toSeconds(Date date){
        // Seconds come from dropping the last three digits of the millisecond value's decimal
        // string, e.g. 1500000000123 gives 1500000000; null, or a value of three digits or fewer,
        // gives 0.
        if (date==null)return 0;
        String timestamp=String.valueOf(date.getTime());
        int length=timestamp.length();
        if (length>3){
            return Integer.valueOf(timestamp.substring(0,length-3));
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_voucher, parent, false);
        return new VoucherViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VoucherViewHolder) holder).bindItem(position, getItem(position));
    }

    private class VoucherViewHolder extends RecyclerView.ViewHolder {
        private TextView moneyText, remainText, usedText,  dateText;
        private LinearLayout layout;
        private TextView ruleText;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            moneyText = (TextView) itemView.findViewById(R.id.amount);
            dateText = (TextView) itemView.findViewById(R.id.date);
            remainText = (TextView) itemView.findViewById(R.id.remain_amount);
            usedText = (TextView) itemView.findViewById(R.id.used_amount);
            ruleText = (TextView) itemView.findViewById(R.id.rule);
        }

        private void bindItem(final int position, Vouchers item) {
            // Building BigDecimal from the String forms subtracts the decimal values as printed,
            // so e.g. 0.3 minus 0.1 gives 0.2 rather than the double result 0.19999999999999998.
            double used = new BigDecimal(String.valueOf(item.getMoney()))
                    .subtract(new BigDecimal(String.valueOf(item.getRemainMoney()))).doubleValue();
            moneyText.setText(String.valueOf(item.getMoney()));
            remainText.setText(String.valueOf(item.getRemainMoney()));
            usedText.setText(String.valueOf(used));
            ruleText.setText("抵用券金额按实际充值金额1:1比例配发，总额配发完为止\n抵用金仅限直连咨询抵扣费用，不可提现\n其他活动的充值金额，不参与配发抵用金活动");
            dateText.setText(TimeUtils.formatDate(item.getExpirationDate()));

            // State 3 takes voucher_bg3 whatever the date. Otherwise, an expiration earlier than
            // the current second gives voucher_bg1, and any other value gives voucher_bg2.
            if (item.getState() == 3) {
                layout.setBackgroundResource(R.drawable.voucher_bg3);
            } else {
                // The comparison assumes getExpirationDate returns epoch seconds, the same unit
                // that toSeconds produces.
                if(item.getExpirationDate()<toSeconds(new Date(System.currentTimeMillis()))){
                    layout.setBackgroundResource(R.drawable.voucher_bg1);
                }else {
                    layout.setBackgroundResource(R.drawable.voucher_bg2);
                }
            }
        }

    }
}
