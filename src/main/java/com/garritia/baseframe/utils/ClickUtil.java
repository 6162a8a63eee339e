/*
 * An empty subclass of FastClickFilter from this package, adding no members.
 */
package com.garritia.baseframe.utils;

public class ClickUtil extends FastClickFilter {
}
