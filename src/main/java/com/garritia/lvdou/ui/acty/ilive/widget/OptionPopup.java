/*
 * Wraps a focusable PopupWindow shown as a drop-down under a text view. The Builder collects the
 * content view and size, and build creates the window from them.
 */
package com.garritia.lvdou.ui.acty.ilive.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 显示在输入框下方的选项弹窗
 */
public class OptionPopup {

    private PopupWindow popupWindow;

    private OptionPopup(Builder builder) {
        // Focusable, so the popup takes key input and the back key dismisses it.
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height, true);
        // A background together with setOutsideTouchable lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(TextView anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {

        private View contentView;
        /**
         * Width and height stay 0 until setSize is called.
         */
        private int width;
        private int height;

        public Builder(Context context) {
            // An empty placeholder view until setContentView replaces it.
            contentView = new View(context);
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public OptionPopup build() {
            return new OptionPopup(this);
        }
    }
}
