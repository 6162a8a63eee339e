/*
 * Models a tag that can nest. childLawTag holds sub-tags of the same type, and parentId is an int
 * link to the tag above. The tag also carries a selection flag, display fields and an image URL,
 * which one getter can rewrite from https to http.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class LawyerTag implements Serializable {

    /**
     * 将java对象序列化成文件保存在硬盘上或者在网络上传输。当程序要使用该对象时，重新将其读入内存即可
     */
    private static final long serialVersionUID = 6868444404861223015L;
    private int tagId;

    private String tagName;

    private int tagOrder;

    private int star;

    private int tagCount;

    private int parentId;

    /**
     * The children are LawyerTag objects too, so serializing one tag also serializes its whole
     * subtree through this list.
     */
    private List<LawyerTag> childLawTag;

    private String tagImage;

    /**
     * Read and written through getIsSelect and setIsSelect rather than the usual isX name form for
     * booleans.
     */
    private boolean isSelect;

    private int isShow;

    private int defaultStatus;

    /**
     * Sets only the id, name and image; every other field keeps its default of 0, false or null.
     */
    public LawyerTag(int tagId, String tagName, String tagImage) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.tagImage = tagImage;
    }

    /**
     * Declaring the three-argument constructor removes Java's implicit no-argument one, so this
     * constructor keeps new LawyerTag() available.
     */
    public LawyerTag() {

    }

    public List<LawyerTag> getChildLawTag() {
        return childLawTag;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getParentId() {
        return parentId;
    }

    public int getStar() {
        return star;
    }

    public int getTagCount() {
        return tagCount;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagImage() {
        return tagImage;
    }

    // 将https地址置换成http
    public String getTagImageWhichHttp() {
        // Throws NullPointerException when tagImage is null. String.replace changes every
        // occurrence of https, not just the prefix, so httpsXhttps becomes httpXhttp. Any value
        // that does not start with https is returned unchanged.
        if (tagImage.startsWith("https")) {
            return tagImage.replace("https", "http");
        }
        return tagImage;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagOrder() {
        return tagOrder;
    }

    public void setChildLawTag(List<LawyerTag> childLawTag) {
        this.childLawTag = childLawTag;
    }

    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagOrder(int tagOrder) {
        this.tagOrder = tagOrder;
    }

}
