/*
 * Represents one coupon as serializable data, with ids, amounts, expiry, type, state, owner and
 * timestamps. The two amount fields are kept in the stored unit and divided by 100 only when read,
 * so the getters and setters do not round-trip.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class Vouchers implements Serializable{
    /**
     * A fixed serialVersionUID keeps serialized copies readable after the class changes, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 6868444004861342012L;

    private int couponId;
    private String couponUuid;
    // stored in cents; the getter returns whole units
    private double money;
    private int expirationDate;
    private int expirationDay;
    // stored in cents; the getter returns whole units
    private double remainMoney;
    private int type;
    private String typeName;
    private int state;
    private long uId;
    private String phoneNumber;
    private int period;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCouponUuid() {
        return couponUuid;
    }

    public void setCouponUuid(String couponUuid) {
        this.couponUuid = couponUuid;
    }

    public double getMoney() {
        // Divides as a double, so a stored 1250 gives 12.5 and a stored 5 gives 0.05.
        return money/100;
    }

    /**
     * Stores the value untouched, so passing a getter result back shrinks it: setMoney(12.5)
     * followed by getMoney() gives 0.125.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public int getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(int expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getExpirationDay() {
        return expirationDay;
    }

    public void setExpirationDay(int expirationDay) {
        this.expirationDay = expirationDay;
    }

    public double getRemainMoney() {
        return remainMoney/100;
    }

    /**
     * Same rule as setMoney: pass the stored unit, not the value getRemainMoney returns.
     */
    public void setRemainMoney(double remainMoney) {
        this.remainMoney = remainMoney;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    /**
     * Declared after the accessors; Java allows fields anywhere in the class body, so their place
     * has no effect.
     */
    private int created;
    private int updated;
}
