/*
 * Holds one entry, or one page, of a mixed list of users, issues and audio/video media, with a
 * user and issue total and a page time. The three lists and the totals have getters but no setters
 * or constructor here, so they can only be filled from outside this class without setters. Only
 * type, the single user, issue and media slots and the two show flags can be assigned through
 * methods.
 */
package com.garritia.lvdou.bean;

import java.util.List;

public class UserAndPlay {

    private long pageTime;
    private int userTotal;
    private int issueTotal;
    private List<User> userList;
    private List<Issue> issueList;
    /**
     * The media list is read through getAvList rather than a getter named after the field.
     */
    private List<Media> avList;
    private int type;
    private User user;
    private Issue issue;
    /**
     * media has a setter but no getter in this class.
     */
    private Media media;
    /**
     * Both show flags are set from outside; nothing here derives them from the list sizes or the
     * totals.
     */
    private boolean AVMoreShow;
    private boolean userMoreShow;

    public long getPageTime() {
        return pageTime;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public int getIssueTotal() {
        return issueTotal;
    }

    public List<User> getUserList() {
        return userList;
    }

    public List<Issue> getIssueList() {
        return issueList;
    }

    public List<Media> getAvList() {
        return avList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean isAVMoreShow() {
        return AVMoreShow;
    }

    public void setAVMoreShow(boolean AVMoreShow) {
        this.AVMoreShow = AVMoreShow;
    }

    public boolean isUserMoreShow() {
        return userMoreShow;
    }

    public void setUserMoreShow(boolean userMoreShow) {
        this.userMoreShow = userMoreShow;
    }
}
