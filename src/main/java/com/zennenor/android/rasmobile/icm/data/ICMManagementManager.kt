/*
 * Declares a kept data record holding lid, lpwd and an auto-login flag.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

object ICMManagementManager {
    @Keep
    data class ICMManagementData(var lid: String, var lpwd: String, var autoLogin: Boolean)
}
