/*
 * Title bar that inflates include_titlebar into itself and exposes the child views as public
 * fields for callers to configure. Only setTitle adds behaviour, writing to titleTV from a string
 * or a string resource id.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.R;

/**
 * 标题栏：左右图标按钮、居中标题、右侧文字按钮
 */
public class TitleBar extends LinearLayout {
    public RelativeLayout action_bar_rl;
    public ImageView left;
    public ImageView right;
    public TextView rightTitle;
    public TextView titleTV;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the views here, so the findViewById calls below
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.include_titlebar, this);
        action_bar_rl = (RelativeLayout) findViewById(R.id.action_bar_rl);
        left = (ImageView) findViewById(R.id.tb_left);
        right = (ImageView) findViewById(R.id.tb_right);
        rightTitle = (TextView) findViewById(R.id.tb_right_title);
        titleTV = (TextView) findViewById(R.id.tb_tv);
    }

    public void setTitle(int id) {
        titleTV.setText(getResources().getString(id));
    }

    public void setTitle(String text) {
        titleTV.setText(text);
    }
}
