/*
 * Tests sending feedback from a logged-in user with one attached picture. The test writes a real
 * PNG file and answers the picker screen that the plus button starts with that file's URI. It then
 * types the content and taps submit. Once the activity finishes, it checks the feedback row stored
 * on the server.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void feedbackIsSentWithItsPicture() throws Exception {
        // The returned row supplies the uId that is used later to find the stored feedback.
        JsonObject row = MineTestSupport.login("13900000006");
        File picture = folder.newFile("screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 PNG file gives the activity something to read and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedBackActy activity = Robolectric.buildActivity(FeedBackActy.class).setup().get();

        activity.findViewById(R.id.imgPlus1).performClick();
        // Answers the picker activity that the tap started, as if the user had chosen this file.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ((EditText) activity.findViewById(R.id.etContent)).setText("视频通话时没有声音");
        // The click throttle drops a tap made within a second of the previous one, so the submit
        // tap waits a second after the image tap.
        Thread.sleep(1000);
        activity.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(activity::isFinishing);

        JsonObject feedback = server.storage().find("feedback", "uid", row.get("uId").getAsLong());
        assertEquals("视频通话时没有声音", feedback.get("content").getAsString());
        String uri = feedback.get("imgs").getAsString();
        // The stored value is a single uploaded file path; the absence of a comma means exactly
        // one image was sent.
        assertTrue(uri, uri.startsWith("/v1/file/") && !uri.contains(","));
        assertTrue(activity.isFinishing());
    }
}
