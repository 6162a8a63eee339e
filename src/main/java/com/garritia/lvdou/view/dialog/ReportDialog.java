/*
 * A bottom sheet for reporting a live stream, with two reason buttons and a cancel button. Tapping
 * a reason builds a ReportEntity from the reason, the current user id and the Live's ids. The
 * entity is serialised to JSON and posted to the report URL. Every click then starts the animated
 * dismissal. A success toast appears only when the response succeeds and carries data, and errors
 * produce no message. show() and dismiss() animate the root view in the same way as ChoiceDialog.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.ReportEntity;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.squareup.okhttp.Request;

public class ReportDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView reasonOneView;
	private TextView reasonTwoView;
	private Button cancelButton;
	private View rootView;
	private Animation showAnim;
	private Animation dismissAnim;
	private ReportEntity report;
	private Live live;

	public ReportDialog(Context context, Live live) {
		super(context, R.style.BottomDialogStyle);
		this.context = context;
		this.live = live;
		initAnimations();
		initViews();
	}

	private void initAnimations() {
		showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
		dismissAnim = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
		setCanceledOnTouchOutside(true);
	}

	private void submitReport(ReportEntity entity) {
		String json = JsonUtils.toJson(entity);
		ApiRequests.postJson(ApiUrls.REPORT_URL,
				json, new ResponseCallback<AbsResponse<ReportEntity>>() {

					@Override
					public void onResponse(AbsResponse<ReportEntity> response) {
						// The toast requires a non-null response, a success flag and non-null
						// data. Any other reply is silent.
						if (response != null && response.isSuccess() && response.getData() != null) {
							ToastUtils.showToastResDuration(context, R.string.report_success, 300);
						}
					}

					// Failed requests end here with no feedback to the user.
					@Override
					public void onError(Request request, Exception e) {


					}
				});
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.dialog_report, null);
		setContentView(rootView);
		reasonOneView = (TextView) rootView.findViewById(R.id.report_reason_one);
		reasonTwoView = (TextView) rootView.findViewById(R.id.report_reason_two);
		cancelButton = (Button) rootView.findViewById(R.id.report_cancel);
		// The context is cast to Activity, so only an Activity can host this dialog. The window
		// width is set to the display width.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
		// A touch that reaches the root view itself starts the dismissal. Returning false lets the
		// event continue to normal handling.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		reasonOneView.setOnClickListener(this);
		reasonTwoView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void reportWithReason(int reasonId) {
		report = new ReportEntity();
		// A reasonId of 0 uses report_reason_0, and any other value uses report_reason_1. The
		// numeric id is stored alongside the description.
		String reason = context.getString(reasonId == 0 ? R.string.report_reason_0 : R.string.report_reason_1);
		report.setReasonDes(reason);
		report.setReason(reasonId);
		report.setReporterUid(SessionManager.getInstance().getUserId());
		report.setTargetId(live.getLiveId());
		report.setTargetPubId(live.getPublisherId());
		// The type is always 0 for reports sent from this dialog.
		report.setType(0);
		submitReport(report);
	}

	@Override
	public void dismiss() {
		// The end listener is set again on every call. The real dismiss runs only after the
		// slide-out animation finishes, so the window stays until then.
		dismissAnim.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
			@Override
			public void run() {
				ReportDialog.super.dismiss();
			}
		}));
		rootView.startAnimation(dismissAnim);
	}

	@Override
	public void onClick(View v) {
		int layoutId = v.getId();
		if (layoutId == R.id.report_reason_one) {
			reportWithReason(0);
		} else if (layoutId == R.id.report_reason_two) {
			reportWithReason(1);
		}
		// Reasons and cancel all reach this line, so the report request is started before the
		// dialog begins closing.
		dismiss();
	}

	@Override
	public void show() {
		super.show();
		// The animation starts after super.show(), once the root view is in the shown window.
		rootView.startAnimation(showAnim);
	}

}
