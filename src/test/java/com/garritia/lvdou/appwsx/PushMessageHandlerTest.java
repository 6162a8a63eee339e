package com.garritia.lvdou.appwsx;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallTests;
import com.garritia.lvdou.ui.acty.Forms;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.RelationShipActy;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.server.AccountArea;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    @Rule
    public TestServer server = new TestServer();

    /** A seed user becomes the session user, as after logging in with phone and password. */
    private User login(long uid) throws Exception {
        JsonObject row = server.storage().find("users", "uId", uid);
        User user = new Gson().fromJson(AccountArea.own(row), User.class);
        user.setPassword(row.get("password").getAsString());
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** A push that someone followed the lawyer (uId 2) comes in and its notification is tapped. */
    private void tapFollowersPush(Application app) throws Exception {
        UMessage msg = new UMessage();
        msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        msg.custom = "{\"msg\":\"陈小雨关注了您\",\"actionUrl\":\"lvdou://app.pushhost.example/user-followers?followedId=2\"}";

        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
    }

    @Test
    public void aPushShowsItsNotificationAndAClickOpensTheScreenItNames() throws Exception {
        login(1);
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        msg.custom = "{\"title\":\"系统通知\",\"msg\":\"您的问题有律师回答了\",\"actionUrl\":\"lvdou://app.pushhost.example/message-list\"}";

        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("系统通知", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您的问题有律师回答了", shadowOf(shown.get(0)).getContentText().toString());

        shown.get(0).contentIntent.send();
        Intent[] started = new Intent[1];
        TestServer.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SystemMessageActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void aClickOnAFollowersLinkOpensTheFansList() throws Exception {
        // the lawyer follows one lawyer and two users follow the lawyer (the seed's), then the lawyer logs in
        JsonObject follow = new JsonObject();
        follow.addProperty("uId", 2);
        follow.addProperty("followedId", 3);
        follow.addProperty("created", 1547300000000L);
        server.storage().insert("follows", "followId", follow);
        // a new process: AccountManager has read no user yet (its singleton outlives a test)
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        LoginActy login = Robolectric.setupActivity(LoginActy.class);
        Forms.type(login, R.id.login_phone, "13800000002");
        Forms.type(login, R.id.login_password, "123456");
        Forms.tap(login, R.id.login_button);
        TestServer.idleUntil(login::isFinishing);
        Application app = RuntimeEnvironment.getApplication();
        tapFollowersPush(app);

        // passed over: the video a first start shows (BaseActy opens it 3 s after the log-in screen)
        Intent started = CallTests.started(RelationShipActy.class);
        assertEquals(RelationShipActy.class.getName(), started.getComponent().getClassName());
        // the fans page with the log-in's counts (the first tab of a lawyer, who keeps one user, counts 1 too)
        assertEquals("fans,2,1,2", started.getStringExtra("string_data"));
        RelationShipActy fans = Robolectric.buildActivity(RelationShipActy.class, started).setup().get();
        assertEquals("2", fans.fansCountText.getText().toString());
        assertEquals("1", fans.focusCountText.getText().toString());
    }

    @Test
    public void aClickOnAFollowersLinkWhileLoggedOutOpensNothing() throws Exception {
        // a new process with no saved user
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        tapFollowersPush(app);
        Forms.idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
