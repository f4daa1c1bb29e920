/*
 * Reads a string-to-string map from the bundled ICM_HYBRID_MANAGEMENT.json asset when the
 * singleton is first initialized, and answers key lookups from it. Push-enable settings are stored
 * under one key as a JSON array string and are parsed into a list on every request. If the asset
 * text is empty, the map stays empty and every lookup returns an empty string.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

import java.util.HashMap

import com.google.gson.GsonBuilder

import push.InexAdminPushController

import com.zennenor.android.rasmobile.util.AssetReader

object ICMHybridManagementManager {
    private var data: ICMHybridManagementData = ICMHybridManagementData(hashMapOf())

    init {
        load()
    }

    fun getString(key: String): String {
        val value: String? = data.data[key]
        // Missing keys and empty values both give an empty string, so callers never get null.
        return if (value.isNullOrEmpty()) "" else value
    }

    fun getPushEnableInfos(): java.util.ArrayList<ICMHttpData.ICMPushEnableInfo> {
        var enableInfos: java.util.ArrayList<ICMHttpData.ICMPushEnableInfo> = arrayListOf()
        val enableInfosString: String = getString(InexAdminPushController.PUSH_ENABLE_INFO.toString())

        // An empty setting skips parsing and returns an empty list.
        if (enableInfosString.isNotEmpty()) {
            enableInfos = GsonBuilder().setLenient().disableHtmlEscaping().create().fromJson(enableInfosString, PushEnableInfoTypeToken().type)
        }

        return enableInfos
    }

    fun load() {
        val json: String = AssetReader.read("ICM_HYBRID_MANAGEMENT.json")

        if (json.isEmpty()) {
            return
        }

        val object_: ICMHybridManagementData = GsonBuilder().setLenient().disableHtmlEscaping().create().fromJson(json, ICMHybridManagementData::class.java)
        data = object_
    }

    @Keep
    data class ICMHybridManagementData(var data: HashMap<String, String>)
}
