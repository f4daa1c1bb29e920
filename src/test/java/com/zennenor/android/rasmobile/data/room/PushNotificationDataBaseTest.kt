/*
 * Checks how push notifications built from a device payload are stored and updated through
 * PushNotificationDataBase's companion calls, under Robolectric. Each test builds rows with
 * devicePush, writes them on the IO dispatcher and reads them back by push key. The After hook
 * closes the shared Room instance, so the next test's application opens a fresh database.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.push.fcm.StorePushDataCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushNotificationDataBaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() = closeRoomInstance(PushNotificationDataBase::class.java)

    /**
     * Builds one record from the same map a device push delivers. Only the push key differs, so
     * every row belongs to site key 7 and channel 2, which the first test reads back.
     */
    private fun devicePush(key: String) = PushNotificationData().apply {
        updateFromDevicePush(mapOf(
            "pushKey" to key,
            "device" to """{"siteKey":"7","siteName":"Lobby NVR"}""",
            "eventInfo" to """{"type":"1100000","channel":"2","dateTime":"2024-05-01 09:15:00"}"""
        ))
    }

    @Test
    fun devicePushesAreStoredUpToTheirLimit() = runBlocking(Dispatchers.IO) {
        // Fills the store with exactly 200 rows through the same coroutine the push path uses, so
        // the next push is the first one past the limit.
        for (i in 1..200) StorePushDataCoroutine(devicePush("push-$i")).invoke(this)
        val first = PushNotificationDataBase.findByIdentifier(context, "push-1")!!
        assertEquals("Lobby NVR", first.siteName)
        assertEquals("2", first.associatedChannels) // an intercom call on an NVR is on its own channel
        assertEquals(1, PushNotificationDataBase.getNotifications(context, 7).count { it.pushKey == "push-1" })

        StorePushDataCoroutine(devicePush("push-201")).invoke(this)
        assertEquals(200, PushNotificationDataBase.getCount(context))
        assertNull(PushNotificationDataBase.findByIdentifier(context, "push-1"))
        // getCountValue follows ids, not rows. With push-1 at id N, it reads N + 200 after 201
        // inserts, while getCount stays at 200.
        assertEquals(first.id + 200, PushNotificationDataBase.getCountValue(context))
    }

    @Test
    fun anAcknowledgementIsStoredOnItsOwnPush() = runBlocking(Dispatchers.IO) {
        PushNotificationDataBase.insert(context, devicePush("a"))
        PushNotificationDataBase.insert(context, devicePush("b"))
        val b = PushNotificationDataBase.findByIdentifier(context, "b")!!
        val confirmed = PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_CONFIRM.ordinal
        PushNotificationDataBase.updateState(context, b.id, confirmed)
        assertEquals(confirmed, PushNotificationDataBase.findByIdentifier(context, "b")!!.actionAckStatus)
        // Row a was never updated, so its status stays 0, which shows that updateState changed
        // only the id it was given.
        assertEquals(0, PushNotificationDataBase.findByIdentifier(context, "a")!!.actionAckStatus)
    }
}
