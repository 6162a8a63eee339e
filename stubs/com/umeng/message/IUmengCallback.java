// Stand-in for Umeng's push SDK (not served): answer to PushAgent.enable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
