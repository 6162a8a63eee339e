/*
 * Adds nothing to PixelUtil; it offers PixelUtil's members under this name and package.
 */
package com.garritia.baseframe.util;

import com.garritia.baseframe.utils.PixelUtil;

public class DimenUtil extends PixelUtil {
}
