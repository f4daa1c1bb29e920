/*
 * Tests the site list editor against five saved sites: one favourite, one of device type 900 and
 * one 2FA-registered. editsTheList goes through the tab counts, the refusals to select,
 * auto-arrange, a drag made through ItemTouchHelper's own callback, and select-all followed by
 * delete. After each change it checks the stored order in the database. The second test re-creates
 * the screen and checks that the list is shown again.
 */
package com.zennenor.android.rasmobile.main.listedit

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AndroidHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListEditActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        io {
            // Saved in this order, which is the order the Device tab first shows; Shop is a
            // favourite and so counts only in the Favorite tab.
            listOf(
                SiteInfoData(primaryKey = 1, name = "Charlie", address = "c.example.test"),
                SiteInfoData(primaryKey = 2, name = "HQ iNEX", address = "inex1.example.test", deviceType = 900),
                SiteInfoData(primaryKey = 3, name = "Alpha", address = "a.example.test", isTFARegistered = true),
                SiteInfoData(primaryKey = 4, name = "Bravo", address = "b.example.test"),
                SiteInfoData(primaryKey = 5, name = "Shop", address = "s.example.test", isFavoriteOn = true)
            ).forEach { SiteInfoDataBase.saveWithIndex(context, it) }
        }
    }

    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun settle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    /**
     * Reads the stored order of the non-favourite sites, so the checks cover what was saved and
     * not only what the screen shows.
     */
    private fun normalNames() = io { SiteInfoDataBase.getAllSites(context).filter { !it.isFavoriteOn }.map { it.name } }

    /**
     * Only the rows that are laid out as children, which here are all of them.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    fun editsTheList() {
        val activity = Robolectric.buildActivity(ListEditActivity::class.java, Intent(context, ListEditActivity::class.java))
            .setup().get()
        settle()
        val tabs = activity.findViewById<TabLayout>(R.id.siteListEditTabLayout)
        assertEquals(listOf("Device (4)", "Favorite (1)"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        val list = activity.findViewById<RecyclerView>(R.id.pageRecyclerView)
        assertEquals(listOf("Charlie", "HQ iNEX", "Alpha", "Bravo"), rows(list).map { it.findViewById<TextView>(R.id.siteEditItemTitle).text.toString() })

        // iNEX and 2FA-registered sites are not selected
        rows(list)[1].performClick()
        assertEquals(String.format(context.getString(R.string.RS_NOT_SELECTABLE_INEX_DEVICE_DESCRIPTION), "iNEX"), ShadowToast.getTextOfLatestToast())
        rows(list)[2].performClick()
        assertEquals(context.getString(R.string.RS_NOT_SELECTABLE_TFA_REGISTERED_DEVICED_DESCRIPTION), ShadowToast.getTextOfLatestToast())

        // Auto-arrange sorts by name and saves that order: Alpha, Bravo, Charlie, HQ iNEX.
        activity.findViewById<View>(R.id.siteListEditAutoArrangementButton).performClick()
        settle()
        assertEquals(listOf("Alpha", "Bravo", "Charlie", "HQ iNEX"), normalNames())

        // drag the first row below the third
        val helper = list.getItemDecorationAt(0) as ItemTouchHelper
        // The helper is the list's first item decoration, added by attachToRecyclerView; its
        // callback is read from the private field mCallback by reflection so the drag can be
        // driven directly.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val first = list.findViewHolderForAdapterPosition(0)!!
        // One move from position 0 to 2, then clearView, which stores the move once: Alpha moves
        // from first to third, giving Bravo, Charlie, Alpha, HQ iNEX.
        callback.onMove(list, first, list.findViewHolderForAdapterPosition(2)!!)
        callback.clearView(list, first)
        settle()
        assertEquals(listOf("Bravo", "Charlie", "Alpha", "HQ iNEX"), normalNames())

        // select all takes the selectable sites only; delete them after the confirmation
        activity.findViewById<View>(R.id.siteListEditAllButton).performClick()
        activity.findViewById<View>(R.id.siteListEditDeleteButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only two sites are selected, Bravo and Charlie, because Alpha is 2FA-registered and HQ
        // iNEX is a service; deleting them leaves Alpha and HQ iNEX, and the tab count drops to 2.
        assertEquals(String.format(context.getString(R.string.RS_DELETE_DEVICES), "2"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("Alpha", "HQ iNEX"), normalNames())
        assertEquals("Device (2)", tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    fun aTurnedScreenShowsTheListAgain() {
        val screen = Robolectric.buildActivity(ListEditActivity::class.java, Intent(context, ListEditActivity::class.java)).setup()
        settle()
        // the system re-creates the screen and its pages, as on a rotation
        val activity = screen.recreate().get()
        settle()
        val list = activity.findViewById<RecyclerView>(R.id.pageRecyclerView)
        // After re-creation the list shows the same four rows in their saved order.
        assertEquals(listOf("Charlie", "HQ iNEX", "Alpha", "Bravo"), rows(list).map { it.findViewById<TextView>(R.id.siteEditItemTitle).text.toString() })
    }
}
