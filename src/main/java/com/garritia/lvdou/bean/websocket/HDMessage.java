/*
 * Serializable envelope with a type code, bill id, badge count, callBack code, receiver uid and
 * text content. Every field has a setter and all but badge have a getter, so badge is only carried
 * along inside the object. Because type is both settable and readable, the same class can hold
 * messages of different kinds.
 */
package com.garritia.lvdou.bean.websocket;

import java.io.Serializable;

public class HDMessage implements Serializable {

    private int type;
    private int billId;
    private int badge;
    private int callBack;
    private int receiveUid;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBillId() {
        return billId;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getCallBack() {
        return callBack;
    }

    public void setCallBack(int callBack) {
        this.callBack = callBack;
    }

    public int getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
