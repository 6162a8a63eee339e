package com.garritia.lvdou.ui.acty.ilive;

import android.view.View;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.UserListAdapter;

/**
 * Clicks on rows of the user list are received here and ignored.
 */
public class LiveUserActivity extends BaseActivity implements View.OnClickListener, UserListAdapter.OnUserClickListener {
	@Override
	public void onItemClick(View v, User user) {
	}
}
