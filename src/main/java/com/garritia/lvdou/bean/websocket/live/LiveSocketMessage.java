/*
 * Live-room socket message with a type, a content type, text content, receiver uid, gift name,
 * picture and the sender stored as a JSON string. getSocketUserInfo decodes that string into a
 * SocketUserInfo on every call, so the sender stays serialized in the object and is decoded on
 * demand.
 */
package com.garritia.lvdou.bean.websocket.live;

import com.google.gson.Gson;

public class LiveSocketMessage {

    private int type;
    private int contentType;
    private String content;
    private int receiveUid;
    private String currentUser;
    private String giftName;
    private String picture;

    /**
     * The sender travels as a JSON string in currentUser.
     */
    public SocketUserInfo getSocketUserInfo() {
        // Creates a new Gson and parses on each call, so repeated calls return distinct objects; a
        // null currentUser gives null from Gson, while malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(currentUser, SocketUserInfo.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReceiveUid() {
        return receiveUid;
    }

    public void setReceiveUid(int receiveUid) {
        this.receiveUid = receiveUid;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getPicture() {
        return picture;
    }
}
