/*
 * Wraps the base framework's HTTP builder into one-call static helpers for JSON, form, GET, PUT,
 * DELETE and file-upload requests. Each helper creates a fresh HttpRequest.Builder and sets the
 * url, the body or params and the headers. It makes the call that picks the HTTP method last,
 * handing it the callback; the helpers keep no state of their own. Headers come from getHeaders,
 * which rebuilds them from whichever user SessionManager holds at the moment of the call, so a
 * login or logout takes effect on the next request. The block at the end only forwards to the
 * helpers above under other names.
 */
package com.garritia.lvdou.api;

import android.util.Pair;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.net.request.HttpRequest;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.squareup.okhttp.Credentials;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求的封装
 */
public class ApiRequests {
  /**
   * Rebuilds the map on every call instead of caching it, so the Authorization header follows the
   * user SessionManager holds right now.
   */
  public static Map<String, String> getHeaders() {
    return buildHeaders(SessionManager.getInstance().getUser());
  }

  /**
   * Returns a new HashMap each time, so a caller may add or change entries without affecting other
   * requests.
   */
  public static Map<String, String> buildHeaders(User user) {
    Map<String, String> headers = new HashMap<>();
    headers.put("api-version", "8.0.2");
    headers.put("source", "android");
    headers.put("appNo", "" + AppUtils.getAppNo());
    // A null user stops here, so the request carries api-version, source and appNo but no
    // Authorization.
    if (user == null) return headers;

    String username;
    String password;
    // The Basic credential pair depends on thirdAuthType. 0 sends phone number and password. 1
    // sends the text "1" as username with the unionid. Any other value sends that number as text
    // with thirdAuthId, e.g. type 2 gives username "2".
    if (user.getThirdAuthType() == 0) {
      username = user.getPhoneNumber();
      password = user.getPassword();
    } else if (user.getThirdAuthType() == 1) {
      username = String.valueOf(user.getThirdAuthType());
      password = user.getUnionid();
    } else {
      username = String.valueOf(user.getThirdAuthType());
      password = user.getThirdAuthId();
    }

    // OkHttp's Credentials.basic joins the pair as username:password, Base64-encodes it and
    // prefixes "Basic ".
    String credential = Credentials.basic(username, password);
    headers.put("Authorization", credential);
    return headers;
  }

  /**
   * 发送json数据
   */
  public static void postJson(String url, String jsonString, ResponseCallback responseCallback) {
    // Sends jsonString as the body through the builder's post call, with the session headers.
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.json(jsonString);
    builder.headers(getHeaders());
    builder.post(responseCallback);
  }

  /**
   * 发送表单数据，同时加上Authorization
   */
  public static void postFormWithAuth(String url, Map<String, String> params, ResponseCallback responseCallback) {
    // Same path as postJson, but the body is the params map instead of JSON; postForm differs only
    // in ending with the builder's postForm call.
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(getHeaders());
    builder.post(responseCallback);
  }

  /** Some callers build the params as Map<String, Object>; the values are strings. */
  @SuppressWarnings("unchecked")
  public static void deleteWithAuth(String url, Map<String, ?> params, ResponseCallback responseCallback) {
    // Goes through postWithHeadersAndTag with no tag and no JSON, so the params travel with the
    // builder's delete call.
    postWithHeadersAndTag(url, (Map<String, String>) params, getHeaders(), null, null, responseCallback);
  }

  public static void postForm(String url, Map<String, String> params, ResponseCallback responseCallback) {
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(getHeaders());
    builder.postForm(responseCallback);
  }

  public static void putJson(String url, String jsonString, ResponseCallback responseCallback) {
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.json(jsonString);
    builder.headers(getHeaders());
    builder.put(responseCallback);
  }

  public static void putForm(String url, Map<String, String> params, ResponseCallback responseCallback) {
    // Reaches the builder's put call through postWithHeaders, with the session headers and a null
    // tag.
    postWithHeaders(url, params, getHeaders(), null, responseCallback);
  }

  public static void getForm(String url, Map<String, String> params, ResponseCallback responseCallback) {
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(getHeaders());
    builder.get(responseCallback);
  }

  public static void postRaw(String url, String jsonString, ResponseCallback responseCallback) {
    // Passes jsonString with null params and a null tag to postWithHeadersAndTag, which ends in
    // the builder's delete call; deleteJson forwards here.
    postWithHeadersAndTag(url, null, getHeaders(), null, jsonString, responseCallback);
  }

