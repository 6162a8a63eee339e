/*
 * Builds a dialog with a heading and two buttons; a click closes it and passes a scene number to
 * the registered listener.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.garritia.lvdou.R;

/**
 * 分享直播：微信好友（0）或朋友圈（1）
 */
public class ShareDialog extends InfoDialog {

    /**
     * Receives the scene code picked in the dialog: 0 from the first button, 1 from the second.
     */
    public interface OnShareListener {
        void onShare(int scene);
    }

    private OnShareListener listener;

    public ShareDialog(Activity activity) {
        super(activity);
        addLine(activity.getString(R.string.share_to), 16);
        addButton(activity.getString(R.string.share_wechat), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0);
            }
        });
        addButton(activity.getString(R.string.share_moments), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
            }
        });
    }

    /**
     * Dismisses before notifying, so a click closes the dialog even when no listener is set.
     */
    private void share(int scene) {
        dismiss();
        if (listener != null) {
            listener.onShare(scene);
        }
    }

    /**
     * A later call replaces the earlier listener; passing null makes clicks only close the dialog.
     */
    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }
}
