/*
 * Single-method callback that reports success with no arguments.
 */
package com.garritia.lvdou.utils;

public interface OrderedOrUnOrderedListener {
    void scuess();

}