  /**
   * 上传文件
   *
   * @param url              url
   * @param params           参数
   * @param file             文件
   * @param responseCallback 响应回调
   */
  public static void uploadFile(String url, Map<String, String> params, Pair<String, File> file, ResponseCallback responseCallback) {
    // Adds the session headers and a null tag, then defers to uploadFileWithHeaders.
    uploadFileWithHeaders(url, params, getHeaders(), null, file, responseCallback);
  }

  /**
   * 上传文件
   *
   * @param url              url
   * @param params           参数
   * @param file             文件
   * @param responseCallback 响应回调
   */
  public static void uploadFileWithHeaders(String url, Map<String, String> params, Map<String, String> headers, String tag, Pair<String, File> file, ResponseCallback responseCallback) {
    // The Pair of a String and a File goes whole to the builder's file setter, and the request is
    // sent through upload.
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(headers);
    builder.tag(tag);
    builder.file(file);
    builder.upload(responseCallback);
  }

  /**
   * 发送多个文件
   * */
  public static void uploadFiles(String url, Map<String, String> params, List<Pair<String, File>> files, ResponseCallback responseCallback){
    // Unlike uploadFile, this always uses the session headers and sets no tag; the whole list goes
    // to the builder's files setter and then to uploadFiles.
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(getHeaders());
    builder.files(files);
    builder.uploadFiles(responseCallback);

  }

  /**
   * Takes caller-supplied headers and a tag instead of the session headers; the request ends in
   * the builder's put call.
   */
  public static void postWithHeaders(String url, Map<String, String> params, Map<String, String> headers, String tag, ResponseCallback responseCallback) {
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(headers);
    builder.tag(tag);
    builder.put(responseCallback);
  }

  /**
   * Sets params and json together, and callers here leave one of them null; the request ends in
   * the builder's delete call.
   */
  public static void postWithHeadersAndTag(String url, Map<String, String> params, Map<String, String> headers, String tag, String json, ResponseCallback responseCallback) {
    HttpRequest.Builder builder = new HttpRequest.Builder();
    builder.url(url);
    builder.params(params);
    builder.headers(headers);
    builder.tag(tag);
    builder.json(json);
    builder.delete(responseCallback);
  }

  // The same helpers under the names some callers use.

  public static void get(String url, Map<String, String> params, ResponseCallback responseCallback) {
    // get, doGet, request and sendRequest all forward unchanged to getForm, so a change there
    // changes every one of them.
    getForm(url, params, responseCallback);
  }

  public static void doGet(String url, Map<String, String> params, ResponseCallback responseCallback) {
    getForm(url, params, responseCallback);
  }

  public static void request(String url, Map<String, String> params, ResponseCallback responseCallback) {
    getForm(url, params, responseCallback);
  }

  public static void sendRequest(String url, Map<String, String> params, ResponseCallback responseCallback) {
    getForm(url, params, responseCallback);
  }

  public static void post(String url, Map<String, String> params, ResponseCallback responseCallback) {
    // post and doPost reach postFormWithAuth; sendForm and postFormWithHeaders reach postForm,
    // which also uses the session headers.
    postFormWithAuth(url, params, responseCallback);
  }

  public static void doPost(String url, Map<String, String> params, ResponseCallback responseCallback) {
    postFormWithAuth(url, params, responseCallback);
  }

  public static void sendForm(String url, Map<String, String> params, ResponseCallback responseCallback) {
    postForm(url, params, responseCallback);
  }

  public static void postFormWithHeaders(String url, Map<String, String> params, ResponseCallback responseCallback) {
    postForm(url, params, responseCallback);
  }

  public static void put(String url, Map<String, String> params, ResponseCallback responseCallback) {
    // put and doPut go through putForm, and delete goes through deleteWithAuth.
    putForm(url, params, responseCallback);
  }

  public static void doPut(String url, Map<String, String> params, ResponseCallback responseCallback) {
    putForm(url, params, responseCallback);
  }

  public static void delete(String url, Map<String, String> params, ResponseCallback responseCallback) {
    deleteWithAuth(url, params, responseCallback);
  }

  public static void deleteJson(String url, String jsonString, ResponseCallback responseCallback) {
    // deleteJson uses postRaw, and doUpload below uses uploadFile.
    postRaw(url, jsonString, responseCallback);
  }

  public static void doUpload(String url, Map<String, String> params, Pair<String, File> file, ResponseCallback responseCallback) {
    uploadFile(url, params, file, responseCallback);
  }
}
