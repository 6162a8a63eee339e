/*
 * Builds a configurable settings row inside this LinearLayout, with an icon, title, edit field,
 * arrow, divider, switch, avatar, message badge and version text. The XML constructors read the
 * SettingItem attributes; initView then inflates the row once and applies visibility, hint,
 * editability and divider margin. The one-argument constructor leaves every boolean flag false and
 * the title null. When the ripple animation completes, the tap is passed to a SettingListener
 * together with this view's id.
 */
package com.garritia.lvdou.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.view.materialview.RippleView;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;

public class UserSettingItem_Setting extends LinearLayout {
	private ImageView iconView;
	private TextView titleView;
	private EditText editText;
	private ImageView arrowView;
	private View dividerView;
	/**
	 * Public, so callers can set the version text directly as well as through getVersionView.
	 */
	public TextView versionView;
	private TextView msgCountView;
	private SlideSwitch slideSwitch;
	private RoundedImageView roundAvatar;
	private RippleView rippleView;

	private int iconRes;
	private String title;
	private boolean editVisible;
	private boolean arrowVisible;
	private boolean dividerVisible;
	private boolean switchVisible;
	private boolean avatarVisible;
    private String hint;
    private boolean editable;
	private float dividerMargin;

	/**
	 * Ensures the row is inflated and its listener attached only once.
	 */
	private boolean inited;
	/**
	 * Null until setUserInfoItemClickListener is called; completed ripples are ignored while it is
	 * null.
	 */
	SettingListener userInfoItemClickListener;

	public UserSettingItem_Setting(Context context) {
		super(context);
		initView();
	}

	public UserSettingItem_Setting(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttrs(attrs);
		initView();
	}

	public UserSettingItem_Setting(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttrs(attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UserSettingItem_Setting(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttrs(attrs);
		initView();
	}

	private void initView() {
		if (!inited) {
			inited = true;
			LayoutInflater mInflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this as the root attaches the row's views inside this layout, where
            // the lookups below find them.
            View view = mInflater.inflate(2130903294, this);
            rippleView = (RippleView) view.findViewById(R.id.rippleView);
			iconView = (ImageView) view.findViewById(R.id.ivfirst);
			titleView = (TextView) view.findViewById(R.id.tvsecond);
			editText = (EditText) view.findViewById(R.id.etsecond);
			arrowView = (ImageView) view.findViewById(2131493337);
			dividerView = view.findViewById(R.id.divider);
			slideSwitch = (SlideSwitch) view.findViewById(R.id.slide_switch_plumbline);
			msgCountView = (TextView) view.findViewById(R.id.tv_msg_count);
			versionView = (TextView) view.findViewById(R.id.version_text);
			roundAvatar = (RoundedImageView) view.findViewById(R.id.trival_StoryAvatar);
			if (0 == iconRes)
				iconView.setVisibility(View.GONE);
			else {
				iconView.setImageResource(iconRes);
				iconView.setVisibility(View.VISIBLE);
			}

			titleView.setText(title);
			// INVISIBLE keeps the arrow's space when it is hidden, so the title and other views
			// stay in place.
			arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);
			dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
			slideSwitch.setVisibility(switchVisible ? View.VISIBLE : View.GONE);
			editText.setHint(hint);
            editText.setVisibility(editVisible ? View.VISIBLE : View.GONE);
			roundAvatar.setVisibility(avatarVisible ? View.VISIBLE : View.GONE);
			// When editable is false, the field drops focus, becomes non-focusable and loses its
			// background. Otherwise only its focus is cleared.
			if(!editable){
				editText.clearFocus();
				editText.setFocusable(false);
				editText.setBackgroundResource(0);
			}else{
				editText.clearFocus();
			}
			// Any nonzero margin is rounded and applied to both sides, for example 8.4 pixels
			// becomes 8. It also forces the divider visible regardless of dividerVisible, and
			// relies on the divider's params being LinearLayout.LayoutParams.
			if (0 != dividerMargin) {
				LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
				dividerParam.leftMargin = Math.round(dividerMargin);
				dividerParam.rightMargin = Math.round(dividerMargin);
				dividerView.setLayoutParams(dividerParam);
				dividerView.setVisibility(View.VISIBLE);
			}
			// The ripple listener looks up the click listener only on completion, so a listener
			// set later still receives taps.
			rippleView.setOnRippleCompleteListener(new SettingRippleCompleteListener(this));
		}

	}


	/**
	 * Reads by position in the SettingItem styleable: 0 icon, 1 title, 2 arrow (default true), 3
	 * divider, 4 edit field, 5 hint, 6 editable (default true), 7 switch, 8 avatar, 9 divider
	 * margin in pixels. The array is recycled in the finally block.
	 */
	private void readAttrs(AttributeSet attrs) {

		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.SettingItem);
		try {
			iconRes = ta.getResourceId(0, 0);
			title = ta.getString(1);
			editVisible = ta.getBoolean(4, false);
			arrowVisible = ta.getBoolean(2, true);
			dividerVisible = ta.getBoolean(3, false);
            hint = ta.getString(5);
            editable = ta.getBoolean(6, true);
			switchVisible = ta.getBoolean(7, false);
			avatarVisible = ta.getBoolean(8, false);
			dividerMargin = ta.getDimension(9, 0);
		} finally {
			ta.recycle();
		}

	}

	public EditText getEditTextView() {
		return editText;
	}

	public ImageView getIvfirst() {
		return iconView;
	}

	public TextView getMsgCountView() {
		return msgCountView;
	}

	public RoundedImageView getRoundAvatar() {
		return roundAvatar;
	}

	public SlideSwitch getSlide_switch() {
		return slideSwitch;
	}

	public TextView getVersionView() {
		return versionView;
	}

	/**
	 * Counts from 1 to 99 are written as the number and logged before and after the text is set.
	 * 100 and above show "99+", and 0 or less hides the badge.
	 */
	public void setMessageCount(int messageCount) {
		if (messageCount > 0) {
			if (messageCount < 100) {
				LogUtil.log("huanxing","setMessageCount=="+messageCount);
				msgCountView.setText(messageCount + "");
				LogUtil.log("huanxing","setMessageCount1=="+messageCount);
			}else{
				msgCountView.setText("99+");
			}
			msgCountView.setVisibility(VISIBLE);
		}else{
			msgCountView.setVisibility(GONE);
		}
	}
	public void setUserInfoItemClickListener(SettingListener listener) {
		this.userInfoItemClickListener = listener;
	}

	/**
	 * Reports this row's view id on ripple completion, letting one SettingListener handle several
	 * rows.
	 */
	static class SettingRippleCompleteListener implements RippleView.OnRippleCompleteListener {
		private final UserSettingItem_Setting item;

		SettingRippleCompleteListener(UserSettingItem_Setting item) {
			this.item = item;
		}

		@Override
		public void onComplete(RippleView rippleView) {
			if (item.userInfoItemClickListener != null) {
				item.userInfoItemClickListener.onUserSettingItemClick(item.getId());
			}
		}
	}
}
