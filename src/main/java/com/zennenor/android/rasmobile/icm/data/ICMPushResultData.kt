/*
 * Carries one push result record as a data class whose properties are all mutable and defaulted,
 * so Kotlin also provides a no-argument constructor and fields can be set one at a time.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

/**
 * Unset values read as -1 for ints, empty for strings, false for isiNEX, and "0" for
 * associatedChannels.
 */
@Keep
data class ICMPushResultData (
    var siteKey: Int = -1,
    var siteName: String = "",
    var type: Int = -1,
    var channel: Int = -1,
    var dateTime: String = "",
    var subChannel: Int = -1,
    var data: String = "",
    var time: String = "",
    var associatedChannels: String = "0",

    var level: Int = -1,
    var userType: Int = -1,
    var additionalData: String = "",
    var localTime: String = "",
    var localMsec: String = "",
    var convertString: String = "",

    var recognitionDateTime: String = "",
    var plateNumber: String = "",

    var serviceKey: String = "",
    var eventKey: String = "",
    var eventString: String = "",

    var isiNEX: Boolean = false,
    var pushKey: String = ""
)
