/*
 * Maps OrderInfo2 objects to and from rows of ORDER_INFO2. greenDAO calls bindValues to fill
 * insert and update statements, and readKey and readEntity to turn cursor rows back into objects.
 * It calls updateKeyAfterInsert to copy the new row id into the entity. Column positions in
 * Properties, createTable, bindValues and readEntity must stay in step: statement parameter n is
 * Property ordinal n-1 and cursor column offset+n-1.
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
 * DAO for table "ORDER_INFO2" (entity OrderInfo2), in the shape greenDAO generates.
 */
public class OrderInfo2Dao extends AbstractDao<OrderInfo2, Long> {

    public static final String TABLENAME = "ORDER_INFO2";

    /**
     * Properties of entity OrderInfo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, the row-id column name Android cursor adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals 0-7 are the cursor positions readEntity reads relative to offset. A new column
         * needs a Property here and matching changes in the table SQL, both bindValues methods and
         * both readEntity methods.
         */
        public final static Property OrderId = new Property(1, int.class, "orderId", false, "ORDER_ID");
        public final static Property GopToken = new Property(2, String.class, "gopToken", false, "GOP_TOKEN");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property ContentJson = new Property(5, String.class, "contentJson", false, "CONTENT_JSON");
        public final static Property ContactJson = new Property(6, String.class, "contactJson", false, "CONTACT_JSON");
        public final static Property Time = new Property(7, long.class, "time", false, "TIME");
    }


    public OrderInfo2Dao(DaoConfig config) {
        super(config);
    }

    public OrderInfo2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so
        // createAllTables can run on an existing file; with false, SQLite fails when the table is
        // already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_INFO2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 1: orderId
                "\"GOP_TOKEN\" TEXT," + // 2: gopToken
                "\"TYPE\" TEXT," + // 3: type
                "\"STATUS\" TEXT," + // 4: status
                "\"CONTENT_JSON\" TEXT," + // 5: contentJson
                "\"CONTACT_JSON\" TEXT," + // 6: contactJson
                "\"TIME\" INTEGER NOT NULL );"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_INFO2\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderInfo2 entity) {
        // The compiled statement is reused between entities, so without clearing, a parameter
        // skipped below for a null value would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound (NULL), so the INTEGER PRIMARY KEY AUTOINCREMENT
        // column gets the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // orderId and time are primitives in NOT NULL columns, so they are always bound; a value
        // never set is stored as 0.
        stmt.bindLong(2, entity.getOrderId());

        String gopToken = entity.getGopToken();
        if (gopToken != null) {
            stmt.bindString(3, gopToken);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(6, contentJson);
        }

        String contactJson = entity.getContactJson();
        if (contactJson != null) {
            stmt.bindString(7, contactJson);
        }
        stmt.bindLong(8, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderInfo2 entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrderId());

        String gopToken = entity.getGopToken();
        if (gopToken != null) {
            stmt.bindString(3, gopToken);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(6, contentJson);
        }

        String contactJson = entity.getContactJson();
        if (contactJson != null) {
            stmt.bindString(7, contactJson);
        }
        stmt.bindLong(8, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the identity scope can be checked for an existing object
        // before a whole entity is built.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrderInfo2 readEntity(Cursor cursor, int offset) {
        // offset lets this code read the entity from a row whose columns start later, as in a
        // joined query; with offset 0, column 6 is contactJson.
        OrderInfo2 entity = new OrderInfo2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gopToken
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentJson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactJson
            cursor.getLong(offset + 7) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderInfo2 entity, int offset) {
        // Overwrites an existing object in place, used to refresh an entity the identity scope
        // already holds rather than building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt and getLong are read without a null check because orderId and time are declared
        // NOT NULL in createTable.
        entity.setOrderId(cursor.getInt(offset + 1));
        entity.setGopToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContactJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTime(cursor.getLong(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(OrderInfo2 entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so a later update or delete of the same
        // object targets that row and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderInfo2 entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderInfo2 entity) {
        // Throws on a null entity, unlike getKey. A null id marks an entity not yet inserted; save
        // uses this to choose between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite existing rows of this table.
        return true;
    }

}
