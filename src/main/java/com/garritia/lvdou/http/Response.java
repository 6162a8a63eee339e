/*
 * Wraps one server reply as a code string, message text and typed value; success means the code
 * equals CODE_OK exactly.
 */
package com.garritia.lvdou.http;

/**
 * 一次请求的结果：服务器返回的code、说明文字和解析出的数据
 */
public class Response<T> {
    public static final String CODE_OK = "1000";

    private String code;
    private String msgInfo;
    private T value;

    public Response(String code, String msgInfo, T value) {
        this.code = code;
        this.msgInfo = msgInfo;
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        // Called on the constant, so a null code gives false rather than an exception.
        return CODE_OK.equals(code);
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public T getValue() {
        return value;
    }
}
