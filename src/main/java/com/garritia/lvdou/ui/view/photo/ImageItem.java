/*
 * Mutable holder for one image's file path, null until set.
 */
package com.garritia.lvdou.ui.view.photo;

/**
 * 选中的一张本机图片
 */
public class ImageItem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
