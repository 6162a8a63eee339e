/*
 * Holds the two values of a payment order result: an order id and a notify URL.
 */
package com.garritia.lvdou.bean;

public class AliOrderResult {
    private String aliPayOrderId;
    private String notifyUrl;

    public String getAliPayOrderId() {
        return aliPayOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setAliPayOrderId(String aliPayOrderId) {
        this.aliPayOrderId = aliPayOrderId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    @Override
    public String toString() {
        // Quotes both fields for log output; a null field prints as null.
        return "AliOrderResult{" +
                "aliPayOrderId='" + aliPayOrderId + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                '}';
    }
}
