/*
 * Shows lawyer tags in a grid, each cell with an image loaded from the tag's image URL and the tag
 * name. Taps go through the adapter-wide onClick, which reads the Integer position that bind
 * stored on the cell and passes it to an optional listener. The list passed to the constructor is
 * kept by reference, so changes the caller makes to it show only after a notify call.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

public class LawyerTagGridAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

    private List<LawyerTag> tags = new ArrayList<LawyerTag>();
    private Context context;
    private OnTagItemClickListener listener;

    public LawyerTagGridAdapter(Context context, List<LawyerTag> tags) {
        this.context = context;
        // Only the reference is stored, replacing the empty list from the field initializer;
        // getItemCount reads this same list.
        this.tags = tags;
    }

    public void setOnTagItemClickListener(OnTagItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        ((TagItemViewHolder)holder).bind(position, tags.get(position));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast expects the Integer that bind stored; it is unboxed to the int parameter of
            // onItemClick.
            listener.onItemClick(v, (Integer)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_lawyer_tag_gridview, parent, false);
        // Row identity is not captured here; it comes from the tag set later in bind.
        view.setOnClickListener(this);
        return new TagItemViewHolder(view);
    }

    private class TagItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;

        public TagItemViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            iconView = (ImageView) itemView.findViewById(
                    R.id.image);
            nameView = (TextView) itemView.findViewById(
                    R.id.name);
        }

        private void bind(int position, LawyerTag tag) {
            AppActions.loadImage(context, iconView,
                    tag.getTagImageWhichHttp());
            nameView.setText(tag.getTagName());
            // The stored value is the position at the last bind, so it matches the data only while
            // rows are rebound after the list changes.
            itemView.setTag(position);
        }
    }

    public interface OnTagItemClickListener {
        void onItemClick(View view, int position);
    }
}
