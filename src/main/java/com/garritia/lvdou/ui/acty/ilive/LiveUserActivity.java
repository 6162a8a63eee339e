package com.garritia.lvdou.ui.acty.ilive;

import android.view.View;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.ui.adapter.UserListAdapter;

/**
 * 互动直播 (连麦) 的观众端直播间: 与 LiveMemberActy 相同, 主播结束直播时打开 LiveUserExitActivity。
 * Clicks on rows of the user list are received here and ignored.
 */
public class LiveUserActivity extends LiveMemberActy implements View.OnClickListener, UserListAdapter.OnUserClickListener {
	@Override
	public void onItemClick(View v, User user) {
	}
}
