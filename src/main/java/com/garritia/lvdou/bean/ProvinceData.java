/*
 * Holds a list of CityListBean entries.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class ProvinceData {

    private List<CityListBean> cityList;

    public List<CityListBean> getCityList() {
        return cityList;
    }
}
