/*
 * Maps DBSort objects to the DBSORT table for greenDAO's base class. createTable and dropTable
 * handle the schema, bindValues fills statement positions 1 to 5, and readEntity rebuilds objects
 * from cursor offsets offset+0 to offset+4. Three string fields are nullable, while rank is an int
 * that is always bound and read without a null check. updateKeyAfterInsert writes the generated
 * key from an insert back onto the entity.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBSort;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBSort: one row per object in a stored order. RANK is NOT NULL because the entity holds it as a primitive int.
 */
public class DBSortDao extends AbstractDao<DBSort, Long> {

    public static final String TABLENAME = "DBSORT";
    
    /**
     * Properties of entity DBSort.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property DevId = new Property(3, String.class, "devId", false, "DEV_ID");
        /**
         * Declared as int.class rather than Integer, so the property has no null state and the
         * RANK column is NOT NULL.
         */
        public final static Property Rank = new Property(4, int.class, "rank", false, "RANK");
    }


    public DBSortDao(DaoConfig config) {
        super(config);
    }
    
    public DBSortDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true prefixes IF NOT EXISTS, so repeating the call on an existing DBSORT does not raise
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBSORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"TYPE\" TEXT," + // 2: type
                "\"DEV_ID\" TEXT," + // 3: devId
                "\"RANK\" INTEGER NOT NULL );"); // 4: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "DBSORT".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBSORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBSort entity) {
        // Cleared because the statement is reused, so nulls skipped below are inserted as NULL
        // rather than as a prior entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so AUTOINCREMENT assigns the key.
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
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(4, devId);
        }
 
        // rank is always bound, so a rank of 0 is stored as 0 rather than NULL.
        stmt.bindLong(5, entity.getRank());
    }

    /**
     * Same bindings for Android's SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBSort entity) {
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
 
        String devId = entity.getDevId();
        if (devId != null) {
            stmt.bindString(4, devId);
        }
 
        stmt.bindLong(5, entity.getRank());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBSort readEntity(Cursor cursor, int offset) {
        // rank is read with getInt and no isNull check, matching its NOT NULL column; the other
        // fields turn NULL into null.
        DBSort entity = new DBSort( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // devId
            cursor.getInt(offset + 4) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBSort entity, int offset) {
        // Setter-based twin of the constructor-based readEntity, used to reuse an existing object.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDevId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRank(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBSort entity, long rowId) {
        // Writes the generated row id onto the entity, after which hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBSort entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBSort entity) {
        // Assumes a non-null entity, since it is dereferenced; returns true once _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refresh existing DBSort objects in place.
        return true;
    }
    
}
