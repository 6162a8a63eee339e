/*
 * Tests of the notice publishing form, signed in as user 2. The first test fills a new notice,
 * publishes it, and checks that the server stores it and that My Notices lists it beside the
 * seeded notice. For the cover it picks a gallery picture, crops it, then sets a title, next year
 * as the live time and a tag. The second test opens seeded notice 1, changes only its title, and
 * checks that its time and tag are kept. The helpers drive the real dialogs and answer the picker
 * and crop screens with ShadowActivity.receiveResult.
 */
package com.garritia.lvdou.ui.acty;

import static com.garritia.lvdou.ui.acty.MediaDetailActyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AdPublishActyTest {

    @Rule
    public TestServer server = new TestServer();

    private void login(long uid) throws IOException {
        // the guest video would come up over the screen after three seconds
        BaseApplication.getInstance().markVideoShown();
        // The seed record is turned into a User, which replaces whatever session an earlier test
        // left.
        User user = new Gson().fromJson(server.storage().find("users", "uId", uid), User.class);
        SessionManager.getInstance().setUser(null);
        SessionManager.getInstance().setUser(user);
    }

    /**
     * A null notice opens an empty form for a new notice. The method waits until the tag list has
     * loaded, so that pickTag can find the tags.
     */
    private static AdPublishActy open(AdNotice notice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdPublishActy.class).putExtra("ad_notice", notice);
        final AdPublishActy acty = Robolectric.buildActivity(AdPublishActy.class, intent).setup().get();
        Screens.runUntil(() -> acty.lawyerTagList.getLawTagList() != null);
        return acty;
    }

    /** A picture chosen from the gallery and cropped, as the picker and the crop screen answer. */
    private static void pickCover(AdPublishActy acty) throws IOException {
        // A 40×40 PNG written to a temporary file serves as the gallery picture.
        File image = File.createTempFile("cover", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        acty.findViewById(R.id.layout_cover).performClick();
        // Taps the gallery option, by its text, in the choice dialog the cover row opens.
        click(ShadowDialog.getLatestDialog(), "从相册中选取");
        ShadowActivity shadow = shadowOf(acty);
        // The gallery request is answered with the image's file Uri, and the form then starts the
        // crop screen. That screen is answered with the same file through EXTRA_OUTPUT. The order
        // matters because each getNextStartedActivityForResult call takes the next pending
        // request.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image)));
    }

    /** The live time picked in the time picker: next year. */
    private static void pickNextYear(AdPublishActy acty) {
        acty.findViewById(R.id.time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker found depth-first in the dialog is taken as the year picker.
        NumberPicker year = firstPicker(picker.getWindow().getDecorView());
        // Next year puts the live time in the future, which the first test checks through
        // liveTime.
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        click(picker, "确定");
    }

    /**
     * Depth-first search of a view tree for the first NumberPicker. It returns null when the tree
     * has none.
     */
    private static NumberPicker firstPicker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void pickTag(AdPublishActy acty, String tag) {
        acty.findViewById(R.id.layout_tag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Runs the main looper so the tag dialog's list is bound before its text is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the tag. The first match's
        // parent, its row, is clicked, and the test fails with IndexOutOfBoundsException if
        // nothing matches.
        dialog.getWindow().getDecorView().findViewsWithText(found, tag, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    @Test
    public void aPublishedNoticeIsInMyNotices() throws IOException {
        login(2);
        final AdPublishActy acty = open(null);
        pickCover(acty);
        ((EditText) acty.findViewById(R.id.title)).setText("工伤认定怎么申请");
        pickNextYear(acty);
        pickTag(acty, "劳动纠纷");
        // The cover upload runs on its own, so the test waits until a file appears in the server's
        // file store before it publishes.
        final File files = server.storage().files();
        Screens.runUntil(() -> files.list().length > 0);
        acty.findViewById(R.id.publish).performClick();
        Screens.runUntil(acty::isFinishing);

        // 2001 is the result code expected after a new notice, and 2002 after an edit.
        assertEquals(2001, shadowOf(acty).getResultCode());
        JsonObject prevue = server.storage().find("prevues", "title", "工伤认定怎么申请");
        assertEquals(2, prevue.get("senderUid").getAsLong());
        assertEquals("劳动纠纷", prevue.get("tagName").getAsString());
        assertTrue(prevue.get("cover").getAsString().startsWith("/v1/file/"));
        // liveTime is stored in seconds, so it is multiplied by 1000 before the comparison with
        // the millisecond clock.
        assertTrue(prevue.get("liveTime").getAsLong() * 1000 > System.currentTimeMillis());

        final MyAdNoticeActy mine = Robolectric.buildActivity(MyAdNoticeActy.class).setup().get();
        Screens.runUntil(() -> Screens.texts(mine.getRecyclerView()).contains("工伤认定怎么申请"));
        assertTrue(Screens.texts(mine.getRecyclerView()).contains("工伤认定怎么申请"));
        // This is the title of seeded notice 1, so the list shows the user's older notice next to
        // the new one.
        assertTrue(Screens.texts(mine.getRecyclerView()).contains("劳动仲裁全流程讲解"));
    }

    @Test
    public void aNoticeIsEdited() throws IOException {
        login(2);
        // The seed record is converted to an AdNotice, which the form receives as the "ad_notice"
        // extra and uses to prefill its fields.
        AdNotice notice = new Gson().fromJson(server.storage().find("prevues", "prevueId", 1), AdNotice.class);
        final AdPublishActy acty = open(notice);
        assertEquals("劳动仲裁全流程讲解", ((TextView) acty.findViewById(R.id.title)).getText().toString());

        ((EditText) acty.findViewById(R.id.title)).setText("劳动仲裁从申请到开庭");
        acty.findViewById(R.id.publish).performClick();
        Screens.runUntil(acty::isFinishing);

        assertEquals(2002, shadowOf(acty).getResultCode());
        JsonObject prevue = server.storage().find("prevues", "prevueId", 1);
        assertEquals("劳动仲裁从申请到开庭", prevue.get("title").getAsString());
        // Changing only the title leaves the stored live time exactly as seeded.
        assertEquals(4102444800L, prevue.get("liveTime").getAsLong());
        assertEquals("劳动纠纷", prevue.get("tagName").getAsString());
    }
}
