/*
 * Wraps a list of private-message config entries, each a PrivateMsgConfigListBean holding content
 * text, an int created value and a pcId.
 */
package com.garritia.lvdou.bean;

import java.util.ArrayList;

public class One2OneMsgConfigList {


    private ArrayList<PrivateMsgConfigListBean> privateMsgConfigList;

    public ArrayList<PrivateMsgConfigListBean> getPrivateMsgConfigList() {
        return privateMsgConfigList;
    }

    public void setPrivateMsgConfigList(ArrayList<PrivateMsgConfigListBean> privateMsgConfigList) {
        this.privateMsgConfigList = privateMsgConfigList;
    }

    /**
     * Static, so entries hold no reference to an enclosing One2OneMsgConfigList and can be created
     * alone. created is int here, unlike the long used in OrderMsgConfigListBean.
     */
    public static class PrivateMsgConfigListBean {

        private String content;
        private int created;
        private int pcId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCreated() {
            return created;
        }

        public void setCreated(int created) {
            this.created = created;
        }

        public int getPcId() {
            return pcId;
        }

        public void setPcId(int pcId) {
            this.pcId = pcId;
        }
    }
}
