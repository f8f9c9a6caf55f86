/*
 * Saves DBMember objects to a seven-column SQLite table and rebuilds them from cursors, as a
 * greenDAO AbstractDao keyed by the Long _id. The avatar is kept as raw bytes in a BLOB column
 * next to a separate text hash. Nothing in this class compares the two, so each is stored exactly
 * as the entity holds it. role is a primitive int and is always bound, while the other data fields
 * are nullable. As in the other DAOs, a column's cursor offset equals its Properties ordinal and
 * its bind index is that ordinal plus one.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBMember: a member (uid) of a gateway (nid). AVATAR holds the image bytes as a BLOB; ROLE is NOT NULL because the entity holds it as a primitive int.
 */
public class DBMemberDao extends AbstractDao<DBMember, Long> {

    public static final String TABLENAME = "DBMEMBER";
    
    /**
     * Properties of entity DBMember.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only key property; null until insert assigns a row id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * A byte[].class property, which maps to the BLOB column and is bound with bindBlob.
         */
        public final static Property Avatar = new Property(4, byte[].class, "avatar", false, "AVATAR");
        public final static Property AvatarHash = new Property(5, String.class, "avatarHash", false, "AVATAR_HASH");
        /**
         * Ordinal 6 is the last column, so role binds at index 7 and is read at offset + 6.
         */
        public final static Property Role = new Property(6, int.class, "role", false, "ROLE");
    }


    public DBMemberDao(DaoConfig config) {
        super(config);
    }
    
    public DBMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AVATAR is the only BLOB column; the rest are TEXT apart from the two INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"DBMEMBER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"UID\" TEXT," + // 2: uid
                "\"NAME\" TEXT," + // 3: name
                "\"AVATAR\" BLOB," + // 4: avatar
                "\"AVATAR_HASH\" TEXT," + // 5: avatarHash
                "\"ROLE\" INTEGER NOT NULL );"); // 6: role
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBMEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBMember entity) {
        // Needed because null fields below are skipped; without the clear they would keep the
        // previous entity's bindings.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Left unbound so that AUTOINCREMENT supplies the key on insert.
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        byte[] avatar = entity.getAvatar();
        if (avatar != null) {
            // A null avatar leaves the column NULL rather than storing an empty blob, and
            // readEntity gives it back as null.
            stmt.bindBlob(5, avatar);
        }
 
        String avatarHash = entity.getAvatarHash();
        if (avatarHash != null) {
            stmt.bindString(6, avatarHash);
        }
 
        // Bound unconditionally; the int widens to long, so role 1 becomes 1L.
        stmt.bindLong(7, entity.getRole());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBMember entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(3, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        byte[] avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindBlob(5, avatar);
        }
 
        String avatarHash = entity.getAvatarHash();
        if (avatarHash != null) {
            stmt.bindString(6, avatarHash);
        }
 
        stmt.bindLong(7, entity.getRole());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the key column without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBMember readEntity(Cursor cursor, int offset) {
        // Arguments follow the DBMember constructor order; each nullable column is checked with
        // isNull, and AVATAR is read with getBlob.
        DBMember entity = new DBMember( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarHash
            cursor.getInt(offset + 6) // role
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBMember entity, int offset) {
        // Refills an existing entity in place with the same offsets and reads as the constructor
        // path.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setAvatarHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRole(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBMember entity, long rowId) {
        // The row id is the value of the INTEGER PRIMARY KEY _id; it is set on the entity so later
        // updates and deletes can find the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBMember entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBMember entity) {
        // Requires a non-null entity; false while _id is still null.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows updating and refreshing stored members.
        return true;
    }
    
}
