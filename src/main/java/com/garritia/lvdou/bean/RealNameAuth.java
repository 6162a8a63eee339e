/*
 * Read-only int status and a real name.
 */
package com.garritia.lvdou.bean;

public class RealNameAuth {

    private int status;
    private String realName;

    public int getStatus() {
        return status;
    }

    public String getRealName() {
        return realName;
    }
}
