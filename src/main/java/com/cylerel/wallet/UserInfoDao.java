/*
 * Maps UserInfo objects to and from rows of USER_INFO. greenDAO calls bindValues to fill insert
 * and update statements, readKey and readEntity to turn cursor rows back into objects, and
 * updateKeyAfterInsert to store the new row id in the entity. Properties, createTable, bindValues
 * and readEntity must list the six columns in the same order, with parameter n matching ordinal
 * n-1.
 */
package com.cylerel.wallet;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO" (entity UserInfo), in the shape greenDAO generates.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, the row-id column name Android cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0-5 are cursor positions relative to offset in both readEntity methods; any new
         * column needs matching edits in the table SQL, both bindValues methods and both
         * readEntity methods.
         */
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property UserInfo = new Property(2, String.class, "userInfo", false, "USER_INFO");
        public final static Property RealName = new Property(3, String.class, "realName", false, "REAL_NAME");
        public final static Property SecurityQuestion = new Property(4, String.class, "securityQuestion", false, "SECURITY_QUESTION");
        public final static Property GesturePsd = new Property(5, String.class, "gesturePsd", false, "GESTURE_PSD");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op on an existing table; false lets SQLite fail if
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"USER_INFO\" TEXT," + // 2: userInfo
                "\"REAL_NAME\" TEXT," + // 3: realName
                "\"SECURITY_QUESTION\" TEXT," + // 4: securityQuestion
                "\"GESTURE_PSD\" TEXT);"); // 5: gesturePsd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement is reused between entities, so clearing stops a skipped null field from
        // inheriting the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Without an id, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        // Every non-key column is nullable TEXT; skipping a null field stores NULL, which
        // readEntity turns back into null.
        if (token != null) {
            stmt.bindString(2, token);
        }

        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(3, userInfo);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }

        String securityQuestion = entity.getSecurityQuestion();
        if (securityQuestion != null) {
            stmt.bindString(5, securityQuestion);
        }

        String gesturePsd = entity.getGesturePsd();
        if (gesturePsd != null) {
            stmt.bindString(6, gesturePsd);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(3, userInfo);
        }

        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(4, realName);
        }

        String securityQuestion = entity.getSecurityQuestion();
        if (securityQuestion != null) {
            stmt.bindString(5, securityQuestion);
        }

        String gesturePsd = entity.getGesturePsd();
        if (gesturePsd != null) {
            stmt.bindString(6, gesturePsd);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the identity scope can be checked for a cached object
        // before a full entity is read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // offset places this entity's columns within a wider row; with offset 0, column 5 is
        // gesturePsd.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userInfo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // realName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // securityQuestion
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // gesturePsd
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing object in place instead of allocating one, as greenDAO does for
        // entities the identity scope already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRealName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSecurityQuestion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGesturePsd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Stores the id SQLite assigned in the entity, so the same object can be updated or
        // deleted afterwards and hasKey reports true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Throws on a null entity, unlike getKey. A null id marks an entity not yet inserted; save
        // relies on this to pick insert or update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite existing rows of this table.
        return true;
    }

}
