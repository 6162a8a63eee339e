/*
 * BaseAdapter over a replaceable list of Tags, where each cell shows an icon and a name. A tag's
 * isSelect flag picks between its selected and unselected icon resources and also sets the name's
 * selected state. setData and setTags both swap the list and refresh.
 */
package com.garritia.lvdou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Tag;

import java.util.List;

/**
 * 专业标签网格：选中的标签用选中图标
 */
public class TagGridAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Not final: setTags replaces it whole, and the given list is used directly.
     */
    private List<Tag> tags;

    public TagGridAdapter(Activity activity, List<Tag> tags) {
        this.activity = activity;
        this.tags = tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setData(List<Tag> tags) {
        // Does the same as setTags.
        setTags(tags);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Tag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is recycled; otherwise the old cell is filled again.
            convertView = activity.getLayoutInflater().inflate(R.layout.wsx_item_tag, parent, false);
        }
        Tag tag = tags.get(position);
        ((ImageView) convertView.findViewById(R.id.tag_icon)).setImageResource(tag.isSelect() ? tag.getSelectInconId() : tag.getNoSelectInconId());
        TextView name = (TextView) convertView.findViewById(R.id.tag_name);
        name.setText(tag.getTagName());
        // The selected state lets a state-based style on the name follow the tag.
        name.setSelected(tag.isSelect());
        return convertView;
    }
}
