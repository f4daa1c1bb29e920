/*
 * Room entity row for one saved site, keyed by primaryKey, where each constructor property is a
 * column whose default (-1 for unset indexes and counts, empty strings, fixed ports,
 * AppConfig.watchPort) fills any value not passed. The body adds aliases that read or write the
 * same columns, so they hold no state of their own.
 */
package com.zennenor.android.rasmobile.data.room.entry

import androidx.room.Entity
import app.settings.AppConfig

/**
 * Room Entity for site infomation
 */
@Entity(primaryKeys = ["primaryKey"])
data class SiteInfoData (
    var primaryKey: Int = -1,
    var deviceType: Int = -1,
    var name: String = "",
    var address: String = "",
    var userId: String = "",
    var password: String = "",
    var watchPort: Int = AppConfig.watchPort,
    var adminPort: Int = 8200,
    var isUnityDevice: Boolean = false,
    var isFenDevice: Boolean = false,
    var isWeblink: Boolean = false,
    var isPasswordSHAEncrypted: Boolean = false,
    var macAddress: String ="",
    var fenAddress: String ="",
    var fenPort: Int = 0,
    var listIndex: Int = -1,
    var mainCameraIndex: Int = -1,
    var isFavoriteOn: Boolean = false,
    var isPushOn: Boolean = false,
    var isTFARegistered: Boolean = false,
    var memo: String ="",
    var isSupportSearch: Boolean = true,
    var isSupportTFA: Boolean = false,
    var isSupportPush: Boolean = false,
    var isSupportSyraRa: Boolean = false,
    var cameraCount: Int = -1,
    var searchPort: Int = 8016,
    var audioPort: Int = 8016,
    var favoriteDeviceGroupList: String = "",
    var favoriteLayoutList: String = "",
    var adminServiceGUID: String = "",
    var deviceName : String = "",
    var productName : String = "",
    var searchVersion : Int = 0
) {
    // Other names and call forms of the columns above, as their callers write them.
    @JvmName("isFenDeviceValue") fun isFenDevice(): Boolean = isFenDevice
    @JvmName("isPushOnValue") fun isPushOn(): Boolean = isPushOn
    @JvmName("setPushOnValue") fun setPushOn(value: Boolean) { isPushOn = value }
    @JvmName("getPrimaryKeyValue") fun getPrimaryKey(): Int = primaryKey
    /**
     * This property has no backing field; it forwards to isPasswordSHAEncrypted.
     */
    var passwordSHAEncrypted: Boolean
        @JvmName("passwordSHAEncryptedValue") get() = isPasswordSHAEncrypted
        /**
         * The getter and setter can share one JVM name because the setter takes a parameter.
         */
        @JvmName("passwordSHAEncryptedValue") set(value) { isPasswordSHAEncrypted = value }
    /**
     * This also forwards to isUnityDevice, so both names always agree.
     */
    var unityDevice: Boolean
        @JvmName("unityDeviceValue") get() = isUnityDevice
        @JvmName("unityDeviceValue") set(value) { isUnityDevice = value }
}
