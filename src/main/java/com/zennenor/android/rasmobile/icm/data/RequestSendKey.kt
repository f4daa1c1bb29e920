/*
 * Wraps a single mutable String field, keyInfo, in its own type.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class RequestSendKey(
    var keyInfo: String
)
