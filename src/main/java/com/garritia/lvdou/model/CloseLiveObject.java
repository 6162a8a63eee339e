/*
 * Plain data with three int figures: income, fans added and total watches. Each defaults to 0
 * until its setter runs.
 */
package com.garritia.lvdou.model;

public class CloseLiveObject {
    private int income;
    private int fansAddedNum;
    private int watchTotal;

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
