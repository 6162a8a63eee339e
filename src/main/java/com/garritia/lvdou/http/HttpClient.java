/*
 * Static entry points that build each request with an OkHttpRequest builder carrying getHeaders
 * for the current UserManager user or a given one, then pass the raw body to one of two wrap
 * adapters. Both adapters run unwrap and turn its outcome into callback calls: the
 * ResponseCallback adapter hands data text to the caller's own parse method, while the
 * ValueCallback adapter deserializes data with the shared Gson into the type valueType finds in
 * the callback's generic superclass. ApiError carries the server code from unwrap to the adapters.
 * Apart from that Gson instance, nothing is kept between calls.
 */
package com.garritia.lvdou.http;

import android.util.Pair;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.okhttp.request.OkHttpRequest;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.Request;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口请求：带上版本、来源和当前用户的认证头，拆开服务器的{"header":{code,description},"data":...}，
 * code为1000时把data交给回调，否则把code和description作为错误交给回调
 */
public class HttpClient {
    /**
     * Gson instances can be shared across threads, so this single instance serves every
     * ValueCallback adapter.
     */
    private static final Gson GSON = new Gson();

    /**
     * The api-version and source headers are always set; with a null user, no Authorization header
     * is added and the request goes out unauthenticated.
     */
    public static Map<String, String> getHeaders(User user) {
        Map<String, String> headers = new HashMap<>();
        headers.put("api-version", "8.0.2");
        headers.put("source", "android");
        if (user == null) {
            return headers;
        }
        // A normal-auth user sends Basic credentials built from phone number and password.
        if (user.getThirdAuthType() == User.thirdAuthType_NORMAL) {
            headers.put("Authorization", Credentials.basic(user.getPhoneNumber(), user.getPassword()));
        } else {
            // Any other auth type sends its type number as the username and the third-party id as
            // the password; for example type 2 with id "abc" becomes Basic credentials for
            // "2:abc".
            headers.put("Authorization", Credentials.basic(String.valueOf(user.getThirdAuthType()), user.getThirdAuthId()));
        }
        return headers;
    }

    /**
     * Each builder gets a fresh header map, so headers never carry over from one request to the
     * next.
     */
    private static OkHttpRequest.Builder builder(String url, User user) {
        return new OkHttpRequest.Builder().url(url).headers(getHeaders(user));
    }

    /**
     * Reads UserManager's user at call time, so a login or logout affects the next request sent.
     */
    private static OkHttpRequest.Builder builder(String url) {
        return builder(url, UserManager.getInstance().getUser());
    }

