/*
 * Plain data for one help entry: a long id, a title, a long created value and an int state, all
 * copied straight through getters and setters.
 */
package com.garritia.lvdou.model;

public class HelpInfo {


    private long helpId;
    private String title;
    private long created;
    private int state;

    public long getCreated() {
        return created;
    }

    public long getHelpId() {
        return helpId;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setHelpId(long helpId) {
        this.helpId = helpId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
