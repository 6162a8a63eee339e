/*
 * Turns a list of Gift objects into grid cells, each with an icon, a name, a count or price line,
 * optional divider lines and a selection mark. The adapter keeps its own copy of the list in
 * gifts: getCount and getItem read that copy, and setList replaces it and refreshes the grid.
 * sendGiftMode switches between two displays. In inventory mode the count is shown and bottom
 * dividers are allowed; in sending mode the price text is set but hidden and the selected cell is
 * marked. setSelected and setShowLine only store their values, so the caller must refresh the grid
 * for a change to appear.
 */
package com.garritia.lvdou.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter extends ArrayAdapter<Gift> {

	/**
	 * Index into gifts of the marked cell. It starts at 0, so in sending mode the first gift is
	 * marked until setSelected changes it.
	 */
	private int selected = 0;
	private boolean sendGiftMode; //是否是送礼物页面
	private boolean isShowLine = false;
	
	/**
	 * A private copy that drives getCount and getItem; setList replaces it.
	 */
	List<Gift> gifts = new ArrayList<Gift>();
	
	public GiftGridAdapter(Context context, List<Gift> objects, boolean sendGift) {
		// The base class also gets objects, but because getCount and getItem are overridden, the
		// cells are built from the gifts copy filled here.
		super(context, R.layout.live_gift_item, objects);
		this.sendGiftMode = sendGift;
		gifts.addAll(objects);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Gift getItem(int position) {
		return gifts.get(position);
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // View holder reuse: a new cell is inflated and its view lookups are cached in the tag,
        // while a recycled cell reads them back.
        if (convertView == null){
            convertView = View.inflate(getContext(),R.layout.live_gift_item,null);
            holder = new GiftViewHolder();
            holder.line_left = convertView.findViewById(R.id.line_left);
            holder.line_top = convertView.findViewById(R.id.line_top);
            holder.line_right = convertView.findViewById(R.id.line_right);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.live_gift_checked);
            holder.imageView = (ImageView)convertView.findViewById(R.id.live_gift_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.live_gift_name);
            holder.priceView = (TextView)convertView.findViewById(R.id.live_gift_count);
            convertView.setTag(holder);
        }else{
            holder = (GiftViewHolder)convertView.getTag();
        }

		// 加载该位置的图片
		Gift gift = getItem(position);
		AppUtils.showImage(getContext(),holder.imageView,gift.getGiftIcon());

        // 加载该位置的标题
		holder.nameView.setText(getItem(position).getGiftName());
        // All four lines are hidden first because a recycled cell may still show the dividers of
        // another position; line_left is never turned back on.
        holder.line_left.setVisibility(View.GONE);
        holder.line_top.setVisibility(View.GONE);
        holder.line_right.setVisibility(View.GONE);
        holder.line_bottom.setVisibility(View.GONE);
        if(isShowLine){
            // position%2 and position>=2 treat the grid as two columns. Even positions get a right
            // divider, and every position from the second row on gets a top divider.
            if(position%2 == 0){
                holder.line_right.setVisibility(View.VISIBLE);
            }
            if(position >=2 ){
                holder.line_top.setVisibility(View.VISIBLE);
            }
            if(!sendGiftMode){
                if (gifts!=null && gifts.size()>0){
                    // Outside sending mode, the last two positions get a bottom divider. For
                    // example, with 5 gifts, positions 3 (5-3=2) and 4 (5-4=1) qualify, but 2
                    // (5-2=3) does not.
                    if (gifts.size()-position<= 2) {
                        holder.line_bottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
		if (!sendGiftMode) { //送礼不显示数量
            holder.priceView.setText(getContext().getString(R.string.live_gift_count,gift.getNum()));
		}else {
		    // A price of 0 selects the free text instead of a formatted price. Either way the view
		    // is then hidden in sending mode.
		    if (gift.getGiftPrice()==0){
                holder.priceView.setText(getContext().getString(R.string.live_gift_free));
            }else {
                holder.priceView.setText(getContext().getString(R.string.live_gift_price,String.valueOf(gift.getGiftPrice())));
            }
            holder.priceView.setVisibility(View.GONE);
        }
		// The mark shows only in sending mode and only on the selected index; every other cell
		// hides it, since recycled cells may still carry it.
		if (sendGiftMode && position == selected) { //选中区
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
		    holder.selectedIcon.setVisibility(View.GONE);
        }
		
		return convertView;
	}

	public void setList(List<Gift> list) {
		// The list is cleared before the new gifts are added, so the old entries are replaced
		// rather than appended to. notifyDataSetChanged makes the grid rebuild from the new list,
		// which must be non-null.
		gifts.clear();
		gifts.addAll(list);
		notifyDataSetChanged();
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}


	public void setShowLine(boolean showLine) {
	    isShowLine = showLine;
    }

    public class GiftViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView priceView;
        public ImageView selectedIcon;
        public View line_left,line_top,line_right,line_bottom;
    }
}
