/*
 * Receives the result of enabling push and only logs it, with the two failure strings joined by a
 * space.
 */
package com.garritia.lvdou.appwsx;

import android.content.Context;

import com.garritia.baseframe.utils.LogUtils;
import com.umeng.message.IUmengCallback;

/**
 * 友盟推送开启结果，只记日志
 */
public class PushEnableListener implements IUmengCallback {

    public PushEnableListener(Context context) {
    }

    @Override
    public void onSuccess() {
        LogUtils.i("push_enable", "success");
    }

    @Override
    public void onFailure(String s, String s1) {
        LogUtils.e("push_enable", s + " " + s1);
    }
}
