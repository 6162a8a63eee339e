/*
 * One read-only transaction record: a name, an int money type, money and frozen amounts as
 * doubles, and created and updated times as longs.
 */
package com.garritia.lvdou.bean;

public class IncomeAndExpenditure {

    private String recordName;
    private int moneyType;
    private double money;
    private double frozen;
    private long created;
    private long updated;

    public String getRecordName() {
        return recordName;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public double getMoney() {
        return money;
    }

    public double getFrozen() {
        return frozen;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }
}
