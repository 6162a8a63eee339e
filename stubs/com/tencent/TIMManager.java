// Stand-in for Tencent's IM SDK (TIM, not served): only its log switch is used.
package com.tencent;

public class TIMManager {

    private static TIMManager instance;

    private boolean logPrintEnable;

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public void setLogPrintEnable(boolean enable) {
        logPrintEnable = enable;
    }
}
