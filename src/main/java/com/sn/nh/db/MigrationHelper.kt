package com.sn.nh.db

import com.sn.nh.Logger
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.internal.DaoConfig

/**
 * Carries the rows of existing tables over a schema change: each table is set aside, created again
 * with the DAO's current columns, and refilled from the columns the old and new table share.
 */
object MigrationHelper {

    private const val LOG_TAG = "MigrationHelper"

    fun migrate(db: Database, vararg daoClasses: Class<out AbstractDao<*, *>>) {
        daoClasses.forEach { daoClass ->
            val config = DaoConfig(db, daoClass)
            val table = config.tablename
            val temp = table + "_TEMP"
            db.execSQL("DROP TABLE IF EXISTS \"$temp\"")
            // A table that does not exist yet has no rows to keep; it is only created.
            val existed = tableExists(db, table)
            if (existed) {
                db.execSQL("ALTER TABLE \"$table\" RENAME TO \"$temp\"")
            }
            daoClass.getMethod("createTable", Database::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, db, true)
            if (existed) {
                val oldColumns = columnsOf(db, temp)
                val into = ArrayList<String>()
                val select = ArrayList<String>()
                config.properties.forEach { property ->
                    if (oldColumns.contains(property.columnName)) {
                        into.add("\"${property.columnName}\"")
                        select.add("\"${property.columnName}\"")
                    } else if (property.type.isPrimitive) {
                        // A new primitive column is NOT NULL, so the old rows get 0 (false) in it.
                        into.add("\"${property.columnName}\"")
                        select.add("0")
                    }
                }
                if (into.isNotEmpty()) {
                    db.execSQL("INSERT INTO \"$table\" (${into.joinToString(",")}) SELECT ${select.joinToString(",")} FROM \"$temp\"")
                }
                db.execSQL("DROP TABLE \"$temp\"")
                Logger.d(LOG_TAG, "Migrated $table: ${into.size} columns")
            }
        }
    }

    private fun tableExists(db: Database, table: String): Boolean {
        val cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(table))
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0
        } finally {
            cursor.close()
        }
    }

    private fun columnsOf(db: Database, table: String): Set<String> {
        val columns = HashSet<String>()
        val cursor = db.rawQuery("PRAGMA table_info(\"$table\")", null)
        try {
            val nameIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex))
            }
        } finally {
            cursor.close()
        }
        return columns
    }
}
