/*
 * Carries a thermal reading from push data: value, delta, unit code and label, and threshold
 * bounds, each defaulting to zero or empty.
 */
package com.zennenor.android.rasmobile.data.push.additionalData

import androidx.annotation.Keep

@Keep
data class PushAdditionalThermal(
    val version:Int = 0,

    val value:Double = 0.0,

    val delta:Double = 0.0,

    val unit:Int = 0,

    val unit_des:String = "",

    val threshold_min:Double = 0.0,

    val threshold_max:Double = 0.0,

    val threshold_delta:Double = 0.0,

    ) {
}
