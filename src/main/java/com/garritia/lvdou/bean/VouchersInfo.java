/*
 * Holds one page of a coupon list: the page number, a page time, the total count and the coupons
 * on this page.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class VouchersInfo {

    private int pageNum;
    private long pageTime;
    /**
     * Set on its own, so it can differ from couponList.size(); couponList stays null until set.
     */
    private int totalCount;
    private ArrayList<Vouchers> couponList;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getPageTime() {
        return pageTime;
    }

    public void setPageTime(long pageTime) {
        this.pageTime = pageTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<Vouchers> getCouponList() {
        return couponList;
    }

    public void setCouponList(ArrayList<Vouchers> couponList) {
        this.couponList = couponList;
    }
}
