/*
 * Serializable holder for one message or conversation entry. It carries ids, type codes, text
 * content, image size, timestamps, the sender's User, an attached Media answer, a Live and a Media
 * list, plus the other party's display fields and money amounts. Only otherId, msgType, unReadNum,
 * earnestMoneyAmount and favoriteLawyerId have setters, so every other field is filled from
 * outside the class without setters. getAvatarThubmnail is the only method with logic, turning a
 * stored avatar path into a full sized-image URL.
 */
package com.garritia.lvdou.bean.message;

import android.text.TextUtils;

import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;

import java.io.Serializable;
import java.util.List;

/**
 * For Java serialization to succeed, the User, Media, Live and list contents held here must also
 * be serializable when non-null, or writing the object fails with NotSerializableException.
 */
public class MessageModel implements Serializable {

    private int groupId;
    private int groupType;
    private int issueId;
    private int commonMessageId;
    private int userUid;
    private int lawyerUid;
    /**
     * senderUid is a long while userUid and lawyerUid are int, so comparing them widens the int
     * side.
     */
    private long senderUid;
    private int otherId;
    private int type;
    private int msgType;
    private String content;
    /**
     * Image width and height are strings, so callers must parse them before using them as numbers.
     */
    private String imageWidth;
    private String imageHeight;
    private long created;
    private long updated;
    private User user;
    private Media answer;
    private Live live;
    private List<Media> audiovisualList;
    private int isBill;
    private int unReadNum;
    private String nickName;
    private String realName;
    private String avatar;
    private int gender;
    private int verifiedStatus;
    private String latestMessage;
    private int latestMessageType;
    private int consultingStates;
    private int earnestMoneyAmount;
    private int earnestMoneyAmountSum;
    private int favoriteLawyerId;

    /**
     * Returns avatar unchanged when it is null, empty or already starts with "http", so absolute
     * URLs and missing avatars pass through. Otherwise it prefixes ApiUrls.IMAGE_BASE_URL and
     * appends width and height query parameters of 150 each. Example: avatar "u/7.png" gives
     * IMAGE_BASE_URL + "u/7.png?width=150&height=150".
     */
    public String getAvatarThubmnail() {
        // The emptiness check comes first so a null avatar is returned before startsWith is called
        // on it.
        if (TextUtils.isEmpty(avatar) || avatar.startsWith("http")) {
            return avatar;
        }
        // The prefix check is case-sensitive and also matches "https", so only paths that do not
        // begin with lowercase "http" are rewritten.
        return ApiUrls.IMAGE_BASE_URL + avatar + "?width=" + 150 + "&height=" + 150;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getCommonMessageId() {
        return commonMessageId;
    }

    public int getUserUid() {
        return userUid;
    }

    public int getLawyerUid() {
        return lawyerUid;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public void setOtherId(int otherId) {
        this.otherId = otherId;
    }

    public int getType() {
        return type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public User getUser() {
        return user;
    }

    public Media getAnswer() {
        return answer;
    }

    public Live getLive() {
        return live;
    }

    public List<Media> getAudiovisualList() {
        return audiovisualList;
    }

    public int getIsBill() {
        return isBill;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageType() {
        return latestMessageType;
    }

    public int getConsultingStates() {
        return consultingStates;
    }

    public int getEarnestMoneyAmount() {
        return earnestMoneyAmount;
    }

    public void setEarnestMoneyAmount(int earnestMoneyAmount) {
        this.earnestMoneyAmount = earnestMoneyAmount;
    }

    public int getEarnestMoneyAmountSum() {
        return earnestMoneyAmountSum;
    }

    public int getFavoriteLawyerId() {
        return favoriteLawyerId;
    }

    public void setFavoriteLawyerId(int favoriteLawyerId) {
        this.favoriteLawyerId = favoriteLawyerId;
    }
}
