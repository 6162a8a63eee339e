/*
 * Gives one shared access point to the cached ChatMsg rows by wrapping ChatMsgDao calls. For each
 * live id it also keeps a flag in private SharedPreferences named DB_SERVICE, which records
 * whether the last list saved for that id was empty. getInstance must run first, because it sets
 * both the DAO and the application context that the preference methods use.
 */
package com.garritia.baseframe.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.garritia.baseframe.ui.BaseFrameApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DbService {

    public static final String TAG = "DB_SERVICE";
    private static Context appContext;
    private static DbService instance;

    private DaoSession mDaoSession;

    /* ------------------- 弹幕信息 ---------------------*/
    private ChatMsgDao chatMsgDao;

    /**
     * Only the first call does any setup; later calls ignore their context and return the same
     * object.
     */
    public static DbService getInstance(Context context) {
        if (instance == null) {
            instance = new DbService();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }

            instance.mDaoSession = BaseFrameApplication.getDaoSession(context);
            instance.chatMsgDao = instance.mDaoSession.getChatMsgDao();
        }
        return instance;
    }

    public void deleteAllChatMsg() {
        chatMsgDao.deleteAll();
    }

    public void deleteChatMsg(long key) {
        chatMsgDao.deleteByKey(key);
    }

    public void deleteChatMsg(ChatMsg chatMsg) {
        chatMsgDao.delete(chatMsg);
    }

    /**
     * The key is the id as decimal text, so 1005 gives "1005"; an id that was never written reads
     * as false.
     */
    public boolean getHasNoLiveDanMu(long channelId) {
        SharedPreferences settings = appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return settings.getBoolean("" + channelId, false);
    }

    public List<ChatMsg> loadAllChatMsg() {
        return chatMsgDao.loadAll();
    }

    public ChatMsg loadChatMsg(long key) {
        return chatMsgDao.load(key);
    }

    public List<ChatMsg> queryChatMsgByLiveId(long liveId) {
        // A true flag returns null rather than an empty list, so callers must handle null.
        if (getHasNoLiveDanMu(liveId)) {
            return null;
        }

        QueryBuilder<ChatMsg> qb = chatMsgDao.queryBuilder();
        qb.where(ChatMsgDao.Properties.LiveId.eq(liveId)).orderAsc(ChatMsgDao.Properties.PlayTime);
        return qb.list();
    }

    public long saveChatMsg(ChatMsg chatMsg) {
        return chatMsgDao.insertOrReplace(chatMsg);
    }

    public void saveChatMsgList(long liveId, final List<ChatMsg> chatMsgs) {

        // A null or empty list only sets the flag and writes nothing. A later non-empty save
        // clears it.
        if (chatMsgs == null || chatMsgs.isEmpty()) {
            setNoHasLiveDanMu(liveId, true);
            return;
        }

        // All inserts share one transaction. If one insert throws, none are kept, the exception
        // propagates and the flag below is not reset. insertOrReplace overwrites any row whose id
        // already exists.
        chatMsgDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < chatMsgs.size(); i++) {
                        ChatMsg chatMsg = chatMsgs.get(i);
                        chatMsgDao.insertOrReplace(chatMsg);
                    }
                }
            });
        setNoHasLiveDanMu(liveId, false);
    }

    public void setNoHasLiveDanMu(long channelId, boolean hasDanMu) {
        SharedPreferences settings = appContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The second argument is stored unchanged as the flag that getHasNoLiveDanMu reads, and
        // commit writes it to disk before returning.
        settings.edit().putBoolean("" + channelId, hasDanMu).commit();
    }

    public void updateChatMsg(ChatMsg chatMsg) {
        chatMsgDao.update(chatMsg);
    }

}
