/*
 * Exercises SiteInfoDataBase under Robolectric: adding, re-saving, deleting, reordering and
 * marking sites as favourites. Sites are added with a fresh primary key through saveWithIndex,
 * which places them in the list. Every database call is wrapped in io so that it runs off the main
 * thread. The order is read back through getAllSites, so each asserted name list shows the order
 * the list keeps. Each test ends by closing the shared Room instance, so the next test starts with
 * an empty database.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context
import analytics.AppSettings
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SiteInfoDataBaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    // Room refuses queries on the main thread, as the app does
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Reads the site back after saving, so the returned copy carries the list index the save
     * assigned; later saves of that copy keep its place.
     */
    private fun addSite(name: String): SiteInfoData = io {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = name, address = "$name.example.test")
        SiteInfoDataBase.saveWithIndex(context, site)
        SiteInfoDataBase.getSiteByKey(context, site.primaryKey)!!
    }

    private fun names() = io { SiteInfoDataBase.getAllSites(context).map { it.name } }

    @Test
    fun sitesAreSavedBehindEachOtherAndDeleted() {
        val first = addSite("Lobby")
        val second = addSite("Dock")
        // List indexes start at 10000 and rise by one for each site added, so the second site gets
        // 10001.
        assertEquals(listOf(10000, 10001), listOf(first.listIndex, second.listIndex))
        assertEquals("Dock.example.test", second.address)

        // saving again keeps the place in the list
        io { SiteInfoDataBase.saveData(context, first.copy(memo = "entrance")) }
        assertEquals(10000, io { SiteInfoDataBase.getSiteByKey(context, first.primaryKey)!!.listIndex })
        assertTrue(io { SiteInfoDataBase.hasSite(context, "Lobby") })

        io { SiteInfoDataBase.deleteSite(context, first.primaryKey) }
        assertNull(io { SiteInfoDataBase.getSiteByKey(context, first.primaryKey) })
        assertEquals(listOf("Dock"), names())
        assertEquals(1, io { SiteInfoDataBase.getSiteCount(context) })
    }

    @Test
    fun sitesAreReorderedByIndexAndByName() {
        addSite("Charlie"); addSite("Alpha"); addSite("Bravo")
        // Moving position 0 to 2 in Charlie, Alpha, Bravo gives Alpha, Bravo, Charlie. Moving 2
        // back to 0 below puts Charlie first again.
        io { SiteInfoDataBase.moveSite(context, 0, 2, false) }
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), names())
        io { SiteInfoDataBase.moveSite(context, 2, 0, false) }
        assertEquals(listOf("Charlie", "Alpha", "Bravo"), names())

        // reindexList with false sorts the names alphabetically and renumbers them from 10000
        // without gaps: Alpha 10000, Bravo 10001, Charlie 10002.
        io { SiteInfoDataBase.reindexList(context, false) }
        assertEquals(listOf("Alpha", "Bravo", "Charlie"), names())
        assertEquals(listOf(10000, 10001, 10002), io { SiteInfoDataBase.getAllSites(context).map { it.listIndex } })
    }

    @Test
    fun favouritesComeFirstAndKeepTheirLayouts() {
        addSite("Lobby"); val dock = addSite("Dock"); val yard = addSite("Yard")
        // Yard is saved as a favourite before Dock, and the list then shows Yard, then Dock, both
        // ahead of Lobby, which is not a favourite.
        for (site in listOf(yard, dock)) {
            site.isFavoriteOn = true
            io { SiteInfoDataBase.saveWithIndex(context, site) }
        }
        assertEquals(listOf("Yard", "Dock", "Lobby"), names())
        // With two favourites, the highest favourite index reads 2.
        assertEquals(2, io { SiteInfoDataBase.getFavoriteMaxIndex(context) })
        // a new site saved as a favourite, as an import does, joins the favourites
        val gate = SiteInfoData(primaryKey = io { SiteInfoDataBase.nextPrimaryKey() }, name = "Gate", address = "gate.example.test")
        gate.isFavoriteOn = true
        io { SiteInfoDataBase.saveWithIndex(context, gate) }
        assertEquals(listOf("Yard", "Dock", "Gate", "Lobby"), names())

        // Layouts are kept per site as strings. Removing 2 leaves 5 in place, so the two checks
        // below differ.
        io { SiteInfoDataBase.addFavoriteLayout(context, dock.primaryKey, "2") }
        io { SiteInfoDataBase.addFavoriteLayout(context, dock.primaryKey, "5") }
        io { SiteInfoDataBase.removeFavoriteLayout(context, dock.primaryKey, "2") }
        assertTrue(io { SiteInfoDataBase.isFavoriteLayout(context, dock.primaryKey, "5") })
        assertFalse(io { SiteInfoDataBase.isFavoriteLayout(context, dock.primaryKey, "2") })
    }
}
