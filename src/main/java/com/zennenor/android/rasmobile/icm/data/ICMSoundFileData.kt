/*
 * Pairs an ICMSoundInfo record with that sound's data, held as a String.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSoundFileData(
    val fileInfo: ICMSoundInfo,
    val data: String
)
