/*
 * Tests the one-to-one chat screen against the server's groups and groupMessages tables. Two
 * helpers open the screen for user 1. openChat passes an existing conversation model (from 0,
 * group 1) and waits for its two seed messages. openFromLawyerPage passes only user ids (from 1)
 * and waits until the server records user 1 entering a group. Both helpers set the storage field
 * that the message queries read, so a query works only after one of them has run.
 */
package com.garritia.lvdou.ui.acty.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.message.MessageModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.Storage;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageChatActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned by openChat and openFromLawyerPage, and null until one of them runs.
     */
    private Storage storage;

    /** User 1 opens the talk with lawyer 2 from the conversation list (group 1 of the seed). */
    private MessageChatActivity openChat() throws Exception {
        storage = server.storage();
        MessageTestSupport.login(1);
        // The model carries only the group id, group type 0 and the two user ids.
        MessageModel row = new Gson().fromJson("{\"groupId\":1,\"groupType\":0,\"userUid\":1,\"lawyerUid\":2}", MessageModel.class);
        Intent intent = new Intent().putExtra("from", 0).putExtra("messageNewInfo", row);
        MessageChatActivity activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Group 1 holds two seed messages, so the adapter showing both means loading is done.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        return activity;
    }

    private List<JsonObject> messagesOfGroup1() {
        return storage.findAll("groupMessages", "groupId", 1);
    }

    /** User 1 opens a talk from lawyer 3's page, as the page does (from 1: no talk yet). */
    private MessageChatActivity openFromLawyerPage() throws Exception {
        storage = server.storage();
        MessageTestSupport.login(1);
        Intent intent = new Intent().putExtra("from", 1).putExtra("otherID", "3")
                .putExtra("senderUid", "1").putExtra("receiverUid", "3");
        MessageChatActivity activity = Robolectric.buildActivity(MessageChatActivity.class, intent).setup().get();
        // With from 1 there is no conversation model to watch, so readiness is judged on the
        // server side: a row for uId 1 appearing in enteredGroups.
        TestServer.idleUntil(() -> storage.find("enteredGroups", "uId", 1) != null);
        return activity;
    }

    /**
     * Gathers the messages of every groupType 0 group whose lawyer is user 3. The count is then
     * right whatever group id the server gave the new talk.
     */
    private List<JsonObject> messagesWithLawyer3() {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject group : storage.findAll("groups", "lawyerUid", 3)) {
            if (group.get("groupType").getAsInt() == 0) messages.addAll(storage.findAll("groupMessages", "groupId", group.get("groupId").getAsLong()));
        }
        return messages;
    }

    @Test
    public void textIsSentToTheLawyerAndShown() throws Exception {
        MessageChatActivity activity = openFromLawyerPage();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The title is filled in after opening, so the test waits for the lawyer's name before
        // asserting it.
        TestServer.idleUntil(() -> "王芳".equals(((TextView) activity.findViewById(R.id.title_text)).getText().toString()));
        assertEquals("王芳", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        ((EditText) activity.findViewById(R.id.input_field)).setText("请问需要准备哪些材料？");
        activity.findViewById(R.id.send_button).performClick();
        // A new talk starts with an empty list, so one item means the sent text has come back.
        MessageTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, messagesWithLawyer3().size());
        // chatMessagesUI is read straight from the activity; its first entry must be the text just
        // sent, with msgType 0.
        MessageModel sent = activity.chatMessagesUI.get(0);
        assertEquals("请问需要准备哪些材料？", sent.getContent());
        assertEquals(0, sent.getMsgType());
        assertEquals("", ((EditText) activity.findViewById(R.id.input_field)).getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        MessageChatActivity activity = openFromLawyerPage();

        activity.findViewById(R.id.send_button).performClick();
        // the answer to the send and the reload that would follow it
        MessageTestSupport.waitFor(() -> false, 2000);

        assertEquals(0, messagesWithLawyer3().size());
        assertEquals(0, activity.chatMessagesUI.size());
    }

    @Test
    public void aPictureFromTheAlbumIsSentAsAnImageMessage() throws Exception {
        // Group 1 already holds two seed messages, so the picture becomes the third item.
        MessageChatActivity activity = openChat();
        MessageTestSupport.grantAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 300 by 200 PNG is written so that the picked file decodes as an image.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.camera_button).performClick();
        // Runs pending main-thread work so the chooser dialog is showing before its album button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.choice_from_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Answers the album pick with RESULT_OK and the temporary file's URI.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        MessageTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Index 2 is the new row after the two seed rows. Although a .png file was picked, the
        // stored content ends in .jpg.
        JsonObject sent = messagesOfGroup1().get(2);
        assertEquals(1, sent.get("type").getAsInt());
        assertTrue(sent.get("content").getAsString().endsWith(".jpg"));
        // A holder is created and bound by hand for position 2, without a layout pass, to see
        // which of the row's own-message containers is visible.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_photo_container_self).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_words_container_self).getVisibility());
    }
}
