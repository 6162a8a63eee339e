/*
 * Supplies rows for a list of recharge amount options. Each row shows either an amount in yuan or
 * an "other amount" label, and is highlighted when its item is selected. Rows reuse recycled views
 * through a holder stored in the view's tag. `setList` swaps in a new list and redraws.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.RechargeListData;

import java.util.List;

public class RechargeListAdapter extends BaseAdapter {
    /**
     * Read directly by `getCount` and `getView`, so it must not be null. `setList` replaces it
     * whole.
     */
    public List<RechargeListData> rechargeList;
    private Context context;
    private LayoutInflater inflater;
    public RechargeListAdapter(Context context, List<RechargeListData> rechargeList) {
        this.context = context;
        this.rechargeList = rechargeList;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<RechargeListData> rechargeList) {
        this.rechargeList = rechargeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rechargeList.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder holder = null;
        RechargeListData rechargeListData = rechargeList.get(position);
        // Views are looked up only when a row is first inflated. Recycled rows take the cached
        // holder from their tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_vbi_recharge_list,parent,false);
            holder = new RechargeViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_vbi_recharge);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_recharge_amount);
            holder.labelView = (TextView) convertView.findViewById(R.id.signTextView);
            convertView.setTag(holder);
        }else{
            holder = (RechargeViewHolder) convertView.getTag();
        }

        TextView amountView;
        Resources resources;
        int colorRes;
        // A selected item gets the chosen background and the E74D65 text color. Any other item
        // gets the default background and the 666666 color. Both are reapplied each time, because
        // the view may be recycled.
        if(rechargeListData.isSelect()){
            holder.layout.setBackgroundResource(R.drawable.bg_vbi_recharge_chose);
            amountView = holder.amountView;
            resources = context.getResources();
            colorRes = R.color.fill_E74D65;
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_vbi_recharge);
            amountView = holder.amountView;
            resources = context.getResources();
            colorRes = R.color.text_666666;
        }
        amountView.setTextColor(resources.getColor(colorRes));

        // A total of 0 marks the "other amount" option. Any other value is shown with the yuan
        // suffix, so 50 becomes "50元".
        if(rechargeListData.getTotalAmount() != 0){
            holder.amountView.setText( rechargeListData.getTotalAmount() + "元");
        } else {
            holder.amountView.setText(context.getString(R.string.string_vbi_withdraw_other));
        }

        return convertView;
    }

    /**
     * Caches the row's views. `labelView` is looked up but not written by this adapter.
     */
    public class RechargeViewHolder {
        LinearLayout layout;
        TextView amountView;
        TextView labelView;
    }
}
