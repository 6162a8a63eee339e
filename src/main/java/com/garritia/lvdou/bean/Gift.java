package com.garritia.lvdou.bean;

public class Gift {

    private long giftId;
    private String giftIcon;
    private String giftName;
    private double giftPrice;
    private int num;
    private int totalNum;
    private int totalPrice;

    public long getGiftId() {
        return giftId;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftName() {
        return giftName;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public int getNum() {
        return num;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }
}
