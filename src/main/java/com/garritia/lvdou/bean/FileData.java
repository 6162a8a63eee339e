/*
 * Read-only uri with a width and a height as ints.
 */
package com.garritia.lvdou.bean;

public class FileData {

    private String uri;
    private int width;
    private int height;

    public String getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
