/*
 * Maps DBReportWait objects to the DBREPORT_WAIT table for greenDAO's base class, which calls
 * these methods for schema setup, statement binding and cursor reading. Five string fields follow
 * the _id key. bindValues writes them to positions 2 to 6 when they are non-null, and readEntity
 * reads them from offset+1 to offset+5, mapping each NULL to null. On insert, updateKeyAfterInsert
 * receives the generated row id and stores it on the entity.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBReportWait;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBReportWait, a report still waiting to be uploaded. Every column except _id is nullable TEXT.
 */
public class DBReportWaitDao extends AbstractDao<DBReportWait, Long> {

    /**
     * The CREATE and DROP strings below spell this name out again in quotes, so a rename must
     * change them too.
     */
    public static final String TABLENAME = "DBREPORT_WAIT";
    
    /**
     * Properties of entity DBReportWait.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The Property ordinal is the column's zero-based position; Type at 2, for example, is
         * read from offset + 2 and bound at position 3.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        public final static Property ConfigType = new Property(5, String.class, "configType", false, "CONFIG_TYPE");
    }


    public DBReportWaitDao(DaoConfig config) {
        super(config);
    }
    
    public DBReportWaitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For true the SQL reads CREATE TABLE IF NOT EXISTS "DBREPORT_WAIT" (...), which succeeds
        // even when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBREPORT_WAIT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"TYPE\" TEXT," + // 2: type
                "\"VALUE\" TEXT," + // 3: value
                "\"EXTRA\" TEXT," + // 4: extra
                "\"CONFIG_TYPE\" TEXT);"); // 5: configType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBREPORT_WAIT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBReportWait entity) {
        // The prepared statement is reused between entities; clearing it ensures that a null
        // field, left unbound below, is stored as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // Leaving _id unbound when it is null lets AUTOINCREMENT choose the new key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(5, extra);
        }
 
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(6, configType);
        }
    }

    /**
     * Identical bindings for Android's SQLiteStatement; keep this in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBReportWait entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(5, extra);
        }
 
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(6, configType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, where the key sits.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBReportWait readEntity(Cursor cursor, int offset) {
        // Argument order must match the DBReportWait constructor: id, nid, type, value, extra,
        // configType, at offsets 0 through 5.
        DBReportWait entity = new DBReportWait( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extra
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // configType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBReportWait entity, int offset) {
        // Refills an existing object using the same offsets as the constructor-based readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConfigType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBReportWait entity, long rowId) {
        // Stores the SQLite row id on the entity, so hasKey now returns true for it.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBReportWait entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBReportWait entity) {
        // Requires a non-null entity; returns true when _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits the base class to refresh an existing entity from a cursor.
        return true;
    }
    
}
