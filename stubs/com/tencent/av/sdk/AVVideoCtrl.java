// Stand-in for Tencent's AV SDK under ILive (not served): camera effects, kept as set.
package com.tencent.av.sdk;

public class AVVideoCtrl {

    private float beautyParam;

    public void inputBeautyParam(float value) {
        beautyParam = value;
    }
}
