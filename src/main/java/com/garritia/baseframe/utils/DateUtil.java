/*
 * An empty subclass of TimeUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.TimeUtils;

public class DateUtil extends TimeUtils {
}
