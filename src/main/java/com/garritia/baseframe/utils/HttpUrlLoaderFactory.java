/*
 * Empty subclass of the nested OkHttpUrlLoader.Factory class, adding nothing to it.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.OkHttpUrlLoader;

public class HttpUrlLoaderFactory extends OkHttpUrlLoader.Factory {
}
