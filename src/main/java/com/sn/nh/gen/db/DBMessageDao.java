/*
 * Maps DBMessage objects to rows of the DBMESSAGE table for greenDAO's base class, which drives
 * every call here. createTable and dropTable run the schema SQL. The two bindValues overloads copy
 * an entity's fields into a prepared insert or update statement, and readKey and readEntity turn a
 * cursor row back into an object. All of them share one column order, so any new column has to be
 * added in step everywhere: Properties ordinals 0 to 9, the CREATE TABLE list, bind positions 1 to
 * 10 and cursor offsets offset+0 to offset+9. After an insert, updateKeyAfterInsert writes the
 * generated row id back into the entity.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBMessage. TYPE and IS_READ are NOT NULL because the entity holds them as primitives; IS_READ stores false as 0 and true as 1.
 */
public class DBMessageDao extends AbstractDao<DBMessage, Long> {

    public static final String TABLENAME = "DBMESSAGE";
    
    /**
     * Properties of entity DBMessage.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's zero-based position in a query row, which
         * readEntity relies on.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Tid = new Property(2, String.class, "tid", false, "TID");
        public final static Property From = new Property(3, String.class, "from", false, "FROM");
        public final static Property To = new Property(4, String.class, "to", false, "TO");
        public final static Property Method = new Property(5, String.class, "method", false, "METHOD");
        public final static Property Request = new Property(6, String.class, "request", false, "REQUEST");
        public final static Property Info = new Property(7, String.class, "info", false, "INFO");
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
        /**
         * Declared as boolean.class although the column is an INTEGER; bindValues and readEntity
         * do the conversion both ways.
         */
        public final static Property IsRead = new Property(9, boolean.class, "isRead", false, "IS_READ");
    }


    public DBMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DBMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "DBMESSAGE", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted; FROM and TO are SQL keywords and could not be used as
        // column names unquoted.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"TID\" TEXT," + // 2: tid
                "\"FROM\" TEXT," + // 3: from
                "\"TO\" TEXT," + // 4: to
                "\"METHOD\" TEXT," + // 5: method
                "\"REQUEST\" TEXT," + // 6: request
                "\"INFO\" TEXT," + // 7: info
                "\"TIME\" INTEGER," + // 8: time
                "\"IS_READ\" INTEGER NOT NULL );"); // 9: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "DBMESSAGE"; without that clause,
        // dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBMessage entity) {
        // The statement is reused across entities, so old bindings are cleared first. A field
        // skipped below because it is null then stays unbound and is written as NULL, not as the
        // previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves position 1 unbound, so AUTOINCREMENT assigns the next id on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // type is a primitive in the entity and is bound unconditionally, matching its NOT NULL
        // column; isRead at position 10 is handled the same way.
        stmt.bindLong(2, entity.getType());
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(3, tid);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(4, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(6, method);
        }
 
        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(7, request);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(8, info);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }
 
        stmt.bindLong(10, entity.getIsRead() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload above, but for Android's SQLiteStatement.
     * Both must stay identical, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBMessage entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        stmt.bindLong(2, entity.getType());
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(3, tid);
        }
 
        String from = entity.getFrom();
        if (from != null) {
            stmt.bindString(4, from);
        }
 
        String to = entity.getTo();
        if (to != null) {
            stmt.bindString(5, to);
        }
 
        String method = entity.getMethod();
        if (method != null) {
            stmt.bindString(6, method);
        }
 
        String request = entity.getRequest();
        if (request != null) {
            stmt.bindString(7, request);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(8, info);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9, time);
        }
 
        stmt.bindLong(10, entity.getIsRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; _id comes first, so
        // it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's field order, which matches the column order. Each
        // nullable column is checked with isNull first, so SQL NULL becomes a Java null instead of
        // a primitive default.
        DBMessage entity = new DBMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // from
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // to
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // method
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // request
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // info
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // time
            cursor.getShort(offset + 9) != 0 // isRead
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBMessage entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the
        // constructor-based readEntity, so both must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setTid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrom(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMethod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRequest(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Any nonzero stored value reads back as true, not only 1.
        entity.setIsRead(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBMessage entity, long rowId) {
        // rowId is the id SQLite assigned to the new row. Writing it into the entity means a later
        // update or delete of the same object targets that row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBMessage entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBMessage entity) {
        // True once the entity carries an _id, whether the caller set it or updateKeyAfterInsert
        // did. Unlike getKey, this dereferences entity, so it must not be null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing object through the three-argument
        // readEntity.
        return true;
    }
    
}
