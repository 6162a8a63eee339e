/*
 * A dialog whose confirm button fetches the lawyer profession list, works out which profession
 * name to pass on, and opens a web page with tagId and tagName in its query. The tag id comes from
 * the system config when AccountManager returns one, and otherwise from the user given to the
 * constructor. After opening the page, the dialog finishes the host activity and closes itself,
 * while a failed request just closes the dialog.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class LawyerUpdateInfoDialog extends Dialog implements View.OnClickListener {

	private Activity context;
	private User user;
	private View confirm_btn;
	private String professionName;

	public LawyerUpdateInfoDialog(Activity context, User user) {
		super(context, R.style.LoginDialog);
		this.context = context;
		this.user = user;

		getWindow().setWindowAnimations(R.style.AnimBottom);
		setContentView(R.layout.dialog_lawyer_update_info);

		// initView must follow setContentView, since findViewById searches the layout set there.
		initView();
		initListener();
	}

	private void initListener() {
		confirm_btn.setOnClickListener(this);
	}

	private void initView() {
		confirm_btn = findViewById(R.id.confirm_btn);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm_btn) {
			requestLawyerTag();
		}
	}

	public void requestLawyerTag() {
		HashMap<String, String> map = new HashMap<>();
		HttpUtils.doOkHttpGetRequest(UrlConstant.GET_PROFESSION_SHOWLIST, map, new ResultCallback<AbsResponse<LawyertagList>>() {

			@Override
			public void onError(Request request, Exception e) {
				dismiss();
			}

			@Override
			public void onResponse(AbsResponse<LawyertagList> response) {
				// Scans every tag and keeps the name of the one whose id equals the configured
				// profession id; if several match, the last one wins.
				if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawyerTagList() != null) {
					LawyertagList data = response.getData();
					for (int i = 0; i < data.getLawyerTagList().size(); i++) {
						if (AccountManager.getInstance().getSystemConfigForTagAndProfession(context) != null
								&& AccountManager.getInstance().getSystemConfigForTagAndProfession(context).getZhanglvProfessionId()
								== data.getLawyerTagList().get(i).getTagId()) {
							professionName = data.getLawyerTagList().get(i).getTagName();
						}
					}
				}
				// If nothing matched, professionName keeps its earlier value, which is null on the
				// first request, and string concatenation writes that as the text null in the URL.
				String url;
				if (AccountManager.getInstance().getSystemConfigForTagAndProfession(context) != null) {
					url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" + AccountManager.getInstance().getSystemConfigForTagAndProfession(context).getZhanglvProfessionId()
							+ "&tagName=" + professionName;
				} else {
					// Without a system config, both the id and the name come from the user passed
					// to the constructor.
					url = UrlConstant.getBASE_H5TEXT_URL() + "?tagId=" + user.getProfessionId() + "&tagName="
							+ user.getProfessionName();
				}
				Intent intent = new Intent(context, CheckWebView.class);
				intent.putExtra("string_data", url);
				context.startActivity(intent);
				// The host activity is finished right after the page is launched, and then the
				// dialog itself is dismissed.
				context.finish();
				dismiss();
			}
		});

	}

}
