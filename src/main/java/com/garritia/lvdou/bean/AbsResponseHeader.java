/*
 * Response header with a status code and a description; only the description has a setter.
 */
package com.garritia.lvdou.bean;

public class AbsResponseHeader {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
