/*
 * A serializable holder for an int exchange rate, plus a recharge amount and a type that are both
 * kept as strings. Values go in and out exactly as set, so no numeric parsing or rounding happens
 * in this class.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class ChannelJson implements Serializable {

    private int exchangeRate;
    private String rechargeMoney;
    private String type;

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public String getType() {
        return type;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public void setType(String type) {
        this.type = type;
    }
}
