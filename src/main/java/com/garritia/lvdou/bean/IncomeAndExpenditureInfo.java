/*
 * Page of IncomeAndExpenditure records with a pageTime; the getter returns the stored list itself.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class IncomeAndExpenditureInfo {

    private long pageTime;
    private ArrayList<IncomeAndExpenditure> transactionRecordList;

    public long getPageTime() {
        return pageTime;
    }

    public ArrayList<IncomeAndExpenditure> getTransactionRecordList() {
        return transactionRecordList;
    }
}
