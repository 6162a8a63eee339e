/*
 * A serializable province entry holding the province name, its list of city names and a selection
 * flag. The flag is read through getProvinceIsSelect and changed through setProvinceIsSelect, and
 * each field is stored exactly as set.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市列表
 */

public class CityListBean implements Serializable{

    private String province;
    private boolean provinceIsSelect;
    private List<String> city;

    public List<String> getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public boolean getProvinceIsSelect() {
        return provinceIsSelect;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceIsSelect(boolean provinceIsSelect) {
        this.provinceIsSelect = provinceIsSelect;
    }

    /**
     * Prints province and city only; the selection flag is not part of the text.
     */
    @Override
    public String toString() {
        return "CityListBean{" +
                "province='" + province + '\'' +
                ", city=" + city +
                '}';
    }
}
