// Stand-in for Tencent's QALSDK (not served): its service's context, set by ILiveSDK.initSdk.
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {

    public static Context context;
}
