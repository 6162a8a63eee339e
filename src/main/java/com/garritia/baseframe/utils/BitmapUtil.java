/*
 * An empty subclass of ImageUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.ImageUtils;

public class BitmapUtil extends ImageUtils {
}
