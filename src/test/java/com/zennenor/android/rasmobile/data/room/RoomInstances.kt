package com.zennenor.android.rasmobile.data.room

import androidx.room.RoomDatabase

/**
 * Closes the database a companion keeps open, so the next test (a new app) opens its own. An opening still under way
 * on the app's background thread (its start-up push update) finishes first: Room deadlocks when closed amid an open.
 */
fun closeRoomInstance(database: Class<out RoomDatabase>) {
    // The companion's private static instance field is read by reflection.
    val field = database.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as RoomDatabase?)?.run { openHelper.writableDatabase; close() }
    // Cleared, so that the next access opens a new database.
    field.set(null, null)
}
