package com.garritia.lvdou.ui.acty;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import standin.server.AccountArea;
import standin.server.TestServer;

/** Log-in for the mine, settings and wallet screens' tests. */
class MineTestSupport {

    /** A new account with the given stored fields becomes the session user, as after logging in. */
    static JsonObject login(String phone, Object... fields) throws Exception {
        JsonObject row = new TestServer().createUser(phone, "123456");
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty((String) fields[i], (Number) fields[i + 1]);
        }
        User user = new Gson().fromJson(AccountArea.own(row), User.class);
        user.setPassword("123456");
        SessionManager.getInstance().setUser(user);
        return row;
    }
}
