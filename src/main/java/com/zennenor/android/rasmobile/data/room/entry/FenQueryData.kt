/*
 * Room entity holding one site's addresses, connection and NAT types and port numbers, keyed by
 * primaryKey, which defaults to -1.
 */
package com.zennenor.android.rasmobile.data.room.entry

import androidx.room.Entity

@Entity(primaryKeys = ["primaryKey"])
data class FenQueryData(
    var primaryKey: Int = -1,
    var internalIpAddress: String = "",
    var externalIpAddress: String = "",
    var connectionType: Int = 0,
    var adminPort: Int = 0,
    var watchPort: Int = 0,
    var searchPort: Int = 0,
    var audioPort: Int = 0,
    var natType: Int = 0
)
