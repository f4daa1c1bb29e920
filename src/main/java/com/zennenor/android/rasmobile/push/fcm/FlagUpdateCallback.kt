/*
 * Callback that ignores its Boolean argument and always writes true into the companion's shared
 * VoIP flag holder.
 */
package com.zennenor.android.rasmobile.push.fcm

object FlagUpdateCallback : (Boolean?) -> Unit {
    override fun invoke(p1: Boolean?) {
        IDISFirebaseMessagingService.getVoipFlag().setValue(true)
    }

}
