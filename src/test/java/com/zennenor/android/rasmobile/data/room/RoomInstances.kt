package com.zennenor.android.rasmobile.data.room

import androidx.room.RoomDatabase

/** Closes the database a companion keeps open, so the next test (a new app) opens its own. */
fun closeRoomInstance(database: Class<out RoomDatabase>) {
    val field = database.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as RoomDatabase?)?.close()
    field.set(null, null)
}
