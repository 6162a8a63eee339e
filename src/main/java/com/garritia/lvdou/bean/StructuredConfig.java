/*
 * Read-only config entry with programValue and moneyOnice as doubles and an int programValueSum.
 */
package com.garritia.lvdou.bean;

public class StructuredConfig {

    private double programValue;
    private double moneyOnice;
    private int programValueSum;

    public double getProgramValue() {
        return programValue;
    }

    public double getMoneyOnice() {
        return moneyOnice;
    }

    public int getProgramValueSum() {
        return programValueSum;
    }
}
