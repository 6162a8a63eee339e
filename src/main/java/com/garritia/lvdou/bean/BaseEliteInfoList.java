/*
 * Serializable wrapper around one list of EliteInfoList entries, which stays null until set.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class BaseEliteInfoList implements Serializable{
    private List<EliteInfoList> structuredConfigInfoList;

    public List<EliteInfoList> getStructuredConfigInfoList() {
        return structuredConfigInfoList;
    }

    public void setStructuredConfigInfoList(List<EliteInfoList> structuredConfigInfoList) {
        this.structuredConfigInfoList = structuredConfigInfoList;
    }
}
