/*
 * Named filter category whose selected flag can be toggled; the name has no setter.
 */
package com.garritia.lvdou.bean;

public class FilterCategoryData {

    private String name;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
