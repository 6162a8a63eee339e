/*
 * Holds one chat or bullet-comment message of a live stream as a plain entity that ChatMsgDao
 * writes to and reads from the CHAT_MSG table, with one field per column. Apart from getters and
 * setters, its only logic is getDanMuText, which builds the on-screen line from the sender
 * nickname, the content and the fromType code. Every field starts as null and may stay null, and
 * the DAO stores a null field as SQL NULL.
 */
package com.garritia.baseframe.cache;

public class ChatMsg {

    /**
     * Primary key, kept in the _id column; it is null until an insert, after which
     * ChatMsgDao.updateKeyAfterInsert fills in the row id.
     */
    private Long id;
    /** 消息创建时间 */
    private Long createTime;
    /** 发送者的ID */
    private Long fromId;
    /** 发送者的昵称 */
    private String fromNick;
    /** 发送者的状态 */
    private String fromStatus;
    /** 聊天内容的类型 */
    private String fromType;
    /** 聊天的具体内容 */
    private String msgContent;
    /** 聊天类型 */
    private String msgType;
    /** 是否是主播 */
    private Boolean isZhuBo;
    /**
     * 是否是资询者
     */
    private Boolean isZiXunZhe;
    /** 播放时间 */
    private Long playTime;
    /** 直播Id */
    private Long liveId;

    public ChatMsg() {
    }

    public ChatMsg(Long id) {
        this.id = id;
    }

    /**
     * The parameters follow the column order, so ChatMsgDao.readEntity can pass cursor columns 0
     * to 11 straight through in sequence.
     */
    public ChatMsg(Long id, Long createTime, Long fromId, String fromNick, String fromStatus, String fromType,
            String msgContent, String msgType, Boolean isZhuBo, Boolean isZiXunZhe, Long playTime, Long liveId) {
        this.id = id;
        this.createTime = createTime;
        this.fromId = fromId;
        this.fromNick = fromNick;
        this.fromStatus = fromStatus;
        this.fromType = fromType;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.isZhuBo = isZhuBo;
        this.isZiXunZhe = isZiXunZhe;
        this.playTime = playTime;
        this.liveId = liveId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    /**
     * 按 fromType 生成弹幕显示的文字
     *
     * @return 弹幕文字
     */
    public String getDanMuText() {
        String text;
        // A switch on a String calls hashCode on it, so fromType must not be null or this line
        // throws NullPointerException. Codes 1, 2, 6, 7, 8 and 9 each get their own sentence, and
        // any other code falls through to plain chat.
        switch (fromType) {
            case "1":// 点亮了爱心
                text = fromNick + "点亮了爱心";
                break;
            case "2":// 送出
                // The content goes right after the verb with no space: fromNick "A" and msgContent
                // "rose" give "A送出rose".
                text = fromNick + "送出" + msgContent;
                break;
            case "6":// 分享直播到微信好友
                text = fromNick + "分享直播到微信好友";
                break;
            case "7":// 分享直播到朋友圈
                text = fromNick + "分享直播到朋友圈";
                break;
            case "8": // 分享直播到QQ
                text = fromNick + "分享直播到QQ";
                break;
            case "9": // 分享直播到新浪微博
                text = fromNick + "分享直播到新浪微博";
                break;
            // 普通聊天：昵称: 内容
            default:
                // isZhuBo is unboxed here, so it must be non-null on this path. When it is true, a
                // fixed label replaces the nickname, so content "hi" gives "主播: hi"; otherwise a
                // sender nicknamed "A" gives "A: hi".
                if (isZhuBo) {
                    text = "主播: " + msgContent;
                } else {
                    text = fromNick + ": " + msgContent;
                }
                break;
        }

        return text;
    }

    public Long getFromId() {
        return fromId;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFromStatus() {
        return fromStatus;
    }

    public String getFromType() {
        return fromType;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsZhuBo() {
        return isZhuBo;
    }

    public Boolean getIsZiXunZhe() {
        return isZiXunZhe;
    }

    public Long getLiveId() {
        return liveId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public Long getPlayTime() {
        return playTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setFromStatus(String fromStatus) {
        this.fromStatus = fromStatus;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsZhuBo(Boolean isZhuBo) {
        this.isZhuBo = isZhuBo;
    }

    public void setIsZiXunZhe(Boolean isZiXunZhe) {
        this.isZiXunZhe = isZiXunZhe;
    }

    public void setLiveId(Long liveId) {
        this.liveId = liveId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

}
