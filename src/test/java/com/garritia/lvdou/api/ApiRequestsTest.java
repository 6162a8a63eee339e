/*
 * Sends requests through ApiRequests to the local TestServer, which the rule starts with seeded
 * storage, and reads the answers back. Each helper fills a form map, passes an Answer as the
 * callback and waits on it with await. The session test puts a logged-in user into SessionManager
 * so requests carry its credentials, and edits the server's stored row to make them stale.
 */
package com.garritia.lvdou.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.StructuredConfigBase;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void phoneLoginWithTheRightPasswordGivesTheUser() {
        AbsResponse<User> response = phoneLogin("13800000001", "123456");

        assertTrue(response.isSuccess());
        assertEquals(1, response.getData().getuId());
        assertEquals("张晓明", response.getData().getNickName());
    }

    @Test
    public void phoneLoginWithAWrongPasswordIsRefused() {
        AbsResponse<User> response = phoneLogin("13800000001", "654321");

        assertFalse(response.isSuccess());
        assertEquals("密码错误", response.getHeader().getDescription());
    }

    @Test
    public void aPagedListAnswersThePageAskedFor() {
        Map<String, String> params = new HashMap<>();
        params.put("configType", "6");
        params.put("pageNum", "2");
        params.put("pageSize", "3");
        // The empty braces make an anonymous subclass, so the AbsResponse<StructuredConfigBase>
        // type argument is recorded in its generic superclass and can be read at runtime.
        TestServer.Answer<AbsResponse<StructuredConfigBase>> result = new TestServer.Answer<AbsResponse<StructuredConfigBase>>() {
        };
        ApiRequests.postFormWithAuth(ApiUrls.STRUCTURED_CONFIG_LIST, params, result);

        List<StructuredConfig> page = result.await().getData().getStructuredConfigList();
        assertEquals(3, page.size());
        // pageNum 2 with pageSize 3 asks for the second group of three rows; the programValue
        // doubles are compared with a delta of 0.
        assertEquals(5, page.get(0).getProgramValue(), 0);
        assertEquals(10, page.get(2).getProgramValue(), 0);
    }

    @Test
    public void theLoggedInUserIsKnownByTheCredentialsTheAppSends() throws Exception {
        User user = phoneLogin("13800000001", "123456").getData();
        // The password is set on the user here so the session holds it along with the user.
        user.setPassword("123456");
        SessionManager.getInstance().setUser(user);
        try {
            assertTrue(changeNickName(user, "新名字").isSuccess());
            // The change is checked in the server's storage, not only in the reply.
            assertEquals("新名字", server.storage().find("users", "uId", 1).get("nickName").getAsString());

            // Changing the stored password makes the credentials the app holds stale, so the next
            // request must be refused.
            server.storage().find("users", "uId", 1).addProperty("password", "changed");
            AbsResponse<User> refused = changeNickName(user, "又一个名字");
            assertFalse(refused.isSuccess());
            assertEquals("登录信息无效，请重新登录", refused.getHeader().getDescription());
        } finally {
            // SessionManager is a singleton, so the user is cleared even when an assertion fails,
            // or later tests would start logged in.
            SessionManager.getInstance().setUser(null);
        }
    }

    private AbsResponse<User> changeNickName(User user, String nickName) {
        Map<String, String> params = new HashMap<>();
        params.put("nickName", nickName);
        TestServer.Answer<AbsResponse<User>> result = new TestServer.Answer<AbsResponse<User>>() {
        };
        // The user's id is appended to the update URL.
        ApiRequests.putForm(ApiUrls.UPDATE_USER_URL + user.getuId(), params, result);
        return result.await();
    }

    private AbsResponse<User> phoneLogin(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("password", password);
        params.put("systerm", "1");
        TestServer.Answer<AbsResponse<User>> result = new TestServer.Answer<AbsResponse<User>>() {
        };
        // The login form goes out with phoneNum, password and systerm set to "1".
        ApiRequests.deleteWithAuth(ApiUrls.PHONE_LOGIN, params, result);
        return result.await();
    }
}
