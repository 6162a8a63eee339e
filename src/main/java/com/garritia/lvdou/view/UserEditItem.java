/*
 * Builds a form row from an inflated layout: an optional icon, a text field, a clear control to
 * its right and a divider. XML attributes configure the row once. Each constructor that takes
 * attributes first reads them into fields, then calls init, which inflates the layout and applies
 * them, so readAttributes must run before init. A text watcher shows the clear control only while
 * the field has text and the attribute allows it, and tapping the control empties the field.
 * Callers reach the inner views through the two getters.
 */
package com.garritia.lvdou.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class UserEditItem extends LinearLayout {
    private ImageView icon;
    private EditText editText;
    private TextView rightTv;
    private View divider;
    /**
     * Guards init so that the layout is inflated into this row only once per instance.
     */
    private boolean initialized;
    private int iconResId;
    private boolean rightTvVisible = true;
    private String hint;
    private boolean numericInput;
    private boolean dividerVisible;

    /**
     * Skips readAttributes, so the fields keep Java defaults: no icon, clear control allowed,
     * empty hint, no numeric input and a hidden divider. The XML default, by contrast, shows the
     * divider.
     */
    public UserEditItem(Context context) {
        super(context);
        init();
    }

    public UserEditItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public UserEditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserEditItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        init();
    }

    private void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views as children of this LinearLayout, so v
        // is this row and the lookups below search inside it.
        View v = inflater.inflate(R.layout.view_user_edit_item, this);

        icon = (ImageView) v.findViewById(R.id.icon_iv);
        editText = (EditText) v.findViewById(R.id.user_edit);
        rightTv = (TextView) v.findViewById(R.id.right_tv);
        divider = v.findViewById(R.id.divider);

        if (iconResId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(iconResId);
            icon.setVisibility(View.VISIBLE);
        }
        if (numericInput) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setHint(hint == null ? "" : hint);
        rightTv.setVisibility(rightTvVisible ? View.VISIBLE : View.GONE);
        divider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);

        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Overrides the visibility set above so the clear control starts hidden; the watcher below
        // shows it once text appears.
        rightTv.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for the setText("") in the click handler; clearing "abc" gives length
                // 0, which hides the control again.
                rightTv.setVisibility(rightTvVisible && s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // The numeric indices below are positions in the EditItem styleable array, so they depend
        // on the order of its declared attributes. The TypedArray must be recycled even if a read
        // throws, hence the finally.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditItem);

        try {
            iconResId = a.getResourceId(2, 0);
            rightTvVisible = a.getBoolean(4, true);
            hint = a.getString(0);
            numericInput = a.getBoolean(1, false);
            dividerVisible = a.getBoolean(3, true);
        } finally {
            a.recycle();
        }
    }

    public EditText getEditTextView() {
        return editText;
    }

    public TextView getRightTvShow() {
        return rightTv;
    }
}
