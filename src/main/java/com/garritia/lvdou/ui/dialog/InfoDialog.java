/*
 * Base for the live-room info dialogs: a titleless dialog whose body is a padded white vertical
 * LinearLayout inside a ScrollView. Subclasses fill it with addLine and addButton and empty it
 * with clearLines.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garritia.baseframe.utils.DisplayUtil;

/**
 * 直播间里的信息类对话框：竖排的几行文字和按钮
 */
abstract class InfoDialog extends Dialog {
    protected final LinearLayout content;

    InfoDialog(Context context) {
        // Theme 0 makes Dialog use the default dialog theme.
        this(context, 0);
    }

    InfoDialog(Context context, int theme) {
        super(context, theme);
        // Android requires window features to be requested before setContentView, so this must
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtil.dip2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        // The ScrollView keeps long gift or message lists reachable on small screens.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        setContentView(scrollView);
    }

    /**
     * Returns the TextView so callers can style it further. The size is in sp, and each row gets
     * 4dp of padding above and below.
     */
    protected TextView addLine(CharSequence text, int sizeSp) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(0xFF333333);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        line.setPadding(0, DisplayUtil.dip2px(getContext(), 4), 0, DisplayUtil.dip2px(getContext(), 4));
        content.addView(line);
        return line;
    }

    protected Button addButton(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button);
        return button;
    }

    protected void clearLines() {
        // Removes buttons as well as text rows.
        content.removeAllViews();
    }
}
