/*
 * Carries a network alarm push message as five strings, each defaulting to empty.
 */
package com.zennenor.android.rasmobile.data.push

import androidx.annotation.Keep

/**
 * Keeps the class from being stripped or renamed when the code is shrunk.
 */
@Keep
data class PushMessageNetworkAlarmEvent(
    val userType: String = "",
    val additionalData: String = "",
    val localTime: String = "",
    val localMsec: String = "",
    val convertString: String = ""
)
