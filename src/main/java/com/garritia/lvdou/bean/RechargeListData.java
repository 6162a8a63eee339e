/*
 * Recharge amount as an int with a settable selected flag; the amount has no setter.
 */
package com.garritia.lvdou.bean;

public class RechargeListData {

    private int totalAmount;
    private boolean select;

    public int getTotalAmount() {
        return totalAmount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
