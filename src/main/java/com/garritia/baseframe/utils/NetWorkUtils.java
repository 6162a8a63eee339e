/*
 * An empty subclass of NetworkUtils2; it adds no members of its own.
 */
package com.garritia.baseframe.utils;

import com.garritia.baseframe.util.NetworkUtils2;

public class NetWorkUtils extends NetworkUtils2 {
}
