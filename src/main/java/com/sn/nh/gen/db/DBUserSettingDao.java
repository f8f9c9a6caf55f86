/*
 * Maps DBUserSetting objects to rows of the DBUSER_SETTING table for greenDAO, with an
 * autoincrement key, a text NID column and two NOT NULL integer columns. It follows the same
 * scheme as DBHostDao: Properties ordinal n is bound at statement index n+1 and read at cursor
 * offset+n.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBUserSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBUserSettingDao extends AbstractDao<DBUserSetting, Long> {

    public static final String TABLENAME = "DBUSER_SETTING";
    
    /**
     * Properties of entity DBUserSetting.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        /**
         * Declared as int.class here, and NOT NULL in createTable, because the entity fields are
         * primitives that cannot hold null.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Refresh = new Property(3, int.class, "refresh", false, "REFRESH");
    }


    public DBUserSettingDao(DaoConfig config) {
        super(config);
    }
    
    public DBUserSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses the key of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DBUSER_SETTING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"REFRESH\" INTEGER NOT NULL );"); // 3: refresh
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBUSER_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBUserSetting entity) {
        // Old bindings are cleared first because the statement is reused; _id and nid are bound
        // only when non-null and otherwise stay NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
        // type and refresh are always bound, so every row written meets the NOT NULL columns; an
        // entity built with the empty constructor writes 0 for both.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getRefresh());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBUserSetting entity) {
        // Same binding as the overload above, for the platform SQLiteStatement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getRefresh());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBUserSetting readEntity(Cursor cursor, int offset) {
        // Columns 2 and 3 are read with getInt and no null check, since the schema forbids NULL
        // there; with offset 0, type comes from column 2 and refresh from column 3.
        DBUserSetting entity = new DBUserSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3) // refresh
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBUserSetting entity, int offset) {
        // Overwrites every field of the given instance, so none of its earlier values are kept.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setRefresh(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBUserSetting entity, long rowId) {
        // Stores the new row id in the entity and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBUserSetting entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBUserSetting entity) {
        // Needs a non-null entity, unlike getKey above.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
