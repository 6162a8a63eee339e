/*
 * A generic response envelope that pairs a header with a typed data payload; success depends on
 * the header code alone.
 */
package com.garritia.lvdou.model;

import com.garritia.lvdou.bean.AbsResponseHeader;

/**
 * Description : 基本响应
 */
public class AbsResponse<T> {
    public final static String SUCCESS_CODE = "1000";
    private T data;
    private AbsResponseHeader header;

    public T getData() {
        return data;
    }

    public AbsResponseHeader getHeader() {
        return header;
    }

    /**
     * 是成功
     */
    public boolean isSuccess() {
        // A missing header counts as failure, and so does a null code, because "1000".equals(null)
        // is false; for example, code "1001" also gives false.
        if (getHeader() != null) {
            return SUCCESS_CODE.equals(getHeader().getCode());
        } else {
            return false;
        }
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setHeader(AbsResponseHeader header) {
        this.header = header;
    }
}
