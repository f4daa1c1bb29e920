/*
 * Captures the generic list type so Gson can deserialize push-enable infos.
 */
package com.zennenor.android.rasmobile.icm.data

import com.google.gson.reflect.TypeToken

class PushEnableInfoTypeToken internal constructor() : TypeToken<java.util.ArrayList<ICMHttpData.ICMPushEnableInfo>>()
