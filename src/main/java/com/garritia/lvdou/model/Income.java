/*
 * Plain data for one user's income figures: balance, income today and income total as long values,
 * plus an int exchange rate. Nothing here applies exchangeRate to the other figures.
 */
package com.garritia.lvdou.model;

public class Income {
    private long uId;
    private long balance;
    private long incomeToday;
    private long incomeTotal;
    private int exchangeRate;

    public long getBalance() {
        return balance;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public long getIncomeToday() {
        return incomeToday;
    }

    public long getIncomeTotal() {
        return incomeTotal;
    }

    public long getuId() {
        return uId;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setIncomeToday(long incomeToday) {
        this.incomeToday = incomeToday;
    }

    public void setIncomeTotal(long incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }
}
