/*
 * Builds a full-width dialog anchored to the bottom of the screen, entirely in code, with one 50dp
 * row per item followed by a separate cancel row. Tapping an item row dismisses the dialog and
 * then reports the row's index, plus its text when the dialog was built with a
 * BottomDialogClickListener. The cancel row and taps outside the dialog only dismiss it.
 */
package com.garritia.baseframe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.R;

/**
 * 底部弹出的选项列表，最下面是"取消"；点选项后关闭并回调位置
 */
public class BottomDialog extends Dialog {

    /**
     * Callback that receives only the tapped index; the first two constructors use it.
     */
    public interface onPositionClickListener {
        void onClick(int position);
    }

    /**
     * Callback that receives the tapped item's text along with its index.
     */
    public interface BottomDialogClickListener {
        void onItemClickListener(String string, int position);
    }

    private onPositionClickListener positionListener;
    private BottomDialogClickListener itemListener;

    public BottomDialog(Context context, String[] items, onPositionClickListener listener) {
        // Delegates with the default, non-highlighted item colour.
        this(context, items, listener, false);
    }

    /**
     * @param highlight 为 true 时选项用强调色
     */
    public BottomDialog(Context context, String[] items, onPositionClickListener listener, boolean highlight) {
        super(context, R.style.BottomDialogStyle);
        this.positionListener = listener;
        init(items, highlight);
    }

    public BottomDialog(Context context, String[] items, BottomDialogClickListener listener) {
        super(context, R.style.BottomDialogStyle);
        this.itemListener = listener;
        init(items, false);
    }

    private void init(final String[] items, boolean highlight) {
        float density = getContext().getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        // Rows stack in array order, so a reported position is the item's index in items. An empty
        // array leaves only the cancel row.
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = createItem(items[i], highlight ? 0xFFFF5A00 : 0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal happens before the callback, so the listener runs with the dialog
                    // already closing.
                    dismiss();
                    // Each constructor sets only one of the two listeners; both are checked so
                    // either path works.
                    if (positionListener != null) {
                        positionListener.onClick(position);
                    }
                    if (itemListener != null) {
                        itemListener.onItemClickListener(items[position], position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
            // The 1-pixel bottom margin lets the root's background show between rows, because each
            // row paints its own background in createItem.
            params.bottomMargin = 1;
            root.addView(item, params);
        }
        TextView cancel = createItem("取消", 0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
        // A 6dp gap sets the cancel row apart from the items.
        cancelParams.topMargin = (int) (6 * density);
        root.addView(cancel, cancelParams);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Bottom gravity and a MATCH_PARENT width pin the dialog to the bottom edge across the
        // full width.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private TextView createItem(String text, int color) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(0xFFFFFFFF);
        return item;
    }
}
