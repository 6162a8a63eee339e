package com.garritia.lvdou.ui.acty.ilive;

import android.content.Intent;
import android.view.View;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.LiveHostActy;
import com.garritia.lvdou.ui.adapter.UserListAdapter;

/**
 * 互动直播 (连麦) 的主播端直播间: 直播间与 LiveHostActy 相同, 结束直播后写本场的内容总结 (LiveOpinionActivity)。
 * Clicks on rows of the user list are received here and ignored.
 */
public class LiveActivity extends LiveHostActy implements View.OnClickListener, UserListAdapter.OnUserClickListener {

	@Override
	public void onItemClick(View v, User user) {
	}

	/**
	 * 直播已结束: 代替本场统计, 打开内容总结
	 */
	@Override
	protected void loadEndInfo() {
		dismissInteractingProgressDialog();
		Intent intent = new Intent(this, LiveOpinionActivity.class);
		intent.putExtra("live", live);
		startActivity(intent);
		finish();
	}

}
