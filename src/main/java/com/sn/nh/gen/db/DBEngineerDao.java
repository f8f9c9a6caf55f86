/*
 * Maps DBEngineer objects to a nine-column SQLite table as a greenDAO AbstractDao keyed by the
 * Long _id. greenDAO uses bindValues to write a row and readEntity or readKey to read one. After
 * an insert, it calls updateKeyAfterInsert to store the new row id on the entity. Each column's
 * position is fixed by its Properties ordinal. The cursor offset equals that ordinal and the bind
 * index is the ordinal plus one, so the DDL, Properties, both bindValues overloads and both
 * readEntity methods must be edited in step. All eight data columns are strings, so every field is
 * null-checked on the way in and out.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBEngineer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBEngineer: an engineer account and the projects saved under it. Every column except _id is nullable TEXT.
 */
public class DBEngineerDao extends AbstractDao<DBEngineer, Long> {

    public static final String TABLENAME = "DBENGINEER";
    
    /**
     * Properties of entity DBEngineer.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Nullable Long key: null until the first insert assigns a row id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only _id
         * passes true.
         */
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * The column name is the camel-case field name in upper snake case, so templateId becomes
         * TEMPLATE_ID; QueryBuilder conditions built from this Property use that column name.
         */
        public final static Property TemplateId = new Property(4, String.class, "templateId", false, "TEMPLATE_ID");
        public final static Property Mac = new Property(5, String.class, "mac", false, "MAC");
        public final static Property Conf = new Property(6, String.class, "conf", false, "CONF");
        public final static Property Extra1 = new Property(7, String.class, "extra1", false, "EXTRA1");
        /**
         * Ordinal 8 is the last column, so bindValues binds it at index 9 and readEntity reads it
         * at offset + 8.
         */
        public final static Property Extra2 = new Property(8, String.class, "extra2", false, "EXTRA2");
    }


    public DBEngineerDao(DaoConfig config) {
        super(config);
    }
    
    public DBEngineerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding IF NOT EXISTS turns a repeat call into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. For example, ACCOUNT is ordinal 1,
        // so it is bound at index 2 and read at offset + 1.
        db.execSQL("CREATE TABLE " + constraint + "\"DBENGINEER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"PWD\" TEXT," + // 2: pwd
                "\"NAME\" TEXT," + // 3: name
                "\"TEMPLATE_ID\" TEXT," + // 4: templateId
                "\"MAC\" TEXT," + // 5: mac
                "\"CONF\" TEXT," + // 6: conf
                "\"EXTRA1\" TEXT," + // 7: extra1
                "\"EXTRA2\" TEXT);"); // 8: extra2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBENGINEER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBEngineer entity) {
        // Clears earlier values first because each string below is bound only when non-null.
        // Otherwise a reused statement would carry the last entity's value into a column that
        // should be NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Leaving _id unbound lets AUTOINCREMENT pick the row id on insert.
            stmt.bindLong(1, _id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            // Each string goes to its ordinal plus one. A null is skipped, which leaves that
            // parameter NULL after the clear above.
            stmt.bindString(2, account);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(5, templateId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(6, mac);
        }
 
        String conf = entity.getConf();
        if (conf != null) {
            stmt.bindString(7, conf);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(8, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            // extra2 at index 9 is the last of nine parameters, one per column.
            stmt.bindString(9, extra2);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBEngineer entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindString(5, templateId);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(6, mac);
        }
 
        String conf = entity.getConf();
        if (conf != null) {
            stmt.bindString(7, conf);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(8, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(9, extra2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so the key is available without building the
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBEngineer readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each read checks isNull first. Arguments follow the
        // DBEngineer constructor order, which is the column order.
        DBEngineer entity = new DBEngineer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pwd
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // templateId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mac
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // conf
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // extra1
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // extra2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBEngineer entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same offsets as the
        // constructor path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemplateId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMac(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConf(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra1(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtra2(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBEngineer entity, long rowId) {
        // Copies the SQLite row id into _id, which is the same value for an INTEGER PRIMARY KEY
        // column, and returns it as the key.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBEngineer entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBEngineer entity) {
        // No null guard on entity; a null _id counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows updates and refreshes of stored DBEngineer rows through this DAO.
        return true;
    }
    
}
