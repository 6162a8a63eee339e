/*
 * An empty subclass of ToastUtils from the util package, adding nothing.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.ToastUtils;

public class MyToastUtils extends ToastUtils {
}
