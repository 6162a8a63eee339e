package com.garritia.lvdou.view.view_model;

import android.content.Context;

/**
 * 一个表情：图片资源和对应的符号文字，如 "[微笑]"；空对象用于补齐表情页
 */
public class FaceObject {

    private int id;
    private String text;

    public FaceObject() {
    }

    public FaceObject(Context context, String drawableName, String text) {
        this.id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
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
