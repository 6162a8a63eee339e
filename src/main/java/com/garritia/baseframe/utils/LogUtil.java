/*
 * An empty subclass of LogUtils from this package, adding no members.
 */
package com.garritia.baseframe.utils;

public class LogUtil extends LogUtils {
}
