/*
 * Holds one int follow flag, read-only.
 */
package com.garritia.lvdou.bean;

public class Follow {

    private int isFollowed;

    public int getIsFollowed() {
        return isFollowed;
    }
}
