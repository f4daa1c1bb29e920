/*
 * Exposes one Room database of FenQueryData rows through suspend helpers that insert a row or read
 * one by primary key. Each helper reaches the database through getDatabase, which builds it on the
 * first call and returns the cached instance after that.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import app.push.room.FenQueryDao

import com.zennenor.android.rasmobile.data.room.entry.FenQueryData

@Database(entities = [FenQueryData::class], version = 1, exportSchema = true)
abstract class FenQueryDataBase : RoomDatabase() {

    abstract fun dao(): FenQueryDao

    companion object {
        /**
         * Set once by the first getDatabase call and reused by every later call.
         */
        private var instance: FenQueryDataBase? = null

        /**
         * 저장 테이블 명
         */
        private const val DATABASE_NAME = "FEN_QUERY_DATA_TABLE"

        suspend fun insert(context: Context, data: FenQueryData) {
            val db = getDatabase(context)
            db.dao().insert2(data)
        }

        suspend fun  getById(context: Context, id: Int): FenQueryData? {
            val db = getDatabase(context)
            return db.dao().findByPrimaryKey(id)
        }

        /**
         * The outer null check skips locking once the database exists, and the inner check stops a
         * second build when two threads race. The application context keeps the cached database
         * from holding on to any shorter-lived context.
         */
        @Synchronized
        fun getDatabase(context: Context): FenQueryDataBase =
            instance ?: synchronized(FenQueryDataBase::class) {
                instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        FenQueryDataBase::class.java, DATABASE_NAME
                    ).build()
                    .also { instance = it }
            }
    }
}
