/*
 * Upgrades the PushNotificationData table in place from schema 1 to 4 by adding columns, with one
 * migration per version step, so a database at version 2 runs MIGRATION_2_3 and then
 * MIGRATION_3_4.
 */
package com.zennenor.android.rasmobile.data.room

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema steps of PushNotificationData: 2 adds the iNEX push, 3 its action acknowledgement and
 * intercom call, 4 the push key.
 */
object PushNotificationMigrations {

    /**
     * Each argument is a full column definition placed in its own ALTER TABLE, since SQLite adds
     * one column per statement. Every definition here pairs NOT NULL with a DEFAULT, which SQLite
     * requires so that existing rows get '' or 0.
     */
    private fun addColumns(db: SupportSQLiteDatabase, vararg columns: String) {
        for (column in columns) {
            db.execSQL("ALTER TABLE `PushNotificationData` ADD COLUMN $column")
        }
    }

    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            addColumns(db, "`serviceKey` TEXT NOT NULL DEFAULT ''", "`eventKey` TEXT NOT NULL DEFAULT ''",
                "`eventString` TEXT NOT NULL DEFAULT ''", "`isiNEX` INTEGER NOT NULL DEFAULT 0")
        }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            addColumns(db, "`actionAckStatus` INTEGER NOT NULL DEFAULT 0", "`deviceKey` TEXT NOT NULL DEFAULT ''",
                "`messageType` INTEGER NOT NULL DEFAULT 0", "`arrivedTime` TEXT NOT NULL DEFAULT ''",
                "`eventSourceName` TEXT NOT NULL DEFAULT ''")
        }
    }

    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            addColumns(db, "`pushKey` TEXT NOT NULL DEFAULT ''")
        }
    }
}
