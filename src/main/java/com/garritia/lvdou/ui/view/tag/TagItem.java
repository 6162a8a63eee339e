/*
 * Tag data whose color string is parsed once into an int.
 */
package com.garritia.lvdou.ui.view.tag;

import android.graphics.Color;

/**
 * TagView中的一个标签：id、文字和底色
 */
public class TagItem {
    public int id;
    public String text;
    public int color;

    public TagItem(int id, String text, String color) {
        this.id = id;
        this.text = text;
        // Color.parseColor throws IllegalArgumentException on an unknown color string.
        this.color = Color.parseColor(color);
    }
}
