/*
 * Holds one live search result rather than a list: the hosting User, its Live info, and the same
 * room addresses, ids and status that LiveRoomInfo carries, though this class is not Serializable.
 */
package com.garritia.lvdou.model;

/**
 * 热门内容搜索，直播列表
 */

public class SearchResultList {


    /**
     * chatRoomId : String
     * flvDownstreamAddress : String
     * livingId : long
     * roomId : long
     * rtmpDownstreamAddress : String
     * sourceAddress : String
     * status : int
     */

    private String chatRoomId;
    private String flvDownstreamAddress;
    /**
     * Host of the live room, stored apart from any user data inside liveInfo.
     */
    private User hoster;
    /**
     * Kept whole as a Live object; the address and id fields below sit directly on this result,
     * not inside it.
     */
    private Live liveInfo;
    private long livingId;
    private long roomId;
    private String rtmpDownstreamAddress;
    private String sourceAddress;
    /**
     * Plain int; LiveRoomInfo names 0 and 1 as STATUS_NO and STATUS_YES, but this class defines no
     * constants of its own.
     */
    private int status;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getFlvDownstreamAddress() {
        return flvDownstreamAddress;
    }

    public User getHoster() {
        return hoster;
    }

    public Live getLiveInfo() {
        return liveInfo;
    }

    public long getLivingId() {
        return livingId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public int getStatus() {
        return status;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setFlvDownstreamAddress(String flvDownstreamAddress) {
        this.flvDownstreamAddress = flvDownstreamAddress;
    }

    public void setHoster(User hoster) {
        this.hoster = hoster;
    }

    public void setLiveInfo(Live liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLivingId(long livingId) {
        this.livingId = livingId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRtmpDownstreamAddress(String rtmpDownstreamAddress) {
        this.rtmpDownstreamAddress = rtmpDownstreamAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
