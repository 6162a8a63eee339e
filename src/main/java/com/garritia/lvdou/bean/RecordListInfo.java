/*
 * List of RecordList entries with an unread count that is stored apart from the list.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class RecordListInfo {

    private int unReadCount;
    private ArrayList<RecordList> recordList;

    public int getUnReadCount() {
        return unReadCount;
    }

    public ArrayList<RecordList> getRecordList() {
        return recordList;
    }
}
