/*
 * Binds the framework response callback to responses whose payload is a User.
 */
package com.garritia.lvdou.ui.acty;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;

class UserCallback extends ResponseCallback<AbsResponse<User>> {
}
