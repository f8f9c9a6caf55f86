/*
 * Maps DBHost objects to rows of the DBHOST table for greenDAO, with an autoincrement integer key
 * and four text columns. createTable and dropTable manage the schema, bindValues copies an
 * entity's fields into a prepared insert or update statement, and the readEntity methods turn a
 * cursor row back into an entity. The column position in Properties, the bind index and the cursor
 * offset must stay in step: ordinal n is bound at index n+1 and read at offset+n.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBHost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBHostDao extends AbstractDao<DBHost, Long> {

    public static final String TABLENAME = "DBHOST";
    
    /**
     * Properties of entity DBHost.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's position; the fourth argument marks _id as the
         * primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property HostConf = new Property(2, String.class, "hostConf", false, "HOST_CONF");
        public final static Property Extra1 = new Property(3, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(4, String.class, "extra2", false, "EXTRA2");
    }


    public DBHostDao(DaoConfig config) {
        super(config);
    }
    
    public DBHostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // repeating it is harmless; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBHOST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"HOST_CONF\" TEXT," + // 2: hostConf
                "\"EXTRA1\" TEXT," + // 3: extra1
                "\"EXTRA2\" TEXT);"); // 4: extra2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBHOST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBHost entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then skipped and its parameter stays NULL. For example, a DBHost with only nid
        // set binds index 2 alone, and leaving _id null lets SQLite assign the key.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String hostConf = entity.getHostConf();
        if (hostConf != null) {
            stmt.bindString(3, hostConf);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(4, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(5, extra2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBHost entity) {
        // Same binding as the overload above, for the platform SQLiteStatement used when greenDAO
        // works on Android's database directly.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String hostConf = entity.getHostConf();
        if (hostConf != null) {
            stmt.bindString(3, hostConf);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(4, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(5, extra2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is non-zero when other
        // columns come first, as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBHost readEntity(Cursor cursor, int offset) {
        // With offset 3, _id is read from column 3 and extra2 from column 7; each isNull check
        // keeps a NULL column as null in the entity.
        DBHost entity = new DBHost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostConf
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extra1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // extra2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBHost entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one, using the same
        // offsets as the method above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHostConf(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtra1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtra2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBHost entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after an insert the entity has a
        // key and hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBHost entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBHost entity) {
        // Unlike getKey, this does not guard against a null entity.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