    public static void get(String url, Map<String, String> params, ResponseCallback callback) {
        builder(url).params(params).get(wrap(callback));
    }

    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        builder(url).params(params).post(wrap(callback));
    }

    /** 发送json */
    public static void post(String url, String json, ResponseCallback callback) {
        builder(url).json(json).post(wrap(callback));
    }

    /**
     * Delegates straight to the JSON post overload, so both behave identically.
     */
    public static void postJson(String url, String json, ResponseCallback callback) {
        post(url, json, callback);
    }

    /** 以给出的用户（如刚登录、还未保存的用户）认证 */
    public static void postJsonWithUser(String url, String json, User user, ResponseCallback callback) {
        // The given user replaces UserManager's even when null, in which case no Authorization
        // header is sent.
        builder(url, user).json(json).post(wrap(callback));
    }

    public static void put(String url, Map<String, String> params, ResponseCallback callback) {
        builder(url).params(params).put(wrap(callback));
    }

    /**
     * Sends a DELETE whose body is JSON rather than form params.
     */
    public static void delete(String url, String json, ResponseCallback callback) {
        builder(url).json(json).delete(wrap(callback));
    }

    /**
     * Multipart upload of one named file plus form params; the next overload takes a list of them.
     */
    public static void upload(String url, Map<String, String> params, Pair<String, File> file, ResponseCallback callback) {
        builder(url).params(params).files(file).upload(wrap(callback));
    }

    public static void upload(String url, Map<String, String> params, List<Pair<String, File>> files, ResponseCallback callback) {
        builder(url).params(params).files(files).upload(wrap(callback));
    }

    /** 表单POST，结果为Response<T> */
    public static <T> void request(String url, Map<String, String> params, ValueCallback<Response<T>> callback) {
        // Failures reach the caller as Response objects through callback.error rather than as
        // thrown exceptions.
        builder(url).params(params).post(wrap(callback));
    }

    public static <T> void requestWithUser(String url, Map<String, String> params, User user, ValueCallback<Response<T>> callback) {
        builder(url, user).params(params).post(wrap(callback));
    }

    /** 请求体为json */
    public static <T> void requestWithBody(String url, String body, ValueCallback<Response<T>> callback) {
        builder(url).json(body).post(wrap(callback));
    }

    /**
     * 拆开响应：成功时返回data（null表示没有data），失败时抛出带code的ApiError
     */
    static JsonElement unwrap(String body) throws ApiError {
        // A body that is not JSON, or whose root is not an object, throws a Gson runtime exception
        // rather than ApiError; both adapters catch it as RuntimeException and report code -1.
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        JsonObject header = json.getAsJsonObject("header");
        // A missing header or missing code gives an empty code string instead of a
        // NullPointerException.
        String code = header == null || header.get("code") == null ? "" : header.get("code").getAsString();
        if (!Response.CODE_OK.equals(code)) {
            // A missing or JSON-null description becomes an empty message, so an ApiError never
            // has a null message.
            String description = header == null || header.get("description") == null || header.get("description").isJsonNull()
                    ? "" : header.get("description").getAsString();
            throw new ApiError(code, description);
        }
        // A success with no data, or data set to JSON null, returns null, which both adapters pass
        // on as a null value rather than an error.
        JsonElement data = json.get("data");
        return data == null || data.isJsonNull() ? null : data;
    }

    /**
     * Adapts a raw ResponseCallback: onStart and transport errors pass straight through, while a
     * body is unwrapped and its data turned back into text for callback.parse.
     */
    private static ResponseCallback<String> wrap(final ResponseCallback callback) {
        return new ResponseCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(String body) {
                Object value;
                try {
                    JsonElement data = unwrap(body);
                    // Primitive data is passed as its bare string (a JSON string "abc" reaches
                    // parse as abc, without quotes), objects and arrays go back to JSON text, and
                    // null data skips parse.
                    value = data == null ? null : callback.parse(data.isJsonPrimitive() ? data.getAsString() : data.toString());
                } catch (ApiError e) {
                    // intCode reports non-numeric server codes as -1.
                    callback.onError(e.intCode(), e.getMessage());
                    return;
                } catch (RuntimeException e) {
                    callback.onError(-1, e.getMessage());
                    return;
                }
                // onResponse runs outside the try, so an exception thrown by the caller's handler
                // propagates instead of becoming onError.
                callback.onResponse(value);
            }

            @Override
            public void onError(Request request, Exception e) {
                callback.onError(request, e);
            }
        };
    }

    /**
     * The target type is resolved once, when the adapter is built, from the callback's concrete
     * class, so it must directly or indirectly extend ValueCallback<Response<X>> for X to be
     * found.
     */
    private static <T> ResponseCallback<String> wrap(final ValueCallback<Response<T>> callback) {
        final Type type = valueType(callback.getClass());
        return new ResponseCallback<String>() {
            @Override
            public void onResponse(String body) {
                T value;
                try {
                    JsonElement data = unwrap(body);
                    // When type falls back to Object.class, Gson yields plain maps, lists, strings
                    // or doubles instead of a typed object.
                    value = data == null ? null : GSON.<T>fromJson(data, type);
                } catch (ApiError e) {
                    // Failures keep the server's code string as given, unlike the raw adapter,
                    // which converts it to int.
                    callback.error(new Response<>(e.code, e.getMessage(), null));
                    return;
                } catch (RuntimeException e) {
                    callback.error(new Response<>("-1", e.getMessage(), null));
                    return;
                }
                // Success always carries CODE_OK and an empty message, whether or not value is
                // null.
                callback.success(new Response<>(Response.CODE_OK, "", value));
            }

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures have no server code, so they use "-1" like local parse
                // failures.
                callback.error(new Response<>("-1", e.getMessage(), null));
            }
        };
    }

    /**
     * ValueCallback<Response<X>>子类里的X
     */
    static Type valueType(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            // Also catches null, which getGenericSuperclass returns for Object and for interfaces,
            // so the loop always ends.
            if (!(type instanceof Class) || type == Object.class) {
                return Object.class;
            }
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // If this first argument is a plain class rather than Response<X>, the result falls back
        // to Object.class below.
        Type response = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (response instanceof ParameterizedType) {
            // canonicalize turns the reflected type into Gson's own Type implementations before it
            // is handed to fromJson.
            return $Gson$Types.canonicalize(((ParameterizedType) response).getActualTypeArguments()[0]);
        }
        return Object.class;
    }

    /**
     * Checked exception that carries the server's code as a string, with the description as its
     * message.
     */
    static class ApiError extends Exception {
        final String code;

        ApiError(String code, String description) {
            super(description);
            this.code = code;
        }

        /**
         * Gives int-based callbacks a number; a non-numeric code, including the empty string from
         * a missing header, gives -1.
         */
        int intCode() {
            try {
                return Integer.parseInt(code);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
