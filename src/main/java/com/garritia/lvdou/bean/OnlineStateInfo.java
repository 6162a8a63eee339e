/*
 * Wraps the onlineSetList of OnlineState entries; the getter and setter share one list reference.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class OnlineStateInfo {

    private ArrayList<OnlineState> onlineSetList;

    public ArrayList<OnlineState> getOnlineSetList() {
        return onlineSetList;
    }

    public void setOnlineSetList(ArrayList<OnlineState> onlineSetList) {
        this.onlineSetList = onlineSetList;
    }
}
