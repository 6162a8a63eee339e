/*
 * A flat serializable tag with only an id, a name and an order: the same first three fields as
 * LawyerTag, but with no children, image or selection state.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

/**
 * The serialVersionUID value matches that of other beans in this package; Java compares it per
 * class, so sharing the value does not link the classes.
 */
public class LawyerTagExpand implements Serializable {

    /**
     * 将java对象序列化成文件保存在硬盘上或者在网络上传输。当程序要使用该对象时，重新将其读入内存即可
     */
    private static final long serialVersionUID = 6868444404861223015L;
    private int tagId;

    private String tagName;

    private int tagOrder;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagOrder() {
        return tagOrder;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagOrder(int tagOrder) {
        this.tagOrder = tagOrder;
    }
}
