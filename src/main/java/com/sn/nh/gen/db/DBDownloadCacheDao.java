/*
 * Maps DBDownloadCache objects to rows of a four-column SQLite table and back, as a greenDAO
 * AbstractDao keyed by the Long _id. greenDAO calls bindValues to fill insert and update
 * statements, and readKey and readEntity to turn cursor rows into entities. After an insert, it
 * calls updateKeyAfterInsert to copy the new row id onto the entity. Column order is shared by
 * every method: a property's ordinal is its cursor offset, and that ordinal plus one is its bind
 * index. So CREATE TABLE, Properties, bindValues and readEntity must change together.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBDownloadCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBDownloadCache: one row per url and file path, holding how far the download got. POSITION is NOT NULL because the entity holds it as a primitive long.
 */
public class DBDownloadCacheDao extends AbstractDao<DBDownloadCache, Long> {

    public static final String TABLENAME = "DBDOWNLOAD_CACHE";
    
    /**
     * Properties of entity DBDownloadCache.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
         * _id is a Long so a new entity can hold null until it is inserted.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        /**
         * Typed long.class to match the primitive getter, which bindValues binds with no null
         * check.
         */
        public final static Property Position = new Property(3, long.class, "position", false, "POSITION");
    }


    public DBDownloadCacheDao(DaoConfig config) {
        super(config);
    }
    
    public DBDownloadCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the statement does nothing on a database that already has the table instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBDOWNLOAD_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"URL\" TEXT," + // 1: url
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"POSITION\" INTEGER NOT NULL );"); // 3: position
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBDOWNLOAD_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBDownloadCache entity) {
        // The statement is reused across entities. Null fields are skipped below, so without this
        // clear a skipped parameter would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound (NULL), so on insert SQLite assigns the next AUTOINCREMENT row
        // id.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        // Index 4 is ordinal 3 plus one; a primitive long cannot be null, so there is no check.
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBDownloadCache entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        stmt.bindLong(4, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so a cursor that also carries
        // other columns can still be read; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBDownloadCache readEntity(Cursor cursor, int offset) {
        // Arguments must follow the DBDownloadCache constructor's order, which is the column
        // order.
        DBDownloadCache entity = new DBDownloadCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.getLong(offset + 3) // position
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBDownloadCache entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBDownloadCache entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id is the _id value itself. For example, the
        // third insert into a new empty table sets _id to 3.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBDownloadCache entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBDownloadCache entity) {
        // Dereferences entity, so the caller must pass a non-null one; a null _id means the row
        // has not been stored yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows of this entity.
        return true;
    }
    
}
