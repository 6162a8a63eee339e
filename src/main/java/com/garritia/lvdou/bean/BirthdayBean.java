/*
 * Pairs a content text with a selected flag; both fields have a getter and a setter.
 */
package com.garritia.lvdou.bean;

public class BirthdayBean {

    private String content;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
