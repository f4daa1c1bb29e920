/*
 * Checks how RpConverter turns a FEN site into connection info, both when the FEN server answers
 * and when it does not. The conversion runs on the IO dispatcher while connectInfo pumps the main
 * looper. The FEN database and FakeRecorders are reset after each test, so no answer from one test
 * is seen by the next.
 */
package com.zennenor.android.rasmobile.util

import android.os.Looper
import com.zennenor.android.rasmobile.data.room.FenQueryDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.FakeRecorders

@RunWith(RobolectricTestRunner::class)
class RpConverterTest {

    @After
    fun tearDown() {
        closeRoomInstance(FenQueryDataBase::class.java)
        FakeRecorders.reset()
    }

    // The FEN answer comes back on the main looper, which the test thread runs.
    private fun connectInfo(site: SiteInfoData): RpStruct.DeviceConnectInfo {
        // Blocking here would keep the main looper from running, and the answer would never
        // arrive; the loop polls every 5 ms, and getCompleted rethrows any failure of the
        // conversion.
        val answer = GlobalScope.async(Dispatchers.IO) {
            RpConverter.toConnectInfoFromSiteData(site, RpConverter.ConnectionType.CONNECTION_TYPE_WATCH)
        }
        while (!answer.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer.getCompleted()
    }

    /**
     * Only the key and the FEN server vary; the site's own FEN address and watch port 8016 are
     * what a FEN-typed answer reports.
     */
    private fun fenSite(key: Int, fenServer: String) = SiteInfoData(primaryKey = key, name = "Lobby", address = "lobby-nvr",
        isFenDevice = true, isUnityDevice = true, fenAddress = fenServer, fenPort = 10088, watchPort = 8016)

    @Test
    fun fenLookUpFallsBackToTheLastAnswerWhenTheServerFails() {
        FakeRecorders.load("""{"fenServers": ["fen.example.test"], "recorders": [{"name": "Lobby NVR",
            "address": "nvr1.example.test", "fenName": "lobby-nvr", "ports": {"watch": 9002}}]}""")

        val answered = connectInfo(fenSite(1, "fen.example.test"))
        assertEquals(RpType.AddressType.ADDRESS_TYPE_FEN, answered.addressType)
        assertEquals("lobby-nvr" to 8016, answered.address to answered.port)
        assertEquals("fen.example.test", answered.fenServerAddress)

        // Same key 1 with an unreachable server: the earlier answer for this key is used, giving
        // the recorder's IPv4 address and its watch port 9002.
        val cached = connectInfo(fenSite(1, "down.example.test"))
        assertEquals(RpType.AddressType.ADDRESS_TYPE_IPV4, cached.addressType)
        assertEquals("nvr1.example.test" to 9002, cached.address to cached.port)

        // Key 2 has no earlier answer, so the result stays FEN-typed with the site's own address.
        val neverAnswered = connectInfo(fenSite(2, "down.example.test"))
        assertEquals(RpType.AddressType.ADDRESS_TYPE_FEN, neverAnswered.addressType)
        assertEquals("lobby-nvr", neverAnswered.address)
    }
}
