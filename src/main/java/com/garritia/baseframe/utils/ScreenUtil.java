/*
 * An empty subclass of AppUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.AppUtils;

public class ScreenUtil extends AppUtils {
}
