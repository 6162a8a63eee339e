/*
 * Plain mutable bean: each field has a getter and setter, and no method checks or links them.
 * Keeping select in step with the icon being shown is therefore up to the caller; the two icon
 * fields just hold ids for the selected and unselected looks.
 */
package com.garritia.lvdou.model;

/**
 * 用户可选的专业标签，带选中/未选中两种图标
 */
public class Tag {
    private int tagId;
    private String tagName;
    private int selectInconId;
    private int noSelectInconId;
    /**
     * Defaults to false, so a new tag starts unselected.
     */
    private boolean select;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getSelectInconId() {
        return selectInconId;
    }

    public void setSelectInconId(int selectInconId) {
        this.selectInconId = selectInconId;
    }

    public int getNoSelectInconId() {
        return noSelectInconId;
    }

    public void setNoSelectInconId(int noSelectInconId) {
        this.noSelectInconId = noSelectInconId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
