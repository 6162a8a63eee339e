/*
 * Feeds a list of Gift entries to an AdapterView, one view per position, showing each gift's icon,
 * total count and total price. getView reuses convertView and caches its child views in a
 * GiftViewHolder stored as the view's tag, so inflation and lookups happen only for new views.
 * setGifts swaps the list reference and notifies observers so the views are drawn again.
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

import com.garritia.baseframe.util.AppLog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.util.AppActions;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * gifts must be non-null before the adapter is queried, because getCount and getView
     * dereference it; null entries inside the list are allowed.
     */
    private List<Gift> gifts;
    private LayoutInflater inflater;

    public GiftAdapter(Context context, List<Gift> gifts) {
        this.context = context;
        this.gifts = gifts;
        inflater = LayoutInflater.from(context);
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position itself, so the same position keeps the same id after
        // setGifts even if the gift there changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder = null;
        Gift gift=gifts.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_convention, parent, false);
            holder = new GiftViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            holder.iconView = (ImageView) convertView.findViewById(R.id.gift_icon);
            holder.tagText = (TextView) convertView.findViewById(R.id.gift_tag);
            holder.numText = (TextView) convertView.findViewById(R.id.gift_num);
            holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        // A null entry shows the icon_gift_other drawable and blank count and price texts.
        if(gift==null){
            AppLog.info("test","null==");
            AppActions.loadImage(context, holder.iconView,R.drawable.icon_gift_other);
        }else {
            AppActions.loadImage(context, holder.iconView, gifts.get(position).getGiftIcon());
        }

        // Visibility and colours are set on every call because a reused convertView keeps whatever
        // the previous position set.
        holder.container.setVisibility(View.VISIBLE);
        holder.tagText.setVisibility(View.GONE);
        holder.numText.setText(gift == null ? "" : "" + gift.getTotalNum());
        holder.priceText.setText(gift == null ? "" : "" + gift.getTotalPrice());
        holder.numText.setTextColor(Color.parseColor("#000000"));
        holder.priceText.setTextColor(context.getResources().getColor(R.color.orange_999999));

        return convertView;
    }


    public class GiftViewHolder {
        public ImageView iconView;
        public TextView tagText, numText, priceText;
        public LinearLayout container;
    }
}
