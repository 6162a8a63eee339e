/*
 * Tests of the profile check form. Lawyer 2 picks a tag and a city through the two-level location
 * chooser, then saves, and the server record must hold the city, province, tag name and tag id.
 * User 5 picks a tag, enters a real name, uploads ID and proof photos through the photo screen and
 * submits, which must leave a realNameAuths record and verifiedStatus 1. Screens the form opens
 * for a result are built from the captured intents, and their results are handed back with
 * receiveResult. until and settle from UserInfoActyTest drive the looper.
 */
package com.garritia.lvdou.ui.acty;

import static com.garritia.lvdou.ui.acty.UserInfoActyTest.settle;
import static com.garritia.lvdou.ui.acty.UserInfoActyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CheckActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void grant() {
        // Grants storage, camera, audio and location before each test, so no screen stops at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Wraps the storage lookup's checked exception in an AssertionError, so the tests can call it
     * inline.
     */
    private JsonObject user(long uid) {
        try {
            return server.storage().find("users", "uId", uid);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The form once its tags have come, with the tag of this name chosen. */
    private static CheckActy openAndChooseTag(String tag) {
        final CheckActy acty = Robolectric.buildActivity(CheckActy.class).setup().get();
        final RecyclerView tags = acty.findViewById(R.id.check_recyclerview);
        // More than one row means the tags have arrived from the server.
        until(() -> tags.getChildCount() > 1);
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Every row with exactly this text is tapped. If no row matches, no tag is chosen and
            // nothing fails here.
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(tag)) tags.getChildAt(i).performClick();
        }
        return acty;
    }

    /** The photo screen the form opens, both photos uploaded, and its answer handed back to the form. */
    private static void uploadPhotos(CheckActy acty) throws Exception {
        ShadowActivity form = shadowOf(acty);
        acty.findViewById(R.id.check_photo_layout).performClick();
        ShadowActivity.IntentForResult opened = form.getNextStartedActivityForResult();
        // The photo row must open CheckPhotoUploadActy, which is then built from that same intent.
        assertEquals(CheckPhotoUploadActy.class.getName(), opened.intent.getComponent().getClassName());
        final CheckPhotoUploadActy photos = Robolectric.buildActivity(CheckPhotoUploadActy.class, opened.intent).setup().get();
        ShadowActivity shadow = shadowOf(photos);
        // The ID card image and the proof image each open a picker, which is answered with its own
        // temporary PNG.
        for (int image : new int[]{R.id.check_id_card_image, R.id.check_proof_image}) {
            photos.findViewById(image).performClick();
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            File photo = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 40×30 PNG is enough to serve as an uploaded photo.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Lets this photo's handling finish before the next image is tapped.
            settle();
        }
        // The title bar's right button confirms the photos and finishes the photo screen with its
        // result.
        photos.findViewById(R.id.tb_right_title).performClick();
        assertTrue(photos.isFinishing());
        // The photo screen's result code and intent are delivered to the form as its answer to the
        // request.
        form.receiveResult(opened.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aLawyersCityAndTagsAreSaved() throws Exception {
        Forms.logIn(server, 2, "123456");
        CheckActy acty = openAndChooseTag("法务");
        ShadowActivity form = shadowOf(acty);

        acty.findViewById(R.id.check_location_layout).performClick();
        ShadowActivity.IntentForResult opened = form.getNextStartedActivityForResult();
        final CheckLocationChooseActy chooser = Robolectric.buildActivity(CheckLocationChooseActy.class, opened.intent).setup().get();
        final ListView areas = chooser.findViewById(R.id.check_location_list);
        until(() -> areas.getChildCount() > 0);
        // Position 2 of the first list is chosen, after which the list shows that province's
        // cities, with 石家庄市 first.
        areas.performItemClick(areas.getChildAt(2), 2, 2);
        until(() -> areas.getChildCount() > 0 && ((TextView) areas.getChildAt(0)).getText().toString().equals("石家庄市"));
        // Position 1 of the city list is 唐山市. Choosing it finishes the chooser, whose result fills
        // the form's city, and the save stores 河北省 as its province.
        areas.performItemClick(areas.getChildAt(1), 1, 1);
        assertTrue(chooser.isFinishing());
        form.receiveResult(opened.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("唐山市", ((TextView) acty.findViewById(R.id.check_location_text)).getText().toString());

        // The title bar's right button saves the form, which finishes once the server has
        // answered.
        acty.findViewById(R.id.tb_right_title).performClick();
        until(acty::isFinishing);
        JsonObject lawyer = user(2);
        assertEquals("唐山市", lawyer.get("locationCity").getAsString());
        assertEquals("河北省", lawyer.get("locationProvince").getAsString());
        assertEquals("法务", lawyer.get("lawyerTags").getAsString());
        // The chosen tag's id is stored as the string "22".
        assertEquals("22", lawyer.get("lawyerTagIds").getAsString());
    }

    @Test
    public void aCertificationIsSubmittedForReview() throws Exception {
        Forms.logIn(server, 5, "123456");
        CheckActy acty = openAndChooseTag("律师");
        ((EditText) acty.findViewById(R.id.check_real_name_edit)).setText("陈雨");
        uploadPhotos(acty);
        assertEquals("已上传", ((TextView) acty.findViewById(R.id.check_upload_text)).getText().toString());

        acty.findViewById(R.id.tb_right_title).performClick();
        until(acty::isFinishing);
        // The application is stored with the applicant id as the string "5", not a number.
        JsonObject auth = server.storage().find("realNameAuths", "applicantId", "5");
        assertNotNull(auth);
        assertEquals("陈雨", auth.get("realName").getAsString());
        assertTrue(auth.get("idCardUrl").getAsString().startsWith("/v1/file/"));
        // After submission the user's verifiedStatus is expected to be 1.
        assertEquals(1, user(5).get("verifiedStatus").getAsInt());
    }
}
