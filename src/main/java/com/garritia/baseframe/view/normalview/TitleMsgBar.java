/*
 * Title bar that inflates a message layout with left and right images, an edit box and a
 * container, all kept in public fields for callers to use. The setters swap the two icons from
 * drawable resource ids.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.baseframe.R;

public class TitleMsgBar extends LinearLayout{
    public LinearLayout action_msg_bar;
    public ImageView left;
    public ImageView right;
    public EditText edit;
    public TitleMsgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups, since they search the children it attaches to
        // this bar.
        LayoutInflater.from(getContext()).inflate(
                R.layout.include_msg_titlebar, this);
        left = (ImageView) this.findViewById(R.id.tb_left);
        right = (ImageView) this.findViewById(R.id.tb_right);
        edit = (EditText) this.findViewById(R.id.tb_edit);
        action_msg_bar = (LinearLayout) this.findViewById(R.id.action_msg_bar);
    }

    public void setLeftBtn(int id) {
        left.setImageResource(id);
    }

    public void setRightBtn(int id) {
        right.setImageResource(id);
    }
}
