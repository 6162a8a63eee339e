/*
 * Holds one payable amount offered when asking a question, with its selected state, the number of
 * red packets that can reduce it and whether it is a custom entry. No serialVersionUID is
 * declared, so the JVM derives one from the class shape.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

/**
 * 支付金额实体
 */
public class MoneyOfQuestion implements Serializable{

    //提问的金额
    private int money;

    //是否被选择
    private boolean isSelect;

    //可以减免的红包数量
    private int redPacketNum;

    // 是否是自定义提交
    private boolean isOther;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getRedPacketNum() {
        return redPacketNum;
    }

    public void setRedPacketNum(int redPacketNum) {
        this.redPacketNum = redPacketNum;
    }


    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    /**
     * Shows each field by name; a new field appears here only if added by hand.
     */
    @Override
    public String toString() {
        return "MoneyOfQuestion{" +
                "money=" + money +
                ", isSelect=" + isSelect +
                ", redPacketNum=" + redPacketNum +
                ", isOther=" + isOther +
                '}';
    }
}
