/*
 * Builds one input row made of an optional icon, an EditText, and a right-side view that empties
 * the field when tapped. The XML constructors read the EditItem attributes first; initView then
 * inflates the row into this layout and applies them. The one-argument constructor skips the
 * attributes, so the icon and the right view are hidden and the hint is empty. Callers reach the
 * inner views through getters and can show an error on the field.
 */
package com.garritia.lvdou.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class UserEditItem extends LinearLayout {
    private ImageView iconView;
    EditText editText;
    private TextView rightTv;

    private int iconRes;
    private boolean rightVisible;
    private String hint;
    private boolean numericInput;

    /**
     * Makes initView a one-time step, so a repeated call neither inflates the row twice nor adds a
     * second listener.
     */
    private boolean inited;

    public UserEditItem(Context context) {
        super(context);
        initView();
    }

    public UserEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(attrs);
        initView();
    }

    public UserEditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserEditItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttrs(attrs);
        initView();
    }

    private void initView() {
        if (!inited) {
            inited = true;
            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as the root attaches the row's children directly inside this
            // LinearLayout.
            View view = mInflater.inflate(2130903289, this);
            iconView = (ImageView) view.findViewById(R.id.ivfirst);
            editText = (EditText) view.findViewById(R.id.etsecond);
            rightTv = (TextView) view.findViewById(2131493337);

            // A resource id of 0 means no icon attribute was given, or that attributes were never
            // read.
            if (0 == iconRes)
                iconView.setVisibility(View.GONE);
            else {
                iconView.setImageResource(iconRes);
                iconView.setVisibility(View.VISIBLE);
            }
            if (numericInput) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // A missing hint attribute reads as null, so the empty string is substituted.
            editText.setHint(hint != null ? hint : "");
            // rightVisible defaults to true when read from XML, but stays false when the
            // one-argument constructor skipped readAttrs.
            rightTv.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
            rightTv.setOnClickListener(new RightTvClickListener(this));
        }
    }

    /**
     * Reads attributes by position in the EditItem styleable: 0 is the icon resource, 1 the right
     * view's visibility (default true), 2 the hint, and 3 numeric input (default false). The
     * finally block recycles the TypedArray even if a read throws.
     */
    private void readAttrs(AttributeSet attrs) {

        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.EditItem);
        try {
            iconRes = ta.getResourceId(0, 0);
            rightVisible = ta.getBoolean(1, true);
            hint = ta.getString(2);
            numericInput = ta.getBoolean(3, false);
        } finally {
            ta.recycle();
        }

    }

    public EditText getEditTextView() {
        return editText;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    /** 在输入框上显示提示（如服务器返回的错误） */
    public void setTipText(String tip) {
        editText.setError(tip);
    }

    public void setTextSelected(boolean selected) {
        editText.setSelected(selected);
    }

    /**
     * Keeps a reference to its row and sets the row's EditText to the empty string whenever the
     * right view is clicked.
     */
    static class RightTvClickListener implements OnClickListener {
        private final UserEditItem item;

        RightTvClickListener(UserEditItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            item.editText.setText("");
        }
    }
}
