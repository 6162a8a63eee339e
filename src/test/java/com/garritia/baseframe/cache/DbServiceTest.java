/*
 * Exercises the chat message store under Robolectric. It saves a list and a single message,
 * queries by live id, updates, loads and deletes, and checks what saving an empty list does.
 */
package com.garritia.baseframe.cache;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbServiceTest {

    /**
     * Only the text, play time and live id vary. The id argument is null, and the store fills it,
     * as a later assertion checks.
     */
    private static ChatMsg danmu(String text, long playTime, long liveId) {
        return new ChatMsg(null, System.currentTimeMillis(), 5L, "观众", "0", "1", text, "0",
                false, false, playTime, liveId);
    }

    @Test
    public void aReplayGetsItsBarrageInPlayOrder() {
        DbService db = DbService.getInstance(RuntimeEnvironment.getApplication());
        // Saved out of order, so the query must sort by play time, 10 before 30, and leave out
        // live 8's message.
        db.saveChatMsgList(7, Arrays.asList(danmu("第二条", 30, 7), danmu("第一条", 10, 7)));
        db.saveChatMsg(danmu("别的直播", 20, 8));

        List<ChatMsg> replay = db.queryChatMsgByLiveId(7);
        assertEquals(2, replay.size());
        assertEquals("第一条", replay.get(0).getMsgContent());
        assertEquals("第二条", replay.get(1).getMsgContent());
        assertTrue(replay.get(0).getId() != null);

        ChatMsg first = replay.get(0);
        first.setMsgContent("改过的");
        db.updateChatMsg(first);
        assertEquals("改过的", db.loadChatMsg(first.getId()).getMsgContent());
        db.deleteChatMsg(first.getId());
        assertEquals(1, db.queryChatMsgByLiveId(7).size());

        // a replay known to have no barrage is not looked up again
        db.saveChatMsgList(9, new ArrayList<ChatMsg>());
        // After an empty list is saved for live 9, the query returns null rather than an empty
        // list.
        assertNull(db.queryChatMsgByLiveId(9));
    }
}
