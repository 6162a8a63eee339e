/*
 * Empty subclass of UriUtils, so getPath and getPathFromUri are callable through this name.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.UriUtils;

public class UriUtil extends UriUtils {
}
