/*
 * Stores VAConfigData rows in a second Room database, separate from the site list, through one
 * lazily built instance. Records are read either by site number alone or by site and screen number
 * together, and saveConfig writes one record through the dao's insert.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.push.room.VAConfigDao
import com.zennenor.android.rasmobile.data.room.entry.VAConfigData

@Database(entities = [VAConfigData::class], version = 1, exportSchema = true)
abstract class VAConfigDataBase : RoomDatabase() {
    companion object {
        private const val DATABASE_NAME = "VA_CONFIG_DATA_TABLE"
        private var instance: VAConfigDataBase? = null

        fun getConfig(context: Context, siteNumber: Int, screenNumber: Int): VAConfigData? {
            return getDatabase(context).dao().getByScreen(siteNumber, screenNumber)
        }

        fun getConfigList(context: Context, siteNumber: Int): List<VAConfigData> {
            return getDatabase(context).dao().getBySiteId(siteNumber)
        }

        /**
         * Uses the same double locking and application-context build as the site database, and the
         * instance then lasts for the whole process.
         */
        @Synchronized
        fun getDatabase(context: Context): VAConfigDataBase {
            synchronized(VAConfigDataBase::class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        VAConfigDataBase::class.java,
                        DATABASE_NAME
                    ).build()
                }
            }
            return instance!!
        }

        fun saveConfig(context: Context, data: VAConfigData) {
            getDatabase(context).dao().insert(data)
        }
    }

    abstract fun dao(): VAConfigDao
}
