/*
 * Declares an empty subclass of ToastUtils that adds no members of its own.
 */
package com.garritia.baseframe.util;

public class ToastUtil extends ToastUtils {
}
