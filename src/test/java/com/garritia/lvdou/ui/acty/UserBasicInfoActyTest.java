/*
 * Edits seed user 1's profile screen and checks the server rows. The nickname goes through the
 * ModifyNickOrOther screen it starts, the birthday through a NumberPicker dialog, and the avatar
 * through the gallery choice and a picked, cropped photo. The certification row opens CheckWebView
 * with the profession tag that LoadActy saved. Waits use UserInfoActyTest.until, and clickItem
 * resets the throttle's static tap time so taps in quick succession are not dropped.
 */
package com.garritia.lvdou.ui.acty;

import static com.garritia.lvdou.ui.acty.UserInfoActyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.garritia.lvdou.view.UserSettingItem;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserBasicInfoActyTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Depth-first search that returns the first view of the given type, null if none matches. When
     * text is given, the view must also be a TextView showing exactly that text; Button qualifies
     * because it extends TextView.
     */
    private static View find(View root, Class<? extends View> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView && text.equals(((TextView) root).getText().toString())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on a profile row, never within a second of the last one (ClickThrottle drops those). */
    private static void clickItem(Activity acty, int item) {
        // Resetting the stored last tap time to 0 makes the previous tap look long past.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastContextTapTime", 0L);
        acty.findViewById(item).findViewById(R.id.click_layout).performClick();
    }

    private JsonObject user(long uid) throws Exception {
        return server.storage().find("users", "uId", uid);
    }

    @Test
    public void theNicknameAndBirthdayAreSaved() throws Exception {
        Forms.logIn(server, 1, "123456");
        UserBasicInfoActy acty = Robolectric.buildActivity(UserBasicInfoActy.class).setup().get();

        clickItem(acty, R.id.nickname);
        Intent started = shadowOf(acty).getNextStartedActivity();
        assertEquals(ModifyNickOrOther.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the captured intent is used to
        // build ModifyNickOrOther by hand.
        ModifyNickOrOther modify = Robolectric.buildActivity(ModifyNickOrOther.class, started).setup().get();
        ((EditText) modify.findViewById(R.id.acty_modify_nick_content)).setText("张明明");
        modify.findViewById(R.id.tb_right_title).performClick();
        final EditText nickname = ((UserSettingItem) acty.findViewById(R.id.nickname)).getEditTextView();
        // The first screen's nickname row must update from the save made on the second screen.
        until(() -> nickname.getText().toString().equals("张明明"));
        assertEquals("张明明", nickname.getText().toString());
        assertEquals("张明明", user(1).get("nickName").getAsString());

        // 生日：选 1990 年
        clickItem(acty, R.id.pesonal_birthday);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        ((NumberPicker) find(root, NumberPicker.class, null)).setValue(1990);
        find(root, Button.class, "确定").performClick();
        // userOrNull is used here because a BooleanSupplier cannot throw user's checked exception.
        until(() -> userOrNull(1).has("birthday") && "1990".equals(userOrNull(1).get("birthday").getAsString()));
        assertEquals("1990", user(1).get("birthday").getAsString());
        // The nickname must survive the birthday save, so saving one field does not overwrite the
        // other.
        assertEquals("张明明", user(1).get("nickName").getAsString());
    }

    @Test
    public void anAvatarIsUploadedAndSaved() throws Exception {
        Forms.logIn(server, 1, "123456");
        // Granting storage and camera permissions up front keeps a permission request from
        // stopping the photo flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserBasicInfoActy acty = Robolectric.buildActivity(UserBasicInfoActy.class).setup().get();

        clickItem(acty, R.id.personal_avatar);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "从相册中选取").performClick();
        Screens.pickAndCropPhoto(acty);

        // After the upload the stored avatar becomes a server path under /v1/file/.
        until(() -> userOrNull(1).get("avatar").getAsString().startsWith("/v1/file/"));
        String avatar = user(1).get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith("/v1/file/"));
    }

    @Test
    public void theCertificationPageGetsTheProfessionTagsName() throws Exception {
        // the start saves the system config's profession tag, then opens the next screen
        LoadActy load = Robolectric.buildActivity(LoadActy.class).setup().get();
        Screens.runUntil(() -> shadowOf(load).getNextStartedActivity() != null);
        Forms.logIn(server, 1, "123456");
        UserBasicInfoActy acty = Robolectric.buildActivity(UserBasicInfoActy.class).setup().get();

        clickItem(acty, R.id.personal_status);
        final Intent[] page = new Intent[1];
        until(() -> (page[0] = shadowOf(acty).getNextStartedActivity()) != null);
        assertEquals(CheckWebView.class.getName(), page[0].getComponent().getClassName());
        assertTrue(page[0].getStringExtra("string_data"), page[0].getStringExtra("string_data").endsWith("?tagId=21&tagName=律师"));
    }

    /**
     * Rethrows any failure of user as an AssertionError, so lambdas can call it and a failed
     * lookup fails the test.
     */
    private JsonObject userOrNull(long uid) {
        try {
            return user(uid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
