/*
 * Pairs a face's text label with a drawable id found by resource name at construction.
 */
package com.garritia.lvdou.view.view_model;

import android.content.Context;

/**
 * 表情：id 为表情图片的资源 id，没有对应图片时为 0
 */
public class FaceObject {

    private int id;
    private String text;

    public FaceObject() {
    }

    /**
     * @param name 表情图片的资源名，如 "emoji_1"
     * @param text 表情的文字标识，如 "[微笑]"
     */
    public FaceObject(Context context, String name, String text) {
        // The lookup supplies the drawable type and this app's package name itself, so name must
        // be a bare resource name.
        this.id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }
}
