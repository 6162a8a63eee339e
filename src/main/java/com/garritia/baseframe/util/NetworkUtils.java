/*
 * Adds nothing to NetworkUtils2; it offers NetworkUtils2's members under this name.
 */
package com.garritia.baseframe.util;

public class NetworkUtils extends NetworkUtils2 {
}
