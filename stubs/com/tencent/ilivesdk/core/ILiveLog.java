// Stand-in for Tencent's ILive SDK (not served): the SDK's log level.
package com.tencent.ilivesdk.core;

public class ILiveLog {

    public enum TILVBLogLevel {
        OFF, ERROR, WARN, INFO, DEBUG
    }

    private static TILVBLogLevel level = TILVBLogLevel.INFO;

    public static void setLogLevel(TILVBLogLevel logLevel) {
        level = logLevel;
    }
}
