/*
 * Keeps one shared GreenDAO open helper, built for whichever database name was last requested, and
 * upgrades its schema. getInstance returns the cached manager when the name matches; otherwise it
 * builds a new one and replaces the old, and the new constructor makes its own helper. On upgrade,
 * onUpgrade migrates the six listed tables, creates any tables that are missing, and then rebuilds
 * the member table when the upgrade crosses version 7.
 */
package com.sn.nh.db

import android.content.Context
import com.sn.nh.Logger
import com.sn.nh.gen.db.DBFavoriteDao
import com.sn.nh.gen.db.DBGatewayDao
import com.sn.nh.gen.db.DBMemberDao
import com.sn.nh.gen.db.DBMessageDao
import com.sn.nh.gen.db.DBProfileDao
import com.sn.nh.gen.db.DBUserSettingDao
import com.sn.nh.gen.db.DaoMaster
import org.greenrobot.greendao.database.Database

class DBManager private constructor(val context: Context, private val dbName: String) {

    var openHelper: MyOpenHelper

    class MyOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name) {
        override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
            Logger.w("GreenDAO", "Upgrading schema from version $oldVersion to $newVersion")
            MigrationHelper.migrate(db!!,DBGatewayDao::class.java,DBMemberDao::class.java,DBMessageDao::class.java,DBProfileDao::class.java,DBUserSettingDao::class.java,DBFavoriteDao::class.java)
            Logger.w("GreenDAO", "Insert All Table if not exist!!")
            // The true flag creates a table only if it does not exist, so tables that are already
            // present are left as they are.
            DaoMaster.createAllTables(db,true)
            Logger.w("GreenDAO", "Insert All Table if not exist Success!!")
            // This runs only when the upgrade crosses version 7, for example from 6 to 8 but not
            // from 8 to 9. The member table is then dropped and recreated empty, which discards
            // the member rows migrated above.
            if (oldVersion <= 7 && newVersion > 7) {
                DBMemberDao.dropTable(db,true)
                DBMemberDao.createTable(db,true)
            }
        }
    }
    init {
        this.openHelper = MyOpenHelper(context, dbName)
        this.openHelper = MyOpenHelper(context, dbName)
    }


    companion object {
        private var mInstance: DBManager? = null
            get() = field
            private set(value) {
                field = value
            }
        public fun getInstance(context: Context, name: String): DBManager {
            // Locking on the class makes the check and the replacement one step when several
            // threads call this.
            synchronized(DBManager::class.java) {
                val exInstance = mInstance
                if (exInstance != null && exInstance.dbName == name) {
                    return exInstance
                } else {
                    mInstance = DBManager(context, name)
                    return mInstance!!
                }
            }
        }
    }
}
