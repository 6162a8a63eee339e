/*
 * Serializable read-only id with start and end times as ints; the class does not check the order
 * of the two times.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class OnlineState implements Serializable {

    private int oId;
    private int startTime;
    private int endTime;

    public int getoId() {
        return oId;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
