/*
 * Tests the group chat of a question, opened with from 1 and an Issue that carries only its id.
 * openGroup waits until messageList reaches an expected size, and row lays the list out to read a
 * row's views. The tests cover: seed question 1 with a text answer and a voice answer; an earnest
 * paid on question 3, followed by a lawyer's typed answer that the asker sees; an empty answer the
 * server refuses; and a recorded voice answer on question 2 that is then played. Logging in again
 * switches the session user, so activities in one test see different roles.
 */
package com.garritia.lvdou.ui.acty.message;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.view.dialog.VoiceQuestionDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageChatGroupActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The group chat of a question, opened from the question (from 1). */
    private MessageChatGroupActivity openGroup(int issueId, int expected) {
        Issue issue = new Issue();
        issue.setIssueId(issueId);
        Intent intent = new Intent().putExtra("from", 1).putExtra("issue", issue);
        MessageChatGroupActivity activity = Robolectric.buildActivity(MessageChatGroupActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> activity.messageList.size() == expected);
        return activity;
    }

    private static View row(RecyclerView list, int position) {
        // A height of 4000 leaves room for several rows, so positions 1 and 2 get views. The list
        // is laid out again on each call, which picks up rows that arrived since the last call.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theGroupOfAQuestionShowsTheQuestionAndTheLawyersAnswers() throws Exception {
        MessageTestSupport.login(1);
        MessageChatGroupActivity activity = openGroup(1, 3);

        List<MessageModel> messages = activity.messageList;
        assertEquals("公司拖欠工资三个月，应该怎么维权？", messages.get(0).getContent());
        assertEquals(0, messages.get(0).getMsgType());
        assertEquals(1, messages.get(1).getMsgType());
        // The third message has type 9, and its row later shows a length of 12".
        assertEquals(9, messages.get(2).getType());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View answer = row(list, 1);
        assertEquals("可以先向劳动监察大队投诉，也可以直接申请劳动仲裁。",
                ((TextView) answer.findViewById(R.id.message_content_text)).getText().toString());
        assertEquals("李律师", ((TextView) answer.findViewById(R.id.nickname_text)).getText().toString());
        assertEquals("12\"", ((TextView) row(list, 2).findViewById(R.id.tv_length)).getText().toString());
    }

    @Test
    public void theAskerPaysAnEarnestForAFreeQuestionAndALawyerTypesAnAnswer() throws Exception {
        MessageTestSupport.login(1);
        MessageChatGroupActivity asker = openGroup(3, 1);
        // the asker of the free question gets the pay bar, the lowest answer price chosen
        TestServer.idleUntil(() -> asker.findViewById(R.id.issue_bottom_bar).getVisibility() == View.VISIBLE
                && "5元".contentEquals(((TextView) asker.findViewById(R.id.price_btn)).getText()));
        assertEquals(View.VISIBLE, asker.findViewById(R.id.issue_bottom_bar).getVisibility());
        assertEquals(View.GONE, asker.findViewById(R.id.earnest_layout).getVisibility());
        asker.findViewById(R.id.lawyer_recharge_btn).performClick();
        // button2 of the dialog that appears goes ahead with the payment. The earnest layout
        // appearing afterwards shows that the server accepted it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        TestServer.idleUntil(() -> asker.findViewById(R.id.earnest_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, asker.findViewById(R.id.issue_bottom_bar).getVisibility());
        // The stored earnest is 500, for the price shown as 5元, and the asker's balance reads 4500
        // afterwards.
        assertEquals(500, server.storage().find("issues", "issueId", 3).get("earnestMoneyAmount").getAsInt());
        assertEquals(4500, server.storage().find("users", "uId", 1).get("balance").getAsInt());

        // a lawyer of the question's tag now has the text answer
        MessageTestSupport.login(4);
        // The same question is opened again as user 4, and it holds only the question before the
        // answer is typed.
        MessageChatGroupActivity lawyer = openGroup(3, 1);
        TestServer.idleUntil(() -> lawyer.findViewById(R.id.earnest_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, lawyer.findViewById(R.id.earnest_layout).getVisibility());
        lawyer.findViewById(R.id.earnest_layout).performClick();
        ((EditText) lawyer.findViewById(R.id.et_text)).setText("先书面催告对方交货，逾期仍不交货可以解除合同并要求赔偿。");
        lawyer.findViewById(R.id.tv_send).performClick();
        // Two messages means the typed answer has been added after the question.
        TestServer.idleUntil(() -> lawyer.messageList.size() == 2);

        MessageTestSupport.login(1);
        // Opened again as the asker, the group must now hold two messages, with the lawyer's
        // answer second.
        MessageChatGroupActivity seen = openGroup(3, 2);
        assertEquals("先书面催告对方交货，逾期仍不交货可以解除合同并要求赔偿。", seen.messageList.get(1).getContent());
    }

    @Test
    public void anAnswerTheServerRefusesIsToldToTheLawyer() throws Exception {
        MessageTestSupport.login(4);
        MessageChatGroupActivity lawyer = openGroup(3, 1);
        TestServer.idleUntil(() -> lawyer.findViewById(R.id.earnest_layout).getVisibility() == View.VISIBLE);
        lawyer.findViewById(R.id.earnest_layout).performClick();
        // sent with nothing typed: the server refuses it
        lawyer.findViewById(R.id.tv_send).performClick();
        // The refusal reaches the lawyer only as a toast, so the test waits for its text.
        TestServer.idleUntil(() -> "回答内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused answer is not added, so the list still holds only the question.
        assertEquals(1, lawyer.messageList.size());
    }

    @Test
    public void aVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        MessageTestSupport.login(3);
        MessageTestSupport.grantAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the voice the server serves lasts 4 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Question 2 starts with two messages, so the voice answer will make three.
        MessageChatGroupActivity activity = openGroup(2, 2);
        // the lowest answer price the server sets
        TestServer.idleUntil(() -> "5元".contentEquals(((TextView) activity.findViewById(R.id.price_btn)).getText()));
        assertEquals("5元", ((TextView) activity.findViewById(R.id.price_btn)).getText().toString());

        activity.findViewById(R.id.pay_layout).performClick();
        // Runs the main looper so that the dialog opened by the click is showing before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        VoiceQuestionDialog dialog = (VoiceQuestionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        File voice = folder.newFile("voice.m4a");
        Files.write(voice.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // the microphone's recording of 4 seconds
        dialog.onRecordFinish(4, voice.getPath());

        // The third message appears once the recording has been sent and the list has been loaded
        // again.
        TestServer.idleUntil(() -> activity.messageList.size() == 3);
        // The stored row at index 1 for issueId 2 is the new answer. Its avDuration of 4 comes
        // from the seconds passed to onRecordFinish.
        JsonObject sent = server.storage().findAll("groupMessages", "issueId", 2).get(1);
        assertEquals(9, sent.get("type").getAsInt());
        assertEquals(4, sent.getAsJsonObject("answer").get("avDuration").getAsInt());
        // On screen the same answer has msgType 2.
        assertEquals(2, activity.messageList.get(2).getMsgType());

        View bubble = row(activity.findViewById(R.id.recycler_view), 2).findViewById(R.id.listitem_chat_voice_ll);
        assertEquals("4\"", ((TextView) bubble.findViewById(R.id.tv_length)).getText().toString());
        // Tapping the bubble starts playback, and the icon's background becomes an
        // AnimationDrawable.
        bubble.performClick();
        assertTrue(bubble.findViewById(R.id.imageview).getBackground() instanceof android.graphics.drawable.AnimationDrawable);
    }
}
