/*
 * Shows one avatar in an InfoDialog; a tap on the image closes it.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.lvdou.utils.ImageLoader;

/**
 * 看大头像，点一下关闭
 */
public class AvatarDialog extends InfoDialog {

    public AvatarDialog(Activity activity, String avatar) {
        super(activity);
        ImageView image = new ImageView(activity);
        // The image fills the width with adjusted bounds, so its height follows the aspect ratio
        // instead of leaving empty space.
        image.setAdjustViewBounds(true);
        content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.displayAvatar(activity, image, avatar);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
