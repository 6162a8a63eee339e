/*
 * Base class for request callbacks. The type argument a subclass declares is captured once at
 * construction, and parse uses it to turn the body into a T. The request code calls onStart before
 * sending. On the main thread it then calls either onResponse, which forwards to onSuccess, or
 * onError(Request, Exception), which forwards to onError(-1, message).
 */
package com.garritia.baseframe.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调，在主线程执行。响应体按泛型参数T用Gson解析（T为String时原样返回），
 * 解析失败、连接失败或服务器返回错误时回调onError。
 */
public abstract class ResponseCallback<T> {
    private static final Gson GSON = new Gson();

    private final Type mType;
    /** 构造时给出的数据类型与已有的数据，供按类型解析数据的请求方使用 */
    public Class<?> clazz;
    public T data;

    public ResponseCallback() {
        // getClass() is the concrete subclass. A subclass that gives no type argument falls back
        // to Object.
        mType = getSuperclassTypeParameter(getClass());
    }

    public ResponseCallback(Class<?> clazz) {
        this();
        this.clazz = clazz;
    }

    public ResponseCallback(Class<?> clazz, T data) {
        this(clazz);
        this.data = data;
    }

    /**
     * 子类（含匿名类）声明的第一个泛型实参
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type type = subclass.getGenericSuperclass();
        // Walks up the superclasses until one is parameterized. For example, new
        // ResponseCallback<List<Item>>(){} gives List<Item>. Reaching Object first gives
        // Object.class.
        while (!(type instanceof ParameterizedType)) {
            if (!(type instanceof Class) || type == Object.class) {
                return Object.class;
            }
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @SuppressWarnings("unchecked")
    public T parse(String body) {
        if (mType == String.class) {
            return (T) body;
        }
        T result = GSON.fromJson(body, mType);
        // Gson returns null for an empty body. Throwing here makes onError fire instead of
        // onSuccess(null).
        if (result == null) {
            throw new JsonParseException("empty response");
        }
        return result;
    }

    /** 请求发出前调用 */
    public void onStart() {
    }

    public void onResponse(T response) {
        onSuccess(response);
    }

    public void onError(Request request, Exception e) {
        // -1 marks errors that arrive as an exception rather than a code. The message may be null.
        onError(-1, e.getMessage());
    }

    public void onSuccess(T data) {
    }

    public void onError(int errorCode, String errorMsg) {
    }
}
