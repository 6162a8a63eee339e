/*
 * Adds nothing to BaseFrameUtils; it offers BaseFrameUtils's members under this name and package.
 */
package com.garritia.baseframe.util;

import com.garritia.baseframe.utils.BaseFrameUtils;

public class ImageUtil extends BaseFrameUtils {
}
