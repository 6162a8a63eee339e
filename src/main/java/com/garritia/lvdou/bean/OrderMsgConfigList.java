/*
 * Holds a list of order message config entries, each an OrderMsgConfigListBean with content text,
 * a long created time, an omcId and an int Updated value. Both classes are Serializable and
 * declare no serialVersionUID, so each gets one derived from its class shape.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMsgConfigList implements Serializable {

    /**
     * OrderMsgConfigListBean implements Serializable, so this object serializes whatever the list
     * holds.
     */
    private List<OrderMsgConfigListBean> orderMsgConfigList;

    public List<OrderMsgConfigListBean> getOrderMsgConfigList() {
        return orderMsgConfigList;
    }

    public void setOrderMsgConfigList(List<OrderMsgConfigListBean> orderMsgConfigList) {
        this.orderMsgConfigList = orderMsgConfigList;
    }

    public static class OrderMsgConfigListBean implements Serializable {
        private String content;
        private long created;
        private int omcId;
        /**
         * Capitalised field name; getUpdated and setUpdated read and write it, and it is an int
         * while created is a long.
         */
        private int Updated;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreated() {
            return created;
        }

        public void setCreated(long created) {
            this.created = created;
        }

        public int getOmcId() {
            return omcId;
        }

        public void setOmcId(int omcId) {
            this.omcId = omcId;
        }

        public int getUpdated() {
            return Updated;
        }

        public void setUpdated(int Updated) {
            this.Updated = Updated;
        }
    }
}
