package com.sn.nh.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sn.nh.gen.db.DBMessageDao;
import com.sn.nh.gen.db.DaoMaster;
import com.sn.nh.gen.db.DaoSession;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The per-user database: messages go in and come back through DBManager's helper and a DaoSession. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {

    private static DaoSession open(Context ctx, String nid) {
        SQLiteDatabase db = DBManager.Companion.getInstance(ctx, nid).getOpenHelper().getWritableDatabase();
        return new DaoMaster(db).newSession(IdentityScopeType.None);
    }

    @Test
    public void messageRoundTrip() {
        DaoSession session = open(RuntimeEnvironment.getApplication(), "nid-a");
        DBMessage msg = new DBMessage();
        msg.setType(5);
        msg.setTid("t1");
        msg.setFrom("gw1");
        msg.setTo("me");
        msg.setInfo("door opened");
        msg.setTime(1700000000000L);
        long id = session.getDBMessageDao().insert(msg);

        List<DBMessage> unread = session.getDBMessageDao().queryBuilder()
                .where(DBMessageDao.Properties.From.eq("gw1"), DBMessageDao.Properties.IsRead.eq(false))
                .list();
        assertEquals(1, unread.size());
        DBMessage back = unread.get(0);
        assertEquals(Long.valueOf(id), back.get_id());
        assertEquals(5, back.getType());
        assertEquals("me", back.getTo());
        assertEquals("door opened", back.getInfo());
        assertEquals(Long.valueOf(1700000000000L), back.getTime());

        back.setIsRead(true);
        session.getDBMessageDao().update(back);
        assertTrue(session.getDBMessageDao().load(id).getIsRead());
    }

    @Test
    public void upgradeKeepsMessagesAndFillsNewColumn() {
        Context ctx = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("nid-b"), null);
        old.execSQL("CREATE TABLE \"DBMESSAGE\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TYPE\" INTEGER NOT NULL ,"
                + "\"TID\" TEXT,\"FROM\" TEXT,\"TO\" TEXT,\"METHOD\" TEXT,\"REQUEST\" TEXT,\"INFO\" TEXT,\"TIME\" INTEGER)");
        old.execSQL("INSERT INTO \"DBMESSAGE\" (\"TYPE\",\"TID\",\"FROM\",\"TIME\") VALUES (?,?,?,?)",
                new Object[]{3, "t9", "gw9", 42L});
        old.setVersion(7);
        old.close();

        DaoSession session = open(ctx, "nid-b");
        List<DBMessage> all = session.getDBMessageDao().loadAll();
        assertEquals(1, all.size());
        assertEquals("gw9", all.get(0).getFrom());
        assertEquals(Long.valueOf(42L), all.get(0).getTime());
        assertFalse(all.get(0).getIsRead());
        // Tables the old schema lacked are created.
        assertEquals(0, session.getDBFavoriteDao().count());
    }
}
