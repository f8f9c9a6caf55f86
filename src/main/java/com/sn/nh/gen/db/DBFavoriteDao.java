/*
 * Stores DBFavorite records as four-column SQLite rows through a greenDAO AbstractDao keyed by
 * _id. Writes go through bindValues, and reads go through readKey and readEntity. After an insert,
 * updateKeyAfterInsert places the new row id on the entity. Each column's cursor offset equals its
 * Properties ordinal, and its bind index is that ordinal plus one.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBFavorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBFavorite: one row per favorite object (id) of a type under a gateway (nid). ID is the object's own id and is not the key; _id is.
 */
public class DBFavoriteDao extends AbstractDao<DBFavorite, Long> {

    public static final String TABLENAME = "DBFAVORITE";
    
    /**
     * Properties of entity DBFavorite.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property passes true for the primary-key flag; a null value means the entity
         * is not yet stored.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        /**
         * Ordinal 2 is an ordinary string column, separate from _id. Queries on the object's own
         * id use Properties.Id, while key lookups use _id.
         */
        public final static Property Id = new Property(2, String.class, "id", false, "ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
    }


    public DBFavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public DBFavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a second call harmless rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NID, ID and TYPE are plain nullable TEXT with no unique constraint here, so the same
        // nid, id and type can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFAVORITE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"ID\" TEXT," + // 2: id
                "\"TYPE\" TEXT);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFavorite entity) {
        // Reset first so that a field skipped below because it is null binds NULL instead of a
        // value left from the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // An unbound _id lets SQLite's AUTOINCREMENT assign the key on insert.
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String id = entity.getId();
        if (id != null) {
            // id is ordinal 2, so it binds at index 3.
            stmt.bindString(3, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFavorite entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(3, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at the entity's starting offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBFavorite readEntity(Cursor cursor, int offset) {
        // All four columns are nullable, so each is checked with isNull before it is read.
        DBFavorite entity = new DBFavorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBFavorite entity, int offset) {
        // Refills an existing entity in place, with the same offsets as the constructor path
        // above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBFavorite entity, long rowId) {
        // The row id equals _id for this INTEGER PRIMARY KEY column; it is written back so the
        // entity can be updated or deleted later.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBFavorite entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBFavorite entity) {
        // Requires a non-null entity; true only once _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update and refresh rows of this entity.
        return true;
    }
    
}
