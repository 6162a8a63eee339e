/*
 * Builds a settings row with a leading icon and a title, plus an input field, a trailing arrow, a
 * switch, an avatar and a divider as XML attributes select. Constructors that take attributes read
 * the SettingItem styleable into fields before init inflates the layout once and applies them.
 * Taps on the click area go to a registered listener along with this row's view id, so one
 * listener can serve many rows. After creation, callers change the badge through setMessageCount
 * or setNewVersion, which share one TextView, and reach the inner views through getters.
 */
package com.garritia.lvdou.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;

public class UserSettingItem extends LinearLayout {
    private ImageView ivFirst;//第一个图标
    private TextView secondText;//第2个文字

    private EditText editText;

    private ImageView arrowIcon;
    private View divider;
    /**
     * Guards init so that the layout is inflated into this row only once.
     */
    private boolean initialized;

    private int iconResId;
    private String title;
    private boolean editVisible;
    private boolean arrowVisible;
    private boolean showDivider;
    private String hint;
    private boolean editable;
    /**
     * Read at tap time rather than in init, so it can be set or replaced after the row is built;
     * while it is null, taps do nothing.
     */
    private UserSettingItemClickListener listener;
    private boolean switchVisible;
    private float dividerMargin;
    private boolean avatarVisible = false;

    private SlideSwitch slideSwitch;//开关

    private TextView msgCount;//消息数量

    private TextView versionText;//最新版本号

    private RelativeLayout contentLayout;

    private RoundedImageView avatar;

    private ImageView checkIcon;

    private RelativeLayout clickLayout;

    /**
     * Without attributes every flag stays false and the icon id stays 0, so the icon, field,
     * switch, avatar and divider are gone and the arrow is invisible. The XML defaults differ:
     * they show the arrow and allow editing.
     */
    public UserSettingItem(Context context) {
        super(context);
        init();
    }

    public UserSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public UserSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserSettingItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        View v = inflater.inflate(R.layout.view_user_setting_item, this);

        clickLayout = (RelativeLayout) v.findViewById(R.id.click_layout);
        ivFirst = (ImageView) v.findViewById(R.id.icon_iv);
        secondText = (TextView) v.findViewById(R.id.second_text);
        editText = (EditText) v.findViewById(R.id.user_edit);
        arrowIcon = (ImageView) v.findViewById(R.id.right_tv);
        divider = v.findViewById(R.id.divider_view);
        slideSwitch = (SlideSwitch) v.findViewById(R.id.slide_switch);
        msgCount = (TextView) v.findViewById(R.id.msg_count);
        versionText = (TextView) v.findViewById(R.id.version_number);
        contentLayout = (RelativeLayout) v.findViewById(R.id.content_layout);
        avatar = (RoundedImageView) v.findViewById(R.id.avatar_iv);
        checkIcon = (ImageView) v.findViewById(R.id.iv_creator);

        if (iconResId == 0) {
            ivFirst.setVisibility(View.GONE);
        } else {
            ivFirst.setImageResource(iconResId);
            ivFirst.setVisibility(View.VISIBLE);
        }
        secondText.setText(title);
        // INVISIBLE rather than GONE keeps the arrow's space, so the rest of the row does not
        // shift when the arrow is hidden.
        arrowIcon.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        slideSwitch.setVisibility(switchVisible ? VISIBLE : GONE);
        editText.setHint(hint);
        editText.setVisibility(editVisible ? VISIBLE : GONE);
        avatar.setVisibility(avatarVisible ? VISIBLE : GONE);
        // A read-only field loses focusability and its background, so it looks like plain text.
        // clearFocus runs in both branches so the field does not start out holding focus.
        if (!editable) {
            editText.clearFocus();
            editText.setFocusable(false);
            editText.setBackgroundResource(0);
        } else {
            editText.clearFocus();
        }
        // A non-zero margin shows the divider even when showDivider is false; a margin of 15.6 px,
        // for example, rounds to 16 px on each side. The cast needs the divider's parent in the
        // layout to be a LinearLayout.
        if (dividerMargin != 0) {
            LinearLayout.LayoutParams params = (LayoutParams) divider.getLayoutParams();
            params.leftMargin = Math.round(dividerMargin);
            params.rightMargin = Math.round(dividerMargin);
            divider.setLayoutParams(params);
            divider.setVisibility(VISIBLE);
        }

        clickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getId() is this row's own id, for example the id given to it in the
                    // enclosing layout, not the id of the tapped child.
                    listener.onItemClick(getId());
                }
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // The indices are positions in the SettingItem styleable array. getDimension returns a
        // value already converted to pixels for the display.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);

        try {
            iconResId = a.getResourceId(7, 0);
            title = a.getString(11);
            editVisible = a.getBoolean(5, false);
            arrowVisible = a.getBoolean(9, true);
            showDivider = a.getBoolean(1, false);
            hint = a.getString(4);
            editable = a.getBoolean(3, true);
            switchVisible = a.getBoolean(12, false);
            avatarVisible = a.getBoolean(8, false);
            dividerMargin = a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }

    public EditText getEditTextView() {
        return editText;
    }

    public ImageView getIvfirst() {
        return ivFirst;
    }

    public TextView getMsgCountView() {
        return msgCount;
    }

    public RoundedImageView getRoundAvatar() {
        return avatar;
    }

    public SlideSwitch getSlide_switch() {
        return slideSwitch;
    }

    public TextView getVersionView() {
        return versionText;
    }

    /**
     * init looks up checkIcon but sets nothing on it, so it keeps the visibility from the layout
     * until this is called.
     */
    public void setCheckIconVisiable(boolean check) {
        checkIcon.setVisibility(check ? VISIBLE : GONE);
    }

    public void setSecondText(String text) {
        if (secondText != null) {
            secondText.setText(text);
        }
    }

    /**
     * Counts 1 to 99 are shown as they are, 100 or more as "99+" (150 shows "99+"), and zero or
     * negatives hide the badge. Each visible call also restores the count background, because
     * setNewVersion swaps the background on the same view.
     */
    public void setMessageCount(int number) {
        if (number > 0) {
            if (number < 100) {
                msgCount.setText(number + "");
            } else {
                msgCount.setText("99+");
            }
            msgCount.setBackgroundResource(R.drawable.msg_count_bg);
            msgCount.setVisibility(VISIBLE);
        } else {
            msgCount.setVisibility(GONE);
        }
    }

    /**
     * Shares the badge view with setMessageCount. A non-empty string shows the badge with the
     * version background, while null or empty hides it, so whichever of the two is called last
     * decides what the badge shows.
     */
    public void setNewVersion(String string) {
        if (!TextUtils.isEmpty(string)) {
            msgCount.setText(string);
            msgCount.setBackgroundResource(R.drawable.msg_version_bg);
            msgCount.setVisibility(VISIBLE);
        } else {
            msgCount.setVisibility(GONE);
        }
    }

    public void setUserInfoItemClickListener(UserSettingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row's own view id each time the click area is tapped.
     */
    public interface UserSettingItemClickListener {
        void onItemClick(int id);
    }
}
