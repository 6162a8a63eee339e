/*
 * Plain data for one gift: an id, icon, name, price and three counters. giftPrice is a double
 * while totalPrice is an int, so a fractional amount passed to setTotalPrice must be cast, which
 * truncates: 7.5 becomes 7.
 */
package com.garritia.lvdou.model;

public class Gift {

    private long giftId;
    private String giftIcon;
    private String giftName;
    private double giftPrice;
    /**
     * num and totalNum are stored as given; nothing here relates them to each other or to
     * totalPrice.
     */
    private int num;
    private int totalNum;
    private int totalPrice;

    public String getGiftIcon() {
        return giftIcon;
    }

    public long getGiftId() {
        return giftId;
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

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}
