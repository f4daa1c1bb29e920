/*
 * Wraps one Room database of PushNotificationData behind static helpers that insert rows, count
 * them, find rows by event or push key, filter by site and update ack status. Every helper goes
 * through getDatabase, which builds the database once with migrations up to version 4 and caches
 * it. The non-LiveData helpers make blocking DAO calls, and the builder does not allow main-thread
 * queries. The LiveData helpers return observable queries instead.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.push.room.PushNotificationDao

import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData

@Database(entities = [PushNotificationData::class], version = 4, exportSchema = true)
abstract class PushNotificationDataBase : RoomDatabase() {

    abstract fun dao(): PushNotificationDao

    companion object {
        /**
         * Holds the instance from the first build, which every helper reuses.
         */
        private var instance: PushNotificationDataBase? = null

        /**
         * 저장 테이블 명
         */
        private const val DATABASE_NAME = "PUSH_NOTIFICATION_TABLE"

        fun insert(context: Context, data: PushNotificationData) {
            val db = getDatabase(context)
            db.dao().insert(data)
        }

        fun deleteAll(context: Context) {
            val db = getDatabase(context)
            db.dao().deleteOldest()
        }

        fun getCount(context: Context): Int {
            val db = getDatabase(context)
            return db.dao().getCount()
        }

        fun getNotifications(context: Context, site: Int): List<PushNotificationData> {
            val db = getDatabase(context)
            val dao = db.dao()

            // A negative site means no filter. For example, site -1 returns all rows, while site 3
            // queries by the key string "3".
            return if (site >= 0) {
                dao.getBySiteKey(site.toString())
            } else {
                dao.getAll()
            }
        }

        fun getLiveNotifications(context: Context, site: Int): LiveData<List<PushNotificationData>> {
            val db = getDatabase(context)
            val dao = db.dao()

            // Uses the same site rule as getNotifications, but the LiveData emits again as the
            // table changes.
            return if (site >= 0) {
                dao.getLiveBySiteKey(site.toString())
            } else {
                dao.getAllLiveData()
            }
        }

        fun findByKey(context: Context, eventKey: String): PushNotificationData? {
            val db = getDatabase(context)
            val dao = db.dao()

            return dao.getByEventKey(eventKey)
        }

        fun findByIdentifier(context: Context, pushKey: String): PushNotificationData? {
            val db = getDatabase(context)
            val dao = db.dao()

            return dao.getByPushKey(pushKey)
        }

        /**
         * The database is built once under a lock, with the application context.
         */
        @Synchronized
        fun getDatabase(context: Context): PushNotificationDataBase =
            instance ?: synchronized(PushNotificationDataBase::class) {
                // Migrations run step by step from 1 to 2, 2 to 3 and 3 to 4. For any other
                // starting version with no path, fallbackToDestructiveMigration drops and
                // recreates the tables, and the stored notifications are lost.
                instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        PushNotificationDataBase::class.java, DATABASE_NAME
                    )
                    .addMigrations(
                        PushNotificationMigrations.MIGRATION_1_2,
                        PushNotificationMigrations.MIGRATION_2_3,
                        PushNotificationMigrations.MIGRATION_3_4
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it }
            }

        /**
         * Returns the DAO's latest id, not a row count. Unlike getCount, the result is nullable.
         */
        fun getCountValue(context: Context): Int? {
            val db = getDatabase(context)
            return db.dao().getLatestId()
        }

        /**
         * Observable form of getCountValue, read from the same DAO latest-id query.
         */
        fun observeCount(context: Context): LiveData<Int?> = getDatabase(context).dao().getLatestIdLiveData()

        fun updateState(context: Context, actionId: Int, ackStatus: Int) {
            val db = getDatabase(context)
            db.dao().updateActionAckStatus(actionId, ackStatus)
        }
    }
}
