/*
 * Robolectric tests of the About screen against the test server. The three link rows each start a
 * web screen whose WebView must load the matching ApiUrls address. The update row either offers a
 * newer version seeded into the server and downloads its package, or shows the up-to-date toast
 * and no dialog. pageOf builds each started web screen from its captured intent to read the URL it
 * loaded. TestServer.idleUntil waits for the asynchronous server replies before anything is
 * asserted.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.webview.WebViewDialogActy;
import com.garritia.lvdou.ui.acty.webview.WebViewTitleActy;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.dialog.AppUpdateDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActyTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Taps the click_layout child inside the settings row with the given id. A view with that id
     * that is not a UserSettingItem_Setting fails here with a ClassCastException.
     */
    private static void click(AboutActy activity, int item) {
        ((UserSettingItem_Setting) activity.findViewById(item)).findViewById(R.id.click_layout).performClick();
    }

    /** The page a web screen started with this intent loads. */
    private static String pageOf(Intent intent, Class<? extends android.app.Activity> screen) {
        // The web screen is set up with the captured intent, so it loads its page from the
        // intent's extras. Both screen classes are read through the same view id,
        // webview_dialog_webview.
        android.app.Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webview_dialog_webview)).getLastLoadedUrl();
    }

    @Test
    public void aboutAgreementAndPrivacyPagesOpen() {
        AboutActy activity = Robolectric.buildActivity(AboutActy.class).setup().get();

        click(activity, R.id.aboutus_item_about);
        // getNextStartedActivity removes the intent it returns, so each click is paired with
        // exactly one read. The privacy row is expected to open the dialog-styled web screen
        // instead of the titled one.
        assertEquals(ApiUrls.ABOUT_URL, pageOf(shadowOf(activity).getNextStartedActivity(), WebViewTitleActy.class));
        click(activity, R.id.aboutus_item_agreement);
        assertEquals(ApiUrls.AGREEMENT_URL, pageOf(shadowOf(activity).getNextStartedActivity(), WebViewTitleActy.class));
        click(activity, R.id.aboutus_item_privacy);
        assertEquals(ApiUrls.PRIVACY_URL, pageOf(shadowOf(activity).getNextStartedActivity(), WebViewDialogActy.class));
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        // Both storage permissions are granted up front, so the download does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JsonObject version = new JsonObject();
        version.addProperty("deviceOs", "Android");
        // The test relies on this record counting as newer than the running build, while the
        // server's default data in the third test does not.
        version.addProperty("versionCode", 2);
        version.addProperty("version", "1.1");
        version.addProperty("description", "修复已知问题");
        // This path is resolved by the stub server; the bytes compared at the end come from the
        // same file under stubs/standin/server/files.
        version.addProperty("file", "app/lvdou-1.0.apk");
        server.storage().table("versions").add(version);
        // If a video screen were started, the peek and getNextStartedActivity at the end could
        // return it instead of the install intent.
        BaseApplication.getInstance().markVideoShown();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutActy activity = Robolectric.buildActivity(AboutActy.class).setup().get();

        click(activity, R.id.aboutus_item_update);
        // The version check answers asynchronously, so the looper is driven until the update
        // dialog is the latest one shown.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The seeded "version" value 1.1 appears with a prefix as "版本号: V1.1".
        assertEquals("版本号: V1.1", ((TextView) dialog.findViewById(R.id.vesion)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // peekNextStartedActivity does not remove the intent, so the getNextStartedActivity below
        // still returns it.
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is stored in the xiazai folder of the cache dir, under the file name taken
        // from the record's path.
        File apk = new File(activity.getCacheDir(), "xiazai/lvdou-1.0.apk");
        assertArrayEquals(Files.readAllBytes(new File("stubs/standin/server/files/app/lvdou-1.0.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theSameVersionIsUpToDate() {
        // Nothing is seeded here, so the check runs against the server's default versions data.
        AboutActy activity = Robolectric.buildActivity(AboutActy.class).setup().get();

        click(activity, R.id.aboutus_item_update);
        TestServer.idleUntil(() -> "当前版本已经是最新版".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("当前版本已经是最新版", ShadowToast.getTextOfLatestToast());
        // A null latest dialog shows that no dialog was opened at all during this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
