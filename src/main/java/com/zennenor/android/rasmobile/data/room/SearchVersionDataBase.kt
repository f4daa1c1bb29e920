/*
 * Stores one search version number per site id in a single Room database. Callers get the cached
 * instance from getDatabase, read a version with getVersion, which falls back to 0, and write one
 * with updateVersion, which hands a new row to the DAO's insert.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.push.room.SearchVersionDao

import com.zennenor.android.rasmobile.data.room.entry.SearchVersionData

@Database(entities = [SearchVersionData::class], version = 1, exportSchema = true)
abstract class SearchVersionDataBase : RoomDatabase() {

    abstract fun dao(): SearchVersionDao

    fun getVersion(siteId: Int): Int {
        val version = dao().getVersion(siteId)

        // A missing row, or a row whose key differs from siteId, counts as version 0. For example,
        // getVersion(5) with no stored row returns 0.
        return if (version == null || version.primary_key != siteId) {
            0
        } else {
            version.search_version
        }
    }

    /**
     * Whether an existing row for siteId is replaced depends on the conflict rule of the DAO's
     * insert.
     */
    fun updateVersion(siteId: Int, version: Int) {
        val search = SearchVersionData(siteId, version)
        dao().insert(search)
    }

    companion object {
        private var instance: SearchVersionDataBase? = null

        /**
         * 저장 테이블 명
         */
        private const val DATABASE_NAME = "SEARCH_VERSION_TABLE"

        /**
         * Builds once and caches, like the other databases, but adds no migrations because the
         * schema is still at version 1.
         */
        @Synchronized
        fun getDatabase(context: Context): SearchVersionDataBase =
            instance ?: synchronized(SearchVersionDataBase::class) {
                instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        SearchVersionDataBase::class.java, DATABASE_NAME
                    ).build()
                    .also { instance = it }
            }
    }
}
