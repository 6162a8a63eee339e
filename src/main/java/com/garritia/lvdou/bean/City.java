/*
 * Name and pinyin pair, both fixed by the constructor and exposed through getters only.
 */
package com.garritia.lvdou.bean;

public class City {

    private String name;
    private String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
