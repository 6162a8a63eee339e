/*
 * Empty subclass of PixelUtil, so its static dp-to-pixel helpers are reachable through this name.
 */
package com.garritia.baseframe.utils;

public class DisplayUtil extends PixelUtil {
}
