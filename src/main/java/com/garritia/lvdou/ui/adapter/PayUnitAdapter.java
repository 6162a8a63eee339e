/*
 * Backs an AdapterView of recharge options, each cell showing an amount on a highlighted or plain
 * background set by that item's own select flag. Cells are reused through convertView, with a
 * holder stored as the view tag, so views are looked up only when a new cell is inflated.
 * resetData swaps the list and redraws. selectedPosition is stored and returned, but getView takes
 * selection from each item instead.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.RechargeListData;

import java.util.List;

public class PayUnitAdapter extends BaseAdapter {
    private final int TYPE_SALE = 0;
    private final int TYPE_NONE = 1;

    private LayoutInflater inflater;
    /**
     * Public, and replaced by resetData; getCount, getItem and getView all read it, so it must not
     * be null.
     */
    public List<RechargeListData> listData;

    private Context context;
    /**
     * Starts at -1, which lies outside any valid index.
     */
    private int selectedPosition = -1;// 选中的位置

    public PayUnitAdapter(Context context,  List<RechargeListData> list) {
        this.context=context;
        listData = list;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return listData.size();
    }

    public Object getItem(int position) {
        return  listData.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RechargeListData data =listData.get(position);
        LoginTagViewHolder holder;
        // A null convertView means there is no cell to reuse, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder saved earlier is taken back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_unit_adapter, parent, false);
            holder = new LoginTagViewHolder();
            holder.saleLayout = (LinearLayout) convertView.findViewById(R.id.ll_sale);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.saleText = (TextView) convertView.findViewById(R.id.tv_sale);
            convertView.setTag(holder);
        } else {
            holder = (LoginTagViewHolder) convertView.getTag();
        }

        // Both branches set the background and the text colour, so a reused cell never keeps the
        // previous item's look.
        if(data.isSelect()){
            holder.saleLayout.setBackgroundResource(R.drawable.pay_sale_select_yes);
            holder.tagText.setTextColor(context.getResources().getColor(R.color.pay_sale_text));
        }else{
            holder.saleLayout.setBackgroundResource(R.drawable.pay_sale_select_no);
            holder.tagText.setTextColor(context.getResources().getColor(R.color.light_gray));
        }
        // An amount of exactly 0 shows a string resource instead of "0元"; for example, 50 shows as
        // 50元.
        if(data.getTotalAmount()!=0){
            holder.tagText.setText(data.getTotalAmount()+"元");
        }else {
            holder.tagText.setText(context.getString(R.string.pay_select_pay_4));
        }


        return convertView;
    }

    public class LoginTagViewHolder {
        LinearLayout saleLayout;
        TextView tagText;
        TextView saleText;
    }

    /**
     * The new list is stored as it is, and notifyDataSetChanged makes the widget call getView
     * again for the visible cells.
     */
    public void resetData(List<RechargeListData> list){
        this.listData = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
