/*
 * An empty subclass of RomUtils; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.RomUtils;

public class DeviceUtils extends RomUtils {
}
