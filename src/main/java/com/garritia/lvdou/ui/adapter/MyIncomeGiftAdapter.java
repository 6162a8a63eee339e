/*
 * Feeds Gift records into a ListView-style BaseAdapter, each row showing a gift icon, total count
 * and total price. getView reuses recycled rows through a ViewHolder stored as the view's tag and
 * fills it from the gift at that position, with a placeholder image for a null entry. Every row
 * forces the image container visible, hides the gift-name text, and sets fixed text colors, while
 * resetData swaps in a new list and refreshes.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.utils.AppUtils;

import java.util.List;

public class MyIncomeGiftAdapter extends BaseAdapter {
    private final int TYPE_NULL = 0;
    private final int TYPE_VIEW = 1;
    private Context context;
    private List<Gift> listData;
    private LayoutInflater inflater;

    /**
     * Starts at -1 until setSelectedPosition is called; getSelectedPosition returns it as stored.
     */
    private int selectedPosition = -1;

    public MyIncomeGiftAdapter(Context context, List<Gift> listData) {
        this.context = context;
        this.listData = listData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when resetData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Gift gift = listData.get(position);
        // A new row is inflated and its views are looked up once; recycled rows get the holder
        // back from the tag instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.include_gift_item, parent, false);
            holder = new ViewHolder();
            holder.ll_income_gift_image = (LinearLayout) convertView.findViewById(R.id.ll_income_gift_image);
            holder.my_income_gift_image = (ImageView) convertView.findViewById(R.id.my_income_gift_image);
            holder.my_income_gift = (TextView) convertView.findViewById(R.id.my_income_gift);
            holder.my_income_gift_count = (TextView) convertView.findViewById(R.id.my_income_gift_count);
            holder.my_income_gift_sale = (TextView) convertView.findViewById(R.id.my_income_gift_sale);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry gets the local placeholder image instead of a remote icon, and empty count
        // and price.
        if (gift == null) {
            LogUtils.i("test", "null==");
            AppUtils.showLocalImage(context, holder.my_income_gift_image, R.drawable.add_pic_more);
            holder.my_income_gift_count.setText("");
            holder.my_income_gift_sale.setText("");

        } else {
            AppUtils.showImage(context, holder.my_income_gift_image, listData.get(position).getGiftIcon());
            // Appending "" turns the numeric totals into text, for example a total of 3 becomes
            // "3".
            holder.my_income_gift_count.setText(listData.get(position).getTotalNum() + "");
            holder.my_income_gift_sale.setText(listData.get(position).getTotalPrice() + "");

        }
        // Set on every call, whether the row is new or recycled and whether the gift is null or
        // not.
        holder.ll_income_gift_image.setVisibility(View.VISIBLE);
        holder.my_income_gift.setVisibility(View.GONE);

        // The count text is always black and the price uses the pay_sale_text color resource.
        holder.my_income_gift_count.setTextColor(Color.parseColor("#000000"));
        holder.my_income_gift_sale.setTextColor(context.getResources().getColor(R.color.pay_sale_text));
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder {
        public LinearLayout ll_income_gift_image;
        public ImageView my_income_gift_image;
        public TextView my_income_gift;
        public TextView my_income_gift_count;
        public TextView my_income_gift_sale;
    }

    public void resetData(List<Gift> listData) {
        // Replaces the list reference rather than copying it, then notifies so that getCount and
        // getView read the new list.
        this.listData = listData;
        notifyDataSetChanged();
    }

}
