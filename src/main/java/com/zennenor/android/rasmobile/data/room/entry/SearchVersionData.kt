/*
 * Room table row pairing an integer primary key with a search version number.
 */
package com.zennenor.android.rasmobile.data.room.entry

import androidx.room.Entity

@Entity(primaryKeys = ["primary_key"])
data class SearchVersionData(
    var primary_key: Int,
    var search_version: Int
)
