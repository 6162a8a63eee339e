/*
 * Public fields for a network lookup's region, city, queried address and longitude/latitude.
 */
package com.garritia.lvdou.bean;

/**
 * 一个从网络地址获取的实体
 */

public class NetLocateInfo {
    public String regionName;
    /**
     * 网络地址
     */
    public String query;

    public String city;
    public double lon;
    public double lat;
}
