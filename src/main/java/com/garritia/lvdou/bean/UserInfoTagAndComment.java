/*
 * Groups the tags and comments shown for a user: a list of comments, a single comment, plain
 * string tags and LawyerTag tags. The type field tells which kind the instance stands for.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfoTagAndComment implements Serializable {
    public static final int TYPE_TAG = 0;
    public static final int TYPE_COMMENT = 1;
    /**
     * Each list stays null until set, and its getter hands back the same list, so edits by the
     * caller change this instance.
     */
    private ArrayList<UserInfoLawyerComment> lawyerCommentList;

    private ArrayList<String> tagList;

    /**
     * Starts at 0, which equals TYPE_TAG, so an instance reads as a tag entry until
     * setType(TYPE_COMMENT) is called.
     */
    private int type;

    private UserInfoLawyerComment userInfoLawyerComment;

    private ArrayList<LawyerTag> lawTagList;

    public ArrayList<LawyerTag> getLawTagList() {
        return lawTagList;
    }

    public void setLawTagList(ArrayList<LawyerTag> lawTagList) {
        this.lawTagList = lawTagList;
    }

    public ArrayList<UserInfoLawyerComment> getLawyerCommentList() {
        return lawyerCommentList;
    }

    public void setLawyerCommentList(ArrayList<UserInfoLawyerComment> lawyerCommentList) {
        this.lawyerCommentList = lawyerCommentList;
    }

    public UserInfoLawyerComment getUserInfoLawyerComment() {
        return userInfoLawyerComment;
    }

    public void setUserInfoLawyerComment(UserInfoLawyerComment userInfoLawyerComment) {
        this.userInfoLawyerComment = userInfoLawyerComment;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
