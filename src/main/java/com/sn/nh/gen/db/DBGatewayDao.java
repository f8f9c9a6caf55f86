/*
 * Persists DBGateway objects in a twelve-column SQLite table as a greenDAO AbstractDao keyed by
 * the Long _id. Three fields are primitives: dt and role are ints and pRemoved is a boolean. These
 * three are bound without null checks and read without isNull tests, while the other nine columns
 * are nullable. The boolean is written as 0 or 1 and read back as nonzero means true. bindValues,
 * readEntity and the CREATE TABLE column list all rely on the Properties ordinal order.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBGateway;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBGateway. DT, ROLE and P_REMOVED are NOT NULL because the entity holds them as primitives; P_REMOVED stores false as 0 and true as 1.
 */
public class DBGatewayDao extends AbstractDao<DBGateway, Long> {

    public static final String TABLENAME = "DBGATEWAY";
    
    /**
     * Properties of entity DBGateway.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Long so that null can mark an entity not yet inserted.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property Did = new Property(2, String.class, "did", false, "DID");
        public final static Property Df = new Property(3, String.class, "df", false, "DF");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        /**
         * int.class properties map to INTEGER columns; bindValues widens them to long for
         * bindLong.
         */
        public final static Property Dt = new Property(6, int.class, "dt", false, "DT");
        public final static Property Role = new Property(7, int.class, "role", false, "ROLE");
        /**
         * SQLite has no boolean type, so this boolean.class property is stored in an INTEGER
         * column.
         */
        public final static Property PRemoved = new Property(8, boolean.class, "pRemoved", false, "P_REMOVED");
        public final static Property WaitAdd = new Property(9, String.class, "waitAdd", false, "WAIT_ADD");
        public final static Property Configs = new Property(10, String.class, "configs", false, "CONFIGS");
        /**
         * KEY is a keyword in SQLite; createTable double-quotes every column name, which lets it
         * serve as a column name.
         */
        public final static Property Key = new Property(11, String.class, "key", false, "KEY");
    }


    public DBGatewayDao(DaoConfig config) {
        super(config);
    }
    
    public DBGatewayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals. For example, DT is ordinal 6, so it binds at index
        // 7 and is read at offset + 6.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGATEWAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"DID\" TEXT," + // 2: did
                "\"DF\" TEXT," + // 3: df
                "\"NAME\" TEXT," + // 4: name
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"DT\" INTEGER NOT NULL ," + // 6: dt
                "\"ROLE\" INTEGER NOT NULL ," + // 7: role
                "\"P_REMOVED\" INTEGER NOT NULL ," + // 8: pRemoved
                "\"WAIT_ADD\" TEXT," + // 9: waitAdd
                "\"CONFIGS\" TEXT," + // 10: configs
                "\"KEY\" TEXT);"); // 11: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGATEWAY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBGateway entity) {
        // Clears leftovers from the previous use of this statement; otherwise a null field skipped
        // below would keep an old value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Unbound means NULL, so the insert receives an AUTOINCREMENT row id.
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }
 
        String df = entity.getDf();
        if (df != null) {
            stmt.bindString(4, df);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        // dt and role are always bound. An int widens to long without change, so a role of 2 binds
        // as 2L.
        stmt.bindLong(7, entity.getDt());
 
        stmt.bindLong(8, entity.getRole());
 
        // true is stored as 1 and false as 0.
        stmt.bindLong(9, entity.getPRemoved() ? 1L: 0L);
 
        String waitAdd = entity.getWaitAdd();
        if (waitAdd != null) {
            stmt.bindString(10, waitAdd);
        }
 
        String configs = entity.getConfigs();
        if (configs != null) {
            stmt.bindString(11, configs);
        }
 
        String key = entity.getKey();
        if (key != null) {
            // key binds at index 12, the last of twelve parameters.
            stmt.bindString(12, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBGateway entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(3, did);
        }
 
        String df = entity.getDf();
        if (df != null) {
            stmt.bindString(4, df);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        stmt.bindLong(7, entity.getDt());
 
        stmt.bindLong(8, entity.getRole());
 
        stmt.bindLong(9, entity.getPRemoved() ? 1L: 0L);
 
        String waitAdd = entity.getWaitAdd();
        if (waitAdd != null) {
            stmt.bindString(10, waitAdd);
        }
 
        String configs = entity.getConfigs();
        if (configs != null) {
            stmt.bindString(11, configs);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(12, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBGateway readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; nullable columns are checked with isNull,
        // while the three NOT NULL columns are read directly.
        DBGateway entity = new DBGateway( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // did
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // df
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.getInt(offset + 6), // dt
            cursor.getInt(offset + 7), // role
            cursor.getShort(offset + 8) != 0, // pRemoved
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // waitAdd
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // configs
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBGateway entity, int offset) {
        // Updates an existing entity in place, using the same offsets and conversions as the
        // constructor path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDf(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDt(cursor.getInt(offset + 6));
        entity.setRole(cursor.getInt(offset + 7));
        // Same nonzero-means-true conversion as in the constructor path.
        entity.setPRemoved(cursor.getShort(offset + 8) != 0);
        entity.setWaitAdd(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConfigs(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBGateway entity, long rowId) {
        // The SQLite row id is the _id value for this INTEGER PRIMARY KEY column; it is stored on
        // the entity and returned as its key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBGateway entity) {
        // A null entity produces a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBGateway entity) {
        // entity must not be null; a null _id reports that no row exists yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True permits updates and refreshes of stored gateways.
        return true;
    }
    
}
