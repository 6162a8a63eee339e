/*
 * An adapter for a two-column gift grid. Each cell shows an icon, a name, and either a count or a
 * price, plus optional divider marks and a selection tick. The selectable flag switches between
 * two modes: pick mode ticks the item at selectedPosition and hides the price, while display mode
 * shows each gift's count and marks the bottom edge of the last two items. setSelectedPosition and
 * setShowMarks do not refresh the list, so callers must call notifyDataSetChanged afterwards.
 * replaceGifts refreshes the list itself.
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
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the gifts, which getCount and getItem read and replaceGifts replaces.
 */
public class GiftAdapter extends ArrayAdapter<Gift> {
	public class ViewHolder {
		public ImageView giftImage;
		public TextView nameText;
		public TextView priceText;
		public ImageView selectedIcon;
		public View topMark;
		public View leftMark;
		public View rightMark;
		public View bottomMark;
	}

	private boolean showMarks = false;
	/**
	 * Defaults to 0, so in selectable mode the first gift is ticked until another position is set.
	 */
	private int selectedPosition = 0;
	List<Gift> gifts = new ArrayList<>();
	private boolean selectable;

	public GiftAdapter(Context context, List<Gift> objects, boolean selectable) {
		super(context, R.layout.item_gift, objects);
		this.selectable = selectable;
		this.gifts.addAll(objects);
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void replaceGifts(List<Gift> gifts) {
		this.gifts.clear();
		this.gifts.addAll(gifts);
		notifyDataSetChanged();
	}

	public void setShowMarks(boolean showMarks) {
		this.showMarks = showMarks;
	}


	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Gift getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per new cell and kept in a ViewHolder tag, so recycled
		// cells skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_gift, null);
			holder = new ViewHolder();
			holder.topMark = convertView.findViewById(R.id.gift_top1);
			holder.leftMark = convertView.findViewById(R.id.gift_left);
			holder.rightMark = convertView.findViewById(R.id.gift_right);
			holder.bottomMark = convertView.findViewById(R.id.gift_bottom1);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.gift_selected_icon);
			holder.giftImage = (ImageView) convertView.findViewById(R.id.gift_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.gift_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.gift_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Gift gift = getItem(position);


		AppActions.loadImage(getContext(), holder.giftImage, gift.getGiftIcon());
		holder.nameText.setText(getItem(position).getGiftName());
		// All four marks are reset first, because a recycled cell may still show marks from an
		// earlier position.
		holder.topMark.setVisibility(View.GONE);
		holder.leftMark.setVisibility(View.GONE);
		holder.rightMark.setVisibility(View.GONE);
		holder.bottomMark.setVisibility(View.GONE);
		if (showMarks) {
			// Marks assume two columns. Even positions (the left column) get a right divider.
			// Position 2 and every position after it get a left mark.
			if (position % 2 == 0) {
				holder.rightMark.setVisibility(View.VISIBLE);
			}
			if (position >= 2) {
				holder.leftMark.setVisibility(View.VISIBLE);
			}
			if (!selectable && (gifts != null && gifts.size() > 0)) {
				// Only the last two items get a bottom mark. With 5 gifts, position 3 gives 5 - 3
				// = 2 and is marked, while position 2 gives 3 and is not.
				if (gifts.size() - position <= 2) {
					holder.bottomMark.setVisibility(View.VISIBLE);
				}
			}
		}
		if (!selectable) {//礼物数量
			holder.priceText.setText(getContext().getString(R.string.live_gift_count, gift.getNum()));
		} else {
			// In selectable mode the price text is filled, with a price of 0 using the free
			// string, and the view is then hidden.
			if (gift.getGiftPrice() == 0) {
				holder.priceText.setText(getContext().getString(R.string.live_gift_free));
			} else {
				holder.priceText.setText(getContext().getString(R.string.live_gift_price, String.valueOf(gift.getGiftPrice())));
			}
			holder.priceText.setVisibility(View.GONE);
		}

		// The tick shows only in selectable mode, and only on the cell whose position equals
		// selectedPosition.
		if (selectable && position == selectedPosition) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
