/*
 * Runs HttpRequest and FileDownloader against a test server under Robolectric and checks what
 * reaches the callbacks. Each test builds a request, passes an anonymous Result subclass that
 * records the response or error, and calls await. await drains the main looper until a callback
 * has run. The cases cover form PUT with and without credentials, JSON POST, upload then download,
 * a non-JSON body, and an HTTP failure.
 */
package com.garritia.baseframe.net.request;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.garritia.baseframe.http.FileDownloader;
import com.garritia.baseframe.net.ApiException;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * A rule field is created anew for each test method. Tests seed this server with createUser
     * and inspect it through storage.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Holds upload sources and the download directory; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Records what reached the callback, on the main thread; made as an anonymous subclass, as callers do. */
    static class Result<T> extends ResponseCallback<T> {
        T response;
        Exception error;
        /**
         * Set by either callback, and await polls it.
         */
        boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(Request request, Exception e) {
            error = e;
            done = true;
        }
    }

    private static <T extends Result<?>> T await(T result) throws InterruptedException {
        // The deadline is ten seconds. Each pass runs queued main-looper tasks, where callbacks
        // arrive, then sleeps 10 ms so the request can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails with "no answer" if neither callback ran before the deadline.
        assertTrue("no answer", result.done);
        return result;
    }

    private static Map<String, String> auth(String phone, String password) {
        Map<String, String> headers = new HashMap<>();
        // Basic credentials: phone and password joined by a colon, Base64-encoded, with "Basic "
        // in front.
        headers.put("Authorization", Credentials.basic(phone, password));
        return headers;
    }

    @Test
    public void putSendsTheFormAndTheHeaders() throws Exception {
        JsonObject user = server.createUser("13900000001", "secret1");
        Map<String, String> params = new HashMap<>();
        params.put("nickName", "新名字");
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // The created user's id forms the path, so the update targets that record.
        builder.url(ApiUrls.API_URL + "/user/" + user.get("uId").getAsLong());
        builder.params(params);
        builder.headers(auth("13900000001", "secret1"));

        // The anonymous subclass's generic superclass names the full response type.
        Result<AbsResponse<User>> result = new Result<AbsResponse<User>>() {};
        builder.put(result);
        await(result);

        assertNull(result.error);
        // The server's description becomes the failure message, so a refusal shows why.
        assertTrue(result.response.getHeader().getDescription(), result.response.isSuccess());
        assertEquals("新名字", result.response.getData().getNickName());
        // Also reads the stored record, proving the change reached the server's storage and not
        // just the echoed user.
        assertEquals("新名字", server.storage().find("users", "phoneNumber", "13900000001").get("nickName").getAsString());
    }

    @Test
    public void withoutTheHeaderTheServerRefusesInTheEnvelope() throws Exception {
        JsonObject user = server.createUser("13900000002", "secret2");
        Map<String, String> params = new HashMap<>();
        params.put("nickName", "别人");
        Result<AbsResponse<User>> result = new Result<AbsResponse<User>>() {};
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiUrls.API_URL + "/user/" + user.get("uId").getAsLong());
        builder.params(params);
        // The same PUT, but with no Authorization header.
        builder.put(result);
        await(result);

        // The refusal still arrives through onResponse. The envelope's header carries code 1003
        // and the message, and data is null.
        assertEquals("1003", result.response.getHeader().getCode());
        assertEquals("请先登录", result.response.getHeader().getDescription());
        assertNull(result.response.getData());
    }

    @Test
    public void postSendsJsonAndParsesTheBean() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("thirdAuthType", 2);
        body.addProperty("thirdAuthId", "qq-42");
        body.addProperty("nickName", "小企鹅");
        Result<AbsResponse<User>> result = new Result<AbsResponse<User>>() {};
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiUrls.API_URL + "/public/third-part-signin");
        // A JSON string body instead of form params, for the third-party sign-in path.
        builder.json(body.toString());
        builder.post(result);
        await(result);

        // The account comes back with the nickname and auth type it was sent.
        assertEquals(AbsResponse.SUCCESS_CODE, result.response.getHeader().getCode());
        assertEquals("小企鹅", result.response.getData().getNickName());
        assertEquals(2, result.response.getData().getThirdAuthType());
    }

    @Test
    public void uploadSendsTheFileAndDownloadStoresIt() throws Exception {
        File voice = folder.newFile("voice.amr");
        Files.write(voice.toPath(), "#!AMR voice".getBytes(StandardCharsets.UTF_8));
        List<Pair<String, File>> files = new ArrayList<>();
        files.add(new Pair<>("file", voice));
        Result<AbsResponse<List<Map<String, String>>>> uploaded = new Result<AbsResponse<List<Map<String, String>>>>() {};
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiUrls.API_URL + "/file/");
        // Form fields sent alongside the file parts of the upload.
        builder.params(Collections.singletonMap("fileType", "audio"));
        builder.files(files);
        builder.uploadFiles(uploaded);
        await(uploaded);
        // The upload answers with a list of maps, and the first entry's uri is appended to
        // FILE_URL for the download.
        String uri = uploaded.response.getData().get(0).get("uri");

        File dir = folder.newFolder("cache");
        Result<String> downloaded = new Result<String>() {};
        // Saves into dir under the given name and passes the full path to onResponse.
        FileDownloader.download(ApiUrls.FILE_URL + uri, dir.getPath(), "voice.amr", downloaded);
        await(downloaded);

        assertEquals(new File(dir, "voice.amr").getAbsolutePath(), downloaded.response);
        // The bytes read back equal those uploaded, so the round trip changes nothing.
        assertEquals("#!AMR voice", new String(Files.readAllBytes(new File(dir, "voice.amr").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anAnswerThatIsNotJsonIsAnError() throws Exception {
        File page = folder.newFile("page.html");
        // An HTML page is uploaded so the file server later serves a body that is not JSON.
        Files.write(page.toPath(), "<html>维护中</html>".getBytes(StandardCharsets.UTF_8));
        Result<AbsResponse<List<Map<String, String>>>> uploaded = new Result<AbsResponse<List<Map<String, String>>>>() {};
        HttpRequest.Builder upload = new HttpRequest.Builder();
        upload.url(ApiUrls.API_URL + "/file/");
        upload.file(new Pair<>("file", page));
        // Uses the single-file builder call and upload, unlike the list form in the previous test.
        upload.upload(uploaded);
        await(uploaded);

        Result<AbsResponse<User>> result = new Result<AbsResponse<User>>() {};
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(ApiUrls.FILE_URL + uploaded.response.getData().get(0).get("uri"));
        builder.get(result);
        await(result);

        assertNull(result.response);
        // Reading HTML as the response envelope ends in onError with a RuntimeException, and no
        // response is set.
        assertTrue(String.valueOf(result.error), result.error instanceof RuntimeException);
    }

    @Test
    public void aFailedAnswerIsAnApiError() throws Exception {
        Result<AbsResponse<User>> result = new Result<AbsResponse<User>>() {};
        HttpRequest.Builder builder = new HttpRequest.Builder();
        // A path that no upload created.
        builder.url(ApiUrls.FILE_URL + "/files/missing.png");
        builder.get(result);
        await(result);

        assertNull(result.response);
        assertTrue(result.error instanceof ApiException);
        // The error message is the HTTP status code followed by its reason phrase.
        assertEquals("404 Not Found", result.error.getMessage());
    }
}
