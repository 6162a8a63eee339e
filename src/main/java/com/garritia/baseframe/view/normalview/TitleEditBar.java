/*
 * Title bar that inflates a layout holding a left image, a right image and an edit box. The views
 * are public fields, so callers attach listeners or read text on them directly. The two setters
 * only swap the button icons.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.baseframe.R;

/**
 * 功能夹带编辑框的标题栏
 **/
public class TitleEditBar extends LinearLayout{
    public LinearLayout action_edit_bar_ll;
    public ImageView left;
    public ImageView right;
    public EditText edit;
    public TitleEditBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as children, so the lookups below
        // must come after it; findViewById gives null for an id the layout lacks.
        LayoutInflater.from(getContext()).inflate(
                R.layout.include_edit_titlebar, this);
        left = (ImageView) this.findViewById(R.id.tb_left);
        right = (ImageView) this.findViewById(R.id.tb_right);
        edit = (EditText) this.findViewById(R.id.tb_edit);
        action_edit_bar_ll = (LinearLayout) this.findViewById(R.id.action_edit_bar_ll);
    }

    /**
     * The argument is a drawable resource id, not a view id.
     */
    public void setLeftBtn(int id) {
        left.setImageResource(id);
    }

    public void setRightBtn(int id) {
        right.setImageResource(id);
    }
}
