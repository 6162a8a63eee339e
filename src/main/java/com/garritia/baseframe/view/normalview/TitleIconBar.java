/*
 * Title bar that inflates an icon layout with an avatar image, a logo image, a right image and a
 * title text, all kept in public fields. Setters replace the avatar and right icons or set the
 * title from a string resource or plain text.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.R;

public class TitleIconBar extends RelativeLayout {
    public ImageView user_avatar;
    public ImageView tb_logo;
    public ImageView right;
    public TextView titleTV;

    public TitleIconBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout becomes this bar's children, so every findViewById below depends on this call
        // running first.
        LayoutInflater.from(getContext()).inflate(
                R.layout.include_icon_titlebar, this);
        user_avatar = (ImageView) this.findViewById(R.id.user_avatar);
        right = (ImageView) this.findViewById(R.id.tb_right);
        titleTV = (TextView) this.findViewById(R.id.tb_tv);
        tb_logo  = (ImageView) findViewById(R.id.tb_logo);
    }

    /**
     * The left button of this bar is the avatar image.
     */
    public void setLeftBtn(int id) {
        user_avatar.setImageResource(id);
    }

    public void setRightBtn(int id) {
        right.setImageResource(id);
    }

    /**
     * The id must name a string resource; getString throws Resources.NotFoundException otherwise.
     */
    public void setTitle(int id){
        titleTV.setText(getResources().getString(id));
    }

    public void setTitle(String text){
        titleTV.setText(text);
    }

}
