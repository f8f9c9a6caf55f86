/*
 * Maps DBStatus objects to the DBSTATUS table for greenDAO's base class. The base class calls
 * createTable and dropTable for the schema, bindValues when writing, and readKey or readEntity
 * when reading. Five nullable string fields follow the _id key. Each one is bound at its column
 * index plus one, only when non-null, and read back at offset plus its index, with NULL mapped to
 * null. updateKeyAfterInsert receives the generated id from an insert and also stores it on the
 * entity.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBStatus;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBStatus over table DBSTATUS with a Long key. Every column except _id is nullable TEXT.
 */
public class DBStatusDao extends AbstractDao<DBStatus, Long> {

    public static final String TABLENAME = "DBSTATUS";
    
    /**
     * Properties of entity DBStatus.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinals 0 to 5 equal both the column order in CREATE TABLE and the cursor
         * offsets that readEntity uses.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property ConfigType = new Property(2, String.class, "configType", false, "CONFIG_TYPE");
        /**
         * Its column is named KEY, which the SQL below keeps in double quotes like every other
         * identifier.
         */
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
    }


    public DBStatusDao(DaoConfig config) {
        super(config);
    }
    
    public DBStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only for true, in which case the call succeeds even if DBSTATUS
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSTATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"CONFIG_TYPE\" TEXT," + // 2: configType
                "\"KEY\" TEXT," + // 3: key
                "\"STATUS\" TEXT," + // 4: status
                "\"EXTRA\" TEXT);"); // 5: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // A plain DROP TABLE fails when the table is missing; passing ifExists true avoids that.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSTATUS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBStatus entity) {
        // The reused statement is cleared so that null fields, which are skipped below, are stored
        // as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // Without an _id, position 1 stays NULL and AUTOINCREMENT assigns the next key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(3, configType);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
    }

    /**
     * Same bindings as above for Android's SQLiteStatement; edit both overloads together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBStatus entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String configType = entity.getConfigType();
        if (configType != null) {
            stmt.bindString(3, configType);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset indexes this entity's first column, which holds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBStatus readEntity(Cursor cursor, int offset) {
        // Offsets follow constructor order; for example, offset + 3 is key and offset + 4 is
        // status.
        DBStatus entity = new DBStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // configType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBStatus entity, int offset) {
        // Applies the same offsets as the constructor-based readEntity to an existing object.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfigType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBStatus entity, long rowId) {
        // rowId is the id SQLite gave the new row. It is written back so the entity can later be
        // updated or deleted by key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBStatus entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBStatus entity) {
        // Needs a non-null entity; returns true once _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables refreshing an existing DBStatus through the setter-based readEntity.
        return true;
    }
    
}
