/*
 * An empty subclass of BitmapUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.BitmapUtils;

public class DrawableUtils extends BitmapUtils {
}
