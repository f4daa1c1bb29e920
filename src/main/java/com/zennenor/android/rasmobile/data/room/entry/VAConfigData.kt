package com.zennenor.android.rasmobile.data.room.entry

import androidx.room.Entity

/**
 * Entity representing the heat map & people count status per camera ID (site primary ID & screen index)
 */
@Entity(primaryKeys = ["site_primary_id", "screen_index"])
data class VAConfigData (

    // primary key in combination

    var site_primary_id: Int,
    var screen_index: Int,

    // other entries

    var camera_name: String,

    var heatmap_has: Boolean,
    var heatmap_on: Boolean,

    var peoplecount_has: Boolean,
    var peoplecount_on: Boolean,
)
