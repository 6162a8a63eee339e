/*
 * Builds a configurable settings row inside this LinearLayout, with an icon, title, edit field,
 * arrow, divider, switch, avatar, message badge and check icon. The XML constructors read the
 * SettingItem attributes; initView then inflates the row once and applies visibility, hint,
 * editability and divider margin. The one-argument constructor skips the attributes, so every
 * boolean flag stays false and the title is null. A tap is reported when the ripple animation
 * completes, through the registered UserInfoItemClickListener, together with this view's id.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.materialview.RippleView;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.baseframe.view.normalview.SlideSwitch;
import com.garritia.lvdou.R;

public class UserSettingItem extends LinearLayout {
	private ImageView iconView;
	private TextView titleView;
	private EditText editText;
	private ImageView arrowView;
	private View dividerView;
	private RelativeLayout itemContainer;
	private TextView versionView;
	private TextView msgCountView;
	private ImageView checkIconView;
	private SlideSwitch slideSwitch;
	private RoundedImageView roundAvatar;
	private RippleView rippleView;

	private int iconRes;
	private String title;
	private boolean editVisible;
	private boolean arrowVisible;
	private boolean dividerVisible;
	private boolean switchVisible;
	private boolean avatarVisible = false;
    private String hint;
    private boolean editable;
	private float dividerMargin;

	/**
	 * Makes initView run its inflation and wiring only once, however many times it is called.
	 */
	private boolean inited;
	/**
	 * Null until setUserInfoItemClickListener is called; completed ripples are ignored while it is
	 * null.
	 */
	UserInfoItemClickListener userInfoItemClickListener;

	public UserSettingItem(Context context) {
		super(context);
		initView();
	}

	public UserSettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttrs(attrs);
		initView();
	}

	public UserSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttrs(attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UserSettingItem(Context context, AttributeSet attrs, int defStyleAttr,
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
            // Inflating with this as the root means every view looked up below belongs to this
            // layout's own hierarchy.
            View view = mInflater.inflate(2130903292, this);
            rippleView = (RippleView) view.findViewById(R.id.rippleView);
			iconView = (ImageView) view.findViewById(R.id.ivfirst);
			titleView = (TextView) view.findViewById(R.id.tvsecond);
			editText = (EditText) view.findViewById(R.id.etsecond);
			arrowView = (ImageView) view.findViewById(2131493337);
			dividerView = view.findViewById(R.id.divider);
			slideSwitch = (SlideSwitch) view.findViewById(R.id.slide_switch_plumbline);
			msgCountView = (TextView) view.findViewById(R.id.tv_msg_count);
			versionView = (TextView) view.findViewById(R.id.version_text);
			itemContainer = (RelativeLayout) view.findViewById(R.id.setting_item);
			roundAvatar = (RoundedImageView) view.findViewById(R.id.trival_StoryAvatar);
			checkIconView = (ImageView) view.findViewById(R.id.checkIconView);
			if (0 == iconRes)
				iconView.setVisibility(View.GONE);
			else {
				iconView.setImageResource(iconRes);
				iconView.setVisibility(View.VISIBLE);
			}

			titleView.setText(title);
			// The arrow uses INVISIBLE rather than GONE, so hiding it keeps its space and the
			// other views in the row do not shift.
			arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.INVISIBLE);
			dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
			slideSwitch.setVisibility(switchVisible ? View.VISIBLE : View.GONE);
			editText.setHint(hint);
            editText.setVisibility(editVisible ? View.VISIBLE : View.GONE);
			roundAvatar.setVisibility(avatarVisible ? View.VISIBLE : View.GONE);
			// A non-editable field loses focus, can no longer take focus and has its background
			// removed. An editable field only has its focus cleared.
			if(!editable){
				editText.clearFocus();
				editText.setFocusable(false);
				editText.setBackgroundResource(0);
			}else{
				editText.clearFocus();
			}
			// A nonzero margin sets equal left and right margins and makes the divider visible
			// even when dividerVisible is false; 15.6 pixels, for example, rounds to 16. The cast
			// requires the divider's layout params to be LinearLayout.LayoutParams.
			if (0 != dividerMargin) {
				LinearLayout.LayoutParams dividerParam = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
				dividerParam.leftMargin = Math.round(dividerMargin);
				dividerParam.rightMargin = Math.round(dividerMargin);
				dividerView.setLayoutParams(dividerParam);
				dividerView.setVisibility(View.VISIBLE);
			}
			// The ripple listener reads the click listener only when a ripple completes, so
			// setUserInfoItemClickListener can be called at any time after construction.
			rippleView.setOnRippleCompleteListener(new RippleCompleteListener(this));
		}

	}


	/**
	 * Reads by position in the SettingItem styleable: 0 icon, 1 title, 2 arrow (default true), 3
	 * divider, 4 edit field, 5 hint, 6 editable (default true), 7 switch, 8 avatar, 9 divider
	 * margin in pixels. The other booleans default to false.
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
	 * Shows or removes the check icon without keeping its space when hidden.
	 */
	public void setCheckIconVisiable(boolean visiable) {
		checkIconView.setVisibility(visiable ? VISIBLE : GONE);
	}

	/**
	 * Counts from 1 to 99 are shown as the number, 100 or more as "99+" (150 shows "99+"), and 0
	 * or a negative count hides the badge.
	 */
	public void setMessageCount(int messageCount) {
		if (messageCount > 0) {
			if (messageCount < 100) {
				msgCountView.setText(messageCount + "");
			}else{
				msgCountView.setText("99+");
			}
			msgCountView.setVisibility(VISIBLE);
		}else{
			msgCountView.setVisibility(GONE);
		}
	}
	public void setUserInfoItemClickListener(UserInfoItemClickListener listener) {
		this.userInfoItemClickListener = listener;
	}

	/**
	 * Passes the row's view id to the listener, so one listener can serve several rows and tell
	 * them apart by id.
	 */
	static class RippleCompleteListener implements RippleView.OnRippleCompleteListener {
		private final UserSettingItem item;

		RippleCompleteListener(UserSettingItem item) {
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
