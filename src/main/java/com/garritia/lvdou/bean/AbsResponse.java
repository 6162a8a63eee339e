/*
 * Generic envelope for a server reply, holding a header with a result code and a typed data
 * payload. isSuccess is true only when the header exists and its code equals SUCCESS_CODE.
 */
package com.garritia.lvdou.bean;

public class AbsResponse<T> {
  public static final String SUCCESS_CODE = "1000";

  private AbsResponseHeader header;
  private T data;

  public T getData() {
    return data;
  }

  public AbsResponseHeader getHeader() {
    return header;
  }

  public boolean isSuccess() {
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
