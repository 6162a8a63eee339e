/*
 * Lists vouchers in a load-more RecyclerView. BaseLoadMoreRecyclerAdapter calls
 * onCreateItemViewHolder and onBindItemViewHolder for the item rows. Each row shows the face
 * value, the remaining amount, the used amount (their difference), a fixed tip and the formatted
 * expiration date. The row background marks the voucher as used, expired or ready. State 3 is
 * checked first, then the expiration value is compared with the current time in seconds from
 * getSecondTimestamp.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Vouchers;

import java.math.BigDecimal;
import java.util.Date;

public class VouchersAdapter extends BaseLoadMoreRecyclerAdapter<Vouchers, RecyclerView.ViewHolder> {

	private Context context;

	public VouchersAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 时间戳转10位数
	 */
	public int getSecondTimestamp(Date date){
		// A null date gives 0. Otherwise the last three decimal digits of the millisecond time are
		// cut off, which turns milliseconds into whole seconds: 12345678 ms becomes 12345. Values
		// of three digits or fewer, i.e. under 1000 ms, give 0.
		if (null == date) {
			return 0;
		}
		String timestamp = String.valueOf(date.getTime());
		int length = timestamp.length();
		if (length > 3) {
			return Integer.valueOf(timestamp.substring(0, length-3));
		} else {
			return 0;
		}
	}
	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		((VourchersViewHolder) holder).bindView(position, getItem(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_vouchers, parent, false);
		return new VourchersViewHolder(view);
	}

	private class VourchersViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout rootView;

		private TextView vouchersPrice;  // 面额

		private TextView vouchersTime;  // 过期时间

		private TextView vouchersPriceSurplus; // 剩余额

		private TextView vouchersPriceReceived; // 已用额

		private TextView tip;					// 提示
		public VourchersViewHolder(View itemView) {
			super(itemView);
			initView();
		}

		private void initView() {
			rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
			vouchersPrice = (TextView) itemView.findViewById(R.id.vouchers_price);
			vouchersTime = (TextView) itemView.findViewById(R.id.vouchers_time);
			vouchersPriceSurplus = (TextView) itemView.findViewById(R.id.vouchers_price_surplus);
			vouchersPriceReceived = (TextView) itemView.findViewById(R.id.vouchers_price_received);
			tip = (TextView) itemView.findViewById(R.id.tip);
		}

		private void bindView(int position, Vouchers vouchers) {
			// 金额
			double vouchersPriceDouble = new BigDecimal(String.valueOf(vouchers.getMoney()))
					.subtract(new BigDecimal(String.valueOf(vouchers.getRemainMoney()))).doubleValue();
			// The used amount above is taken through BigDecimal on the string forms, so binary
			// rounding does not show. For example, money 0.3 and remaining 0.1 give 0.2, not the
			// 0.19999999999999998 that double subtraction yields.
			vouchersPrice.setText(String.valueOf(vouchers.getMoney()));
			vouchersPriceSurplus.setText(String.valueOf(vouchers.getRemainMoney()));
			vouchersPriceReceived.setText(String.valueOf(vouchersPriceDouble));
			tip.setText("抵用券金额按实际充值金额1:1比例配发，总额配发完为止\n抵用金仅限直连咨询抵扣费用，不可提现\n其他活动的充值金额，不参与配发抵用金活动");

			// 时间
			vouchersTime.setText(TimeUtils.getTime6(vouchers.getExpirationDate()));
			// State 3 is checked first, so a used voucher stays marked used even after it expires.
			// Only other vouchers compare expiration with the current second; an expiration equal
			// to now still counts as ready.
			if (vouchers.getState() == 3) {
				// 用过的
				rootView.setBackgroundResource(R.drawable.vouchers_used);
			} else if (vouchers.getExpirationDate() < getSecondTimestamp(new Date(System.currentTimeMillis()))) {
				// 过期的   
				rootView.setBackgroundResource(R.drawable.vouchers_overtime);
			} else {
				// 待使用的
				rootView.setBackgroundResource(R.drawable.vouchers_prepared);
			}
		}
	}
}
