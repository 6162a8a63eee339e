/*
 * Empty screen that adds nothing to BaseActivity.
 */
package com.garritia.lvdou.ui.acty;

import com.garritia.lvdou.ui.acty.base.BaseActivity;

public class AuthenticationActy extends BaseActivity {
}
