/*
 * Maps ChatMsg to the CHAT_MSG SQLite table for the greenDAO AbstractDao base class, which calls
 * the hooks here when it inserts, loads and updates rows. The Properties ordinals, the column
 * order in createTable, the statement slots in bindValues and the cursor offsets in both
 * readEntity methods all follow the same order, from id through liveId. A column that is added or
 * moved must therefore change in all of them together. Boolean fields are stored as INTEGER 0 or
 * 1, and null fields map to SQL NULL in both directions.
 */
package com.garritia.baseframe.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MSG".
 */
public class ChatMsgDao extends AbstractDao<ChatMsg, Long> {

	public static final String TABLENAME = "CHAT_MSG";

	/**
	 * Properties of entity ChatMsg.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument is the ordinal, which matches the cursor offset read in readEntity.
		 * true marks id as the primary key, and its column is named _id, not ID.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property CreateTime = new Property(1, Long.class,
				"createTime", false, "CREATE_TIME");
		public final static Property FromId = new Property(2, Long.class,
				"fromId", false, "FROM_ID");
		public final static Property FromNick = new Property(3, String.class,
				"fromNick", false, "FROM_NICK");
		public final static Property FromStatus = new Property(4, String.class,
				"fromStatus", false, "FROM_STATUS");
		public final static Property FromType = new Property(5, String.class,
				"fromType", false, "FROM_TYPE");
		public final static Property MsgContent = new Property(6, String.class,
				"msgContent", false, "MSG_CONTENT");
		public final static Property MsgType = new Property(7, String.class,
				"msgType", false, "MSG_TYPE");
		/**
		 * Declared Boolean but kept in an INTEGER column: bindValues writes 1 or 0, and readEntity
		 * turns any non-zero value back into true.
		 */
		public final static Property IsZhuBo = new Property(8, Boolean.class,
				"isZhuBo", false, "IS_ZHU_BO");
		public final static Property IsZiXunZhe = new Property(9,
				Boolean.class, "isZiXunZhe", false, "IS_ZI_XUN_ZHE");
		public final static Property PlayTime = new Property(10, Long.class,
				"playTime", false, "PLAY_TIME");
		public final static Property LiveId = new Property(11, Long.class,
				"liveId", false, "LIVE_ID");
	};

	public ChatMsgDao(DaoConfig config) {
		super(config);
	}

	public ChatMsgDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS 'CHAT_MSG'
		// (...), which does nothing when the table already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'CHAT_MSG' ("
				+ "'_id' INTEGER PRIMARY KEY ," // 0: id
				+ "'CREATE_TIME' INTEGER," // 1: createTime
				+ "'FROM_ID' INTEGER," // 2: fromId
				+ "'FROM_NICK' TEXT," // 3: fromNick
				+ "'FROM_STATUS' TEXT," // 4: fromStatus
				+ "'FROM_TYPE' TEXT," // 5: fromType
				+ "'MSG_CONTENT' TEXT," // 6: msgContent
				+ "'MSG_TYPE' TEXT," // 7: msgType
				+ "'IS_ZHU_BO' INTEGER," // 8: isZhuBo
				+ "'IS_ZI_XUN_ZHE' INTEGER," // 9: isZiXunZhe
				+ "'PLAY_TIME' INTEGER," // 10: playTime
				+ "'LIVE_ID' INTEGER);"); // 11: liveId
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'CHAT_MSG'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, ChatMsg entity) {
		// The bindings must be cleared first because a null field is skipped, not bound. Without
		// this step, a statement bound before would keep the previous entity's value in that slot
		// instead of NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// Slots are 1-based, one above the Property ordinal. Leaving this slot unbound for a
			// null id inserts NULL, so SQLite assigns the key.
			stmt.bindLong(1, id);
		}

		Long createTime = entity.getCreateTime();
		if (createTime != null) {
			stmt.bindLong(2, createTime);
		}

		Long fromId = entity.getFromId();
		if (fromId != null) {
			stmt.bindLong(3, fromId);
		}

		String fromNick = entity.getFromNick();
		if (fromNick != null) {
			stmt.bindString(4, fromNick);
		}

		String fromStatus = entity.getFromStatus();
		if (fromStatus != null) {
			stmt.bindString(5, fromStatus);
		}

		String fromType = entity.getFromType();
		if (fromType != null) {
			stmt.bindString(6, fromType);
		}

		String msgContent = entity.getMsgContent();
		if (msgContent != null) {
			stmt.bindString(7, msgContent);
		}

		String msgType = entity.getMsgType();
		if (msgType != null) {
			stmt.bindString(8, msgType);
		}

		Boolean isZhuBo = entity.getIsZhuBo();
		if (isZhuBo != null) {
			stmt.bindLong(9, isZhuBo ? 1L : 0L);
		}

		Boolean isZiXunZhe = entity.getIsZiXunZhe();
		if (isZiXunZhe != null) {
			stmt.bindLong(10, isZiXunZhe ? 1L : 0L);
		}

		Long playTime = entity.getPlayTime();
		if (playTime != null) {
			stmt.bindLong(11, playTime);
		}

		Long liveId = entity.getLiveId();
		if (liveId != null) {
			stmt.bindLong(12, liveId);
		}
	}

	/** @inheritdoc */
	@Override
	public Long getKey(ChatMsg entity) {
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/** @inheritdoc */
	@Override
	public ChatMsg readEntity(Cursor cursor, int offset) {
		// offset is the position of the id column in the cursor row; it is 0 unless these columns
		// follow others. Each column is checked with isNull first, so SQL NULL becomes a null
		// field rather than 0 or false.
		ChatMsg entity = new ChatMsg( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createTime
				cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fromId
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromNick
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromStatus
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromType
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msgContent
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgType
				cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isZhuBo
				cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isZiXunZhe
				cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // playTime
				cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // liveId
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, ChatMsg entity, int offset) {
		// Fills an existing object with the same mapping as the constructor path and overwrites
		// every field, setting a field to null when its column is NULL.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor
				.getLong(offset + 0));
		entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor
				.getLong(offset + 1));
		entity.setFromId(cursor.isNull(offset + 2) ? null : cursor
				.getLong(offset + 2));
		entity.setFromNick(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setFromStatus(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setFromType(cursor.isNull(offset + 5) ? null : cursor
				.getString(offset + 5));
		entity.setMsgContent(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
		entity.setMsgType(cursor.isNull(offset + 7) ? null : cursor
				.getString(offset + 7));
		entity.setIsZhuBo(cursor.isNull(offset + 8) ? null : cursor
				.getShort(offset + 8) != 0);
		entity.setIsZiXunZhe(cursor.isNull(offset + 9) ? null : cursor
				.getShort(offset + 9) != 0);
		entity.setPlayTime(cursor.isNull(offset + 10) ? null : cursor
				.getLong(offset + 10));
		entity.setLiveId(cursor.isNull(offset + 11) ? null : cursor
				.getLong(offset + 11));
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the key column, so a row whose _id is NULL yields null.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(ChatMsg entity, long rowId) {
		// The rowid from SQLite is written back into the entity: a ChatMsg inserted with a null id
		// that lands at row 42 then has getId() equal to 42.
		entity.setId(rowId);
		return rowId;
	}

}
