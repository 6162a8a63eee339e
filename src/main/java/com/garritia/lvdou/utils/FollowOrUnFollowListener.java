/*
 * One-method callback interface; scuess takes no arguments and returns nothing.
 */
package com.garritia.lvdou.utils;

public interface FollowOrUnFollowListener {
    void scuess();
}
