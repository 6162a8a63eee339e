/*
 * A checked exception whose message carries the error text taken from a failed response.
 */
package com.garritia.baseframe.net;

/**
 * 服务器返回了错误（非2xx），message为服务器给出的描述
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
