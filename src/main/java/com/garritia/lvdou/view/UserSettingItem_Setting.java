/*
 * Builds a settings row like UserSettingItem but inflates its own layout. From the same
 * SettingItem attributes it also takes a title colour and the input field's text size and colour.
 * Constructors that take attributes fill the fields first, then init inflates the layout once and
 * applies them; the one-argument constructor leaves the fields at Java defaults. Taps on the click
 * area reach a listener together with this row's id. After creation, setters change the icon, the
 * badge and the version marker, and message counts and version text share one badge view.
 */
package com.garritia.lvdou.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;

public class UserSettingItem_Setting extends LinearLayout {

    private ImageView ivFirst;//第一个图标
    private TextView secondText;//第2个文字

    private EditText editText;

    private ImageView arrowIcon;
    private View divider;
    private boolean initialized;

    private int iconResId;
    private String title;
    private boolean editVisible;
    private boolean arrowVisible;
    private boolean showDivider;
    private String hint;
    private boolean editable;
    private UserSettingSettingClickListener listener;
    private boolean switchVisible;
    private float dividerMargin;
    private boolean avatarVisible;

    /**
     * Assigned only in readAttributes, so with the one-argument constructor these three stay 0.
     */
    private int titleColor;
    private int hintSize;
    private int hintColor;

    private SlideSwitch slideSwitch;//开关

    private TextView msgCount;//消息数量或者最新版本号

    /**
     * Public and also returned by getVersionView; init looks it up but sets nothing on it.
     */
    public TextView versionText;

    private RoundedImageView avatar;

    private RelativeLayout clickLayout;

    public UserSettingItem_Setting(Context context) {
        super(context);
        init();
    }

    public UserSettingItem_Setting(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public UserSettingItem_Setting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserSettingItem_Setting(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        View v = inflater.inflate(R.layout.view_user_setting_item_setting, this);

        clickLayout = (RelativeLayout) v.findViewById(R.id.click_layout);
        ivFirst = (ImageView) v.findViewById(R.id.icon_iv);
        secondText = (TextView) v.findViewById(R.id.second_text);
        editText = (EditText) v.findViewById(R.id.user_edit);
        arrowIcon = (ImageView) v.findViewById(R.id.right_tv);
        divider = v.findViewById(R.id.divider_view);
        slideSwitch = (SlideSwitch) v.findViewById(R.id.slide_switch);
        msgCount = (TextView) v.findViewById(R.id.msg_count);
        versionText = (TextView) v.findViewById(R.id.version_number);
        avatar = (RoundedImageView) v.findViewById(R.id.avatar_iv);

        if (iconResId == 0) {
            ivFirst.setVisibility(View.GONE);
        } else {
            ivFirst.setImageResource(iconResId);
            ivFirst.setVisibility(View.VISIBLE);
        }
        secondText.setText(title);
        secondText.setTextColor(titleColor);
        arrowIcon.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        slideSwitch.setVisibility(switchVisible ? VISIBLE : GONE);
        editText.setHint(hint);
        // setTextSize(float) takes scaled pixels, so the default of 15 gives 15 sp. Although these
        // fields are named for the hint, the size and colour apply to the text the user types.
        editText.setTextSize(hintSize);
        editText.setTextColor(hintColor);
        editText.setVisibility(editVisible ? VISIBLE : GONE);
        avatar.setVisibility(avatarVisible ? VISIBLE : GONE);
        if (!editable) {
            editText.clearFocus();
            editText.setFocusable(false);
            editText.setBackgroundResource(0);
        } else {
            editText.clearFocus();
        }
        // A non-zero margin shows the divider even when showDivider is false. The cast needs the
        // divider's parent in this layout to be a LinearLayout.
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
                    // Passes this row's own id, not the id of the tapped child, so one listener
                    // can tell rows apart.
                    listener.onItemClick(getId());
                }
            }
        });
    }

    private void readAttributes(AttributeSet attrs) {
        // Uses the same styleable positions as UserSettingItem's reader, plus three more for the
        // title colour and the field's text size and colour, each with a fallback.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);

        try {
            iconResId = a.getResourceId(7, 0);
            title = a.getString(11);
            // The fallback colour is resolved through ContextCompat so it works on all API levels;
            // it is looked up even when the attribute is present.
            titleColor = a.getColor(10, ContextCompat.getColor(getContext(), R.color.title_text_black));

            editVisible = a.getBoolean(5, false);
            arrowVisible = a.getBoolean(9, true);
            showDivider = a.getBoolean(1, false);
            hint = a.getString(4);
            // getInteger reads a plain number, not a dimension, so no density scaling happens
            // here; the value goes to setTextSize later as sp.
            hintSize = a.getInteger(6, 15);
            hintColor = a.getColor(2, ContextCompat.getColor(getContext(), R.color.hint_text_gray));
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

    public TextView getSecondText() {
        return secondText;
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
     * Applies the same icon rule as init at runtime: 0 hides the icon, and any other id shows that
     * drawable.
     */
    public void setLeftImage(int res) {
        if (res == 0) {
            ivFirst.setVisibility(GONE);
        } else {
            ivFirst.setImageResource(res);
            ivFirst.setVisibility(VISIBLE);
        }
    }

    /**
     * Counts 1 to 99 are shown as they are, 100 or more as "99+", and zero or below hides the
     * badge. The two log lines record the number before and after setText under the same tag.
     */
    public void setMessageCount(int number) {
        if (number > 0) {
            if (number < 100) {
                AppLog.log("huanxing", "setMessageCount==" + number);
                msgCount.setText("" + number);
                AppLog.log("huanxing", "setMessageCount1==" + number);
            } else {
                msgCount.setText("99+");
            }
            msgCount.setVisibility(VISIBLE);
        } else {
            msgCount.setVisibility(GONE);
        }
    }

    /**
     * Shares the badge view with setMessageCount: a non-empty string shows it on the version
     * background, and null or empty hides it.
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

    /**
     * Marks the row as having a new version, without the version number.
     */
    public void setNewVersion(boolean hasNewVersion) {
        // false passes an empty string, which the String overload treats as empty, so the badge is
        // hidden. true shows a one-character marker on the version background.
        setNewVersion(hasNewVersion ? "新" : "");
    }

    public void setUserInfoItemClickListener(UserSettingSettingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the row's own view id each time the click area is tapped.
     */
    public interface UserSettingSettingClickListener {
        void onItemClick(int id);
    }
}
