/*
 * Plain holder for int fields: group id and type, a success indicator, and sender and receiver
 * ids. The getters and setters only read and write them.
 */
package com.garritia.lvdou.bean.message;

public class OneToOneInfo {
    private int groupId;
    private int groupType;
    private int isSuccess;

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    /**
     * A success flag stored as an int, not a boolean, and returned as is.
     */
    public int getIsSuccess() {
        return isSuccess;
    }

    public int getReceiverUid() {
        return receiverUid;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setReceiverUid(int receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setSenderUid(int senderUid) {
        this.senderUid = senderUid;
    }

    /**
     * Declared after the accessors that use them. Instance fields can appear anywhere in a class
     * body, so this order does not change behavior.
     */
    private int receiverUid;
    private int senderUid;
}
