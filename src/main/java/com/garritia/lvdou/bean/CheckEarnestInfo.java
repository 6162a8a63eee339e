/*
 * A serializable pair of strings: an alert code and an alert message. The code is text rather than
 * a number, so checks against it must compare strings.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class CheckEarnestInfo implements Serializable {

    private String alertCode;
    private String alertMessage;

    public String getAlertCode() {
        return alertCode;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertCode(String alertCode) {
        this.alertCode = alertCode;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
