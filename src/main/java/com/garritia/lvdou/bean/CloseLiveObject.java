/*
 * Holds three int counters, for watch total, fans added and income, each read and written on its
 * own. Nothing derives one from another, and a counter that is never set reads as 0.
 */
package com.garritia.lvdou.bean;

public class CloseLiveObject {

    private int watchTotal;
    private int fansAddedNum;
    private int income;

    public int getFansAddedNum() {
        return fansAddedNum;
    }

    public int getIncome() {
        return income;
    }

    public int getWatchTotal() {
        return watchTotal;
    }

    public void setFansAddedNum(int fansAddedNum) {
        this.fansAddedNum = fansAddedNum;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setWatchTotal(int watchTotal) {
        this.watchTotal = watchTotal;
    }
}
