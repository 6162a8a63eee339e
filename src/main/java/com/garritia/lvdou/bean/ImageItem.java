/*
 * Holds one settable image path string.
 */
package com.garritia.lvdou.bean;

public class ImageItem {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
