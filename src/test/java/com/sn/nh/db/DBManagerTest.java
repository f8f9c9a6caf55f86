/*
 * Checks the per-user SQLite database. One test stores, reads and removes a DBFavorite through
 * ExtraDB's functions after putting the current user's nid in shared preferences. The other builds
 * a version-7 DBMESSAGE table by hand and opens it through DBManager to check the upgrade. open()
 * takes a writable database from DBManager's helper for a nid and wraps it in a DaoSession with no
 * identity scope, so each load builds fresh objects.
 */
package com.sn.nh.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sn.nh.gen.db.DBFavoriteDao;
import com.sn.nh.gen.db.DaoMaster;
import com.sn.nh.gen.db.DaoSession;
import com.sn.nh.manager.SharePreferenceUtils;
import com.sn.nh.utils.Constants;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The per-user database: rows go in and come back through ExtraDB, DBManager's helper and a DaoSession. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {

    private static DaoSession open(Context ctx, String nid) {
        SQLiteDatabase db = DBManager.Companion.getInstance(ctx, nid).getOpenHelper().getWritableDatabase();
        return new DaoMaster(db).newSession(IdentityScopeType.None);
    }

    @Test
    public void favoriteRoundTripThroughSaveFetchRemove() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharePreferenceUtils.INSTANCE.setApplication(ctx);
        // commit writes synchronously, so the nid is stored before ExtraDB chooses the database.
        SharePreferenceUtils.INSTANCE.getSharePreference().edit().putString(Constants.Companion.getPREF_KEY_NID(), "nid-a").commit();
        // ExtraDB needs the context before any save or fetch.
        ExtraDBKt.setDBContext(ctx);
        // Drops sessions another test may have cached for another user.
        ExtraDBKt.setDBRWEnable(false);
        ExtraDBKt.setDBRWEnable(true);

        DBFavorite fav = new DBFavorite();
        fav.setNid("nid-a");
        fav.setId("dev-7");
        fav.setType("dev");
        // A positive return is the new row's id, meaning the insert happened.
        assertTrue(ExtraDBKt.saveObjToDB(fav) > 0);
        // The same nid, id and type again is not stored twice.
        assertEquals(-1L, ExtraDBKt.saveObjToDB(fav));

        List<DBFavorite> stored = ExtraDBKt.fetchModels(FetchAble.DBFavorite, DBFavoriteDao.Properties.Nid.eq("nid-a"));
        assertEquals(1, stored.size());
        assertEquals("dev-7", stored.get(0).getId());
        assertEquals("dev", stored.get(0).getType());

        // Removal matches the stored row, so the fetch by nid afterwards comes back empty.
        ExtraDBKt.removeObjFromDB(fav);
        assertTrue(ExtraDBKt.<DBFavorite>fetchModels(FetchAble.DBFavorite, DBFavoriteDao.Properties.Nid.eq("nid-a")).isEmpty());
    }

    @Test
    public void upgradeKeepsMessagesAndFillsNewColumn() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The file is named after the nid, and DBManager opens the same file for nid-b, as the row
        // found afterwards shows.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("nid-b"), null);
        old.execSQL("CREATE TABLE \"DBMESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE\" INTEGER NOT NULL ,"
                + "\"TID\" TEXT,\"FROM\" TEXT,\"TO\" TEXT,\"METHOD\" TEXT,\"REQUEST\" TEXT,\"INFO\" TEXT,\"TIME\" INTEGER)");
        // Only TYPE, TID, FROM and TIME are filled; the old table has no read-flag column at all.
        old.execSQL("INSERT INTO \"DBMESSAGE\" (\"TYPE\",\"TID\",\"FROM\",\"TIME\") VALUES (?,?,?,?)",
                new Object[]{3, "t9", "gw9", 42L});
        // Version 7 makes the helper take its upgrade path when DBManager opens the file.
        old.setVersion(7);
        old.close();

        DaoSession session = open(ctx, "nid-b");
        List<DBMessage> all = session.getDBMessageDao().loadAll();
        assertEquals(1, all.size());
        assertEquals("gw9", all.get(0).getFrom());
        assertEquals(Long.valueOf(42L), all.get(0).getTime());
        // The upgrade adds the read flag and fills false for the row that already existed.
        assertFalse(all.get(0).getIsRead());
        // Tables the old schema lacked are created.
        assertEquals(0, session.getDBFavoriteDao().count());
    }
}
