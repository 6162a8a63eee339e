/*
 * An empty subclass of CacheManager; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.CacheManager;

public class CacheUtils extends CacheManager {
}
