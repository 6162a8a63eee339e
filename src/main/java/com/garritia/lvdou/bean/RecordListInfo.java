package com.garritia.lvdou.bean;

public class RecordListInfo {

    private int unReadCount;

    public int getUnReadCount() {
        return unReadCount;
    }
}
