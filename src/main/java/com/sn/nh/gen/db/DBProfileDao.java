/*
 * Maps DBProfile objects to rows of DBPROFILE for greenDAO's base class, following the same
 * pattern as the other DAOs here. The static createTable and dropTable manage the schema. The
 * bindValues overloads write fields to statement positions 1 to 8, and readKey and readEntity read
 * them back from cursor offsets offset+0 to offset+7. Every non-key column is nullable, so each
 * field is bound only when non-null and read back through an isNull check. The avatar is the one
 * binary field, written with bindBlob and read with getBlob; the rest are strings.
 */
package com.sn.nh.gen.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sn.nh.db.DBProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for DBProfile, the signed-in user's profile. AVATAR holds the image bytes as a BLOB.
 */
public class DBProfileDao extends AbstractDao<DBProfile, Long> {

    public static final String TABLENAME = "DBPROFILE";
    
    /**
     * Properties of entity DBProfile.<br/>
     *　Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 equal the column positions in a query row and the bind positions minus
         * one; for example, Avatar has ordinal 6 and bind position 7.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Nid = new Property(1, String.class, "nid", false, "NID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property AvatarHash = new Property(5, String.class, "avatarHash", false, "AVATAR_HASH");
        public final static Property Avatar = new Property(6, byte[].class, "avatar", false, "AVATAR");
        public final static Property AppVersion = new Property(7, String.class, "appVersion", false, "APP_VERSION");
    }


    public DBProfileDao(DaoConfig config) {
        super(config);
    }
    
    public DBProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS, which does nothing when DBPROFILE
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBPROFILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"NID\" TEXT," + // 1: nid
                "\"NAME\" TEXT," + // 2: name
                "\"PHONE\" TEXT," + // 3: phone
                "\"EMAIL\" TEXT," + // 4: email
                "\"AVATAR_HASH\" TEXT," + // 5: avatarHash
                "\"AVATAR\" BLOB," + // 6: avatar
                "\"APP_VERSION\" TEXT);"); // 7: appVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS this statement fails on a database that lacks the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBPROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBProfile entity) {
        // Clearing first matters because the prepared statement is reused. Fields left unbound
        // below, such as a null email, then go in as NULL instead of an earlier entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // With _id null nothing is bound at position 1, and AUTOINCREMENT supplies the key on
        // insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String avatarHash = entity.getAvatarHash();
        if (avatarHash != null) {
            stmt.bindString(6, avatarHash);
        }
 
        byte[] avatar = entity.getAvatar();
        if (avatar != null) {
            // Bound as raw bytes. An empty array is non-null and is still bound; only null leaves
            // AVATAR as NULL.
            stmt.bindBlob(7, avatar);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(8, appVersion);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload position for position, for Android's own statement
     * type; any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBProfile entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String nid = entity.getNid();
        if (nid != null) {
            stmt.bindString(2, nid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String avatarHash = entity.getAvatarHash();
        if (avatarHash != null) {
            stmt.bindString(6, avatarHash);
        }
 
        byte[] avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindBlob(7, avatar);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(8, appVersion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, found at the entity's starting offset in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBProfile readEntity(Cursor cursor, int offset) {
        // Cursor offsets rise with the constructor arguments, with offset + 6 being the blob.
        // Every column, the key included, passes through isNull, so a NULL cell becomes a Java
        // null.
        DBProfile entity = new DBProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatarHash
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // appVersion
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBProfile entity, int offset) {
        // Same mapping as the constructor-based readEntity, applied through setters to an object
        // that already exists.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatarHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setAppVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DBProfile entity, long rowId) {
        // Copies the new row id onto the entity, so later updates and deletes of it address the
        // right row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBProfile entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }
    
    @Override
    public boolean hasKey(DBProfile entity) {
        // Dereferences entity, so callers must pass non-null; returns true once _id is set.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class reload an existing instance with the setter-based readEntity.
        return true;
    }
    
}
