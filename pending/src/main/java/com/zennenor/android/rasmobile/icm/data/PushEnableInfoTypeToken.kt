package com.zennenor.android.rasmobile.icm.data

import g4.a_2

class PushEnableInfoTypeToken internal constructor() : a_2<java.util.ArrayList<ICMHttpData.ICMPushEnableInfo>>()
