/*
 * Groups one Bill with two User records, the lawyer and userInfo, as a single serializable list
 * entry.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class BillInfo implements Serializable {
    private Bill bill;
    private User lawyer;
    private User userInfo;

    public Bill getBill() {
        return bill;
    }

    public User getLawyer() {
        return lawyer;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public void setLawyer(User lawyer) {
        this.lawyer = lawyer;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
