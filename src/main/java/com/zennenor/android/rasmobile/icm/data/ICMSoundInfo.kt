/*
 * Holds one sound's id, no, title and convertFileName as read-only values.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSoundInfo(
    val id: Int,
    val no: Int,
    val title: String,
    val convertFileName: String
)
