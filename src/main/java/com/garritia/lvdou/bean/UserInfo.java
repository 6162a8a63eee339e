/*
 * Holds one entry's data for a user page: the user object, a media item, content and live-room
 * details, tag and comment data and an ad notice list, plus flags for the viewer's relation to it.
 * The type field tells which kind of entry it is, and only setters and getters touch the state.
 * Because the class is Serializable, a whole instance can be written out with Java serialization.
 * That succeeds only if every non-null object it references is Serializable too.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public static final int TYPE_USER_INFO = 1;
    public static final int TYPE_USER_MEDIA = 2;
    private boolean isSelf; //是否是自己
    private boolean isFollowed;//我是否追看该用户
    private boolean isFirstMedia; //是否是第一个视频
    private boolean isFromLive;
    /**
     * The getter returns the stored object itself, not a copy, so changes made through it show up
     * in this instance.
     */
    private User lawyer;
    private Media media;
    private ContentMediaInfo contentMediaInfo;
    private LiveRoomInfo liveRoomInfo;
    /**
     * Meant to hold TYPE_USER_INFO or TYPE_USER_MEDIA; until setType is called it is 0, which
     * matches neither.
     */
    private int type;
    private UserInfoTagAndComment userInfoTagAndComment;
    private AdNoticeList adNoticeList;

    public AdNoticeList getAdNoticeList() {
        return adNoticeList;
    }

    public void setAdNoticeList(AdNoticeList adNoticeList) {
        this.adNoticeList = adNoticeList;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }


    public boolean isFirstMedia() {
        return isFirstMedia;
    }

    public void setFirstMedia(boolean firstMedia) {
        isFirstMedia = firstMedia;
    }

    public boolean isFromLive() {
        return isFromLive;
    }

    public void setFromLive(boolean fromLive) {
        isFromLive = fromLive;
    }

    public User getLawyer() {
        return lawyer;
    }

    public void setLawyer(User lawyer) {
        this.lawyer = lawyer;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public ContentMediaInfo getContentMediaInfo() {
        return contentMediaInfo;
    }

    public void setContentMediaInfo(ContentMediaInfo contentMediaInfo) {
        this.contentMediaInfo = contentMediaInfo;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserInfoTagAndComment getUserInfoTagAndComment() {
        return userInfoTagAndComment;
    }

    public void setUserInfoTagAndComment(UserInfoTagAndComment userInfoTagAndComment) {
        this.userInfoTagAndComment = userInfoTagAndComment;
    }
}
