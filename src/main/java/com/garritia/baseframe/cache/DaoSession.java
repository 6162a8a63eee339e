/*
 * Builds and holds the ChatMsgDao for one session, giving it its own copy of the table config so
 * its identity scope is separate from other sessions.
 */
package com.garritia.baseframe.cache;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 持有各表的DAO
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatMsgDaoConfig;
    private final ChatMsgDao chatMsgDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope affects only this session. The map must contain
        // ChatMsgDao, which DaoMaster's constructor registers.
        chatMsgDaoConfig = daoConfigMap.get(ChatMsgDao.class).clone();
        chatMsgDaoConfig.initIdentityScope(type);

        chatMsgDao = new ChatMsgDao(chatMsgDaoConfig, this);

        // Registration lets the session's generic entity methods find this DAO for ChatMsg
        // objects.
        registerDao(ChatMsg.class, chatMsgDao);
    }

    public ChatMsgDao getChatMsgDao() {
        return chatMsgDao;
    }
}
