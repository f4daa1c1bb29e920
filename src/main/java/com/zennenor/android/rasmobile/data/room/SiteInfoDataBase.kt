/*
 * Keeps the saved site list in a Room database reached through one lazily built instance, with
 * every public call going through getDatabase and the dao. Each site has a listIndex that orders
 * it within its group: favorites count up from 0 and other sites from NORMAL_START_INDEX_VALUE.
 * New sites get an index at the end of their group, while moves and reindexing renumber a whole
 * group without gaps. Favorite layouts and device groups are stored on each record as comma-joined
 * strings, which are read and edited by splitting on commas.
 */
package com.zennenor.android.rasmobile.data.room

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.push.room.SiteInfoDao
import analytics.AppSettings
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.redx.rp.RpStruct

@Database(entities = [SiteInfoData::class], version = 1, exportSchema = true)
abstract class SiteInfoDataBase : RoomDatabase() {
    companion object {
        /**
         * File name Room gives the database, so changing it points the app at a different, empty
         * database file.
         */
        private const val DATABASE_NAME = "SITE_INFO_TABLE"
        // Favorite sites are indexed from 0, all other sites from this value.
        private const val NORMAL_START_INDEX_VALUE = 10000
        /**
         * Shared instance created by getDatabase and reused for the rest of the process.
         */
        private var instance: SiteInfoDataBase? = null
        /**
         * Matches whole comma-split pieces with no trimming: in "a,b" the target "b" matches, but
         * in "a, b" it does not.
         */
        private fun isInCommaList(value: String, target: String): Boolean {
            return value.split(",").contains(target)
        }

        // New sites get the next index behind the normal sites; existing ones keep theirs.
        private fun assignListIndex(context: Context, data: SiteInfoData): SiteInfoData {
            // A lookup by primary key decides whether the record is new, so callers that fetch,
            // edit and save a record keep its place in the list.
            if (getSiteByKey(context, data.primaryKey) == null) {
                data.listIndex = nextNormalIndex(context)
            }
            return data
        }

        private fun nextFavoriteIndex(context: Context): Int {
            val favoriteCount = getDatabase(context).dao().getFavoriteCount()
            // With 3 favorites the result is 4. Only when the count is 0 and the highest favorite
            // index is also 0 does it return 0, the first favorite slot.
            val safeCount = if (favoriteCount != 0 || getFavoriteMaxIndex(context) != 0) {
                favoriteCount + 1
            } else {
                favoriteCount
            }
            return safeCount
        }

        private fun nextNormalIndex(context: Context): Int {
            val maxIndex = getDatabase(context).dao().getMaxNormalIndex()
            // Example: a highest normal index of 10004 gives 10005, and a value below 10000 means
            // there is no normal entry yet, so numbering starts at 10000.
            val safeIndex =
                if (maxIndex >= NORMAL_START_INDEX_VALUE) maxIndex + 1 else NORMAL_START_INDEX_VALUE
            return safeIndex
        }

        private fun updateCommaList(value: String, target: String, add: Boolean): String {
            // Adding skips a target already present, and removing drops only its first occurrence,
            // so repeated calls leave the list unchanged.
            val list = value.split(",").toMutableList()
            if (add && !list.contains(target)) list.add(target)
            if (!add && list.contains(target)) list.remove(target)
            return list.joinToString(",")
        }

        fun reindexList(context: Context, favorite: Boolean) {
            // Entries are renumbered in the order the dao returns them, as start, start+1 and so
            // on with no gaps, and all rows are then written back in one insertAll.
            val start = if (favorite) 0 else NORMAL_START_INDEX_VALUE
            val list = getDatabase(context).dao().getFavoritesByName(favorite)
            list.forEachIndexed { index, data ->
                data.listIndex = start + index
            }
            saveAll(context, list)
        }

        fun saveData(context: Context, data: SiteInfoData) {
            getDatabase(context).dao().insert(assignListIndex(context, data))
        }

        fun saveAll(context: Context, list: List<SiteInfoData>) {
            getDatabase(context).dao().insertAll(list)
        }

        /**
         * Unlike saveData, this always moves the record to the end of its group, chosen by
         * isFavoriteOn, even if it already has an index.
         */
        fun saveWithIndex(context: Context, data: SiteInfoData) {
            data.listIndex =
                if (data.isFavoriteOn) nextFavoriteIndex(context) else nextNormalIndex(context)
            getDatabase(context).dao().insert(data)
        }

        fun updateDeviceInfo(
            context: Context,
            key: Int,
            information: RpStruct.DeviceInformation
        ) {
            // An empty product name counts as no device answer, and nothing is written.
            if (information.productName.isEmpty()) return
            val data = getSiteByKey(context, key) ?: return
            data.cameraCount = information.cameraCount
            data.isSupportSearch = information.isSupportSearch
            data.isSupportSyraRa = information.isSupportSyraRa
            data.isSupportPush = information.isSupportPush
            data.isSupportTFA = information.isSupport2FA
            data.deviceType = information.deviceType.number
            // The MAC address is filled in only when none is stored, so the first one reported is
            // kept.
            if (information.macAddress?.isNotEmpty() == true) {
                if (data.macAddress.isEmpty()) data.macAddress = information.macAddress
            }
            data.searchVersion = information.searchVersion.number
            // saveData finds the existing key, so listIndex stays unchanged.
            saveData(context, data)
        }

        fun addFavoriteDeviceGroup(context: Context, key: Int, group: String) {
            val data = getSiteByKey(context, key) ?: return
            data.favoriteDeviceGroupList =
                updateCommaList(data.favoriteDeviceGroupList, group, true)
            saveData(context, data)
        }

        fun addFavoriteLayout(context: Context, key: Int, layout: String) {
            val data = getSiteByKey(context, key) ?: return
            data.favoriteLayoutList = updateCommaList(data.favoriteLayoutList, layout, true)
            saveData(context, data)
        }

        fun getSiteCount(context: Context): Int {
            return getDatabase(context).dao().getCount()
        }

        fun deleteSite(context: Context, key: Int) {
            getDatabase(context).dao().deleteByPrimaryKey(key)
        }

        fun getFavoriteMaxIndex(context: Context): Int {
            return getDatabase(context).dao().getMaxFavoriteIndex()
        }

        fun getAllSites(context: Context): List<SiteInfoData> {
            return getDatabase(context).dao().getAllByIndex()
        }

        fun observeAllSites(context: Context): LiveData<List<SiteInfoData>> {
            return getDatabase(context).dao().getAllLiveData()
        }

        fun nextPrimaryKey(): Int {
            return AppSettings.instance.nextPrimaryKey()
        }

        fun getSiteByKey(context: Context, key: Int): SiteInfoData? {
            return getDatabase(context).dao().getByPrimaryKey(key)
        }

        fun getSiteByName(context: Context, name: String): SiteInfoData? {
            return getDatabase(context).dao().getByName(name)
        }

        /**
         * Both the method lock and the class lock guard the null check, so only one instance is
         * built even when first calls overlap, and the application context keeps the passed
         * component from being held. The builder does not allow main-thread queries, so the
         * blocking methods here must run in the background.
         */
        @Synchronized
        fun getDatabase(context: Context): SiteInfoDataBase {
            synchronized(SiteInfoDataBase::class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        SiteInfoDataBase::class.java,
                        DATABASE_NAME
                    ).build()
                }
            }
            return instance!!
        }

        fun getTotalCount(context: Context): Int {
            return getDatabase(context).dao().getSyraraSupportCount()
        }

        fun getSiteList(context: Context): List<SiteInfoData> {
            return getDatabase(context).dao().getSyraraSupportDevices()
        }

        fun getSiteByUid(context: Context, uid: String): SiteInfoData? {
            return getDatabase(context).dao().getByGuid(uid)
        }

        fun getSiteByMac(context: Context, mac: String): SiteInfoData? {
            return getDatabase(context).dao().getPushEnabledByGuid(mac)
        }

        fun hasSite(context: Context, name: String): Boolean {
            return getSiteByName(context, name) != null
        }

        fun isFavoriteDeviceGroup(context: Context, key: Int, group: String): Boolean {
            val data = getSiteByKey(context, key) ?: return false
            return isInCommaList(data.favoriteDeviceGroupList, group)
        }

        fun isFavoriteLayout(context: Context, key: Int, layout: String): Boolean {
            val data = getSiteByKey(context, key) ?: return false
            return isInCommaList(data.favoriteLayoutList, layout)
        }

        // Moves the entry at fromIndex to toIndex and renumbers the whole list.
        fun moveSite(context: Context, fromIndex: Int, toIndex: Int, favorite: Boolean) {
            if (fromIndex == toIndex) return
            val start = if (favorite) 0 else NORMAL_START_INDEX_VALUE
            val original = if (favorite) {
                getDatabase(context).dao().getFavoritesByIndex()
            } else {
                getDatabase(context).dao().getNormalDevicesByIndexOrder()
            }
            // Trace for A,B,C,D: moving from 1 to 3 skips B at 1 and adds it after D, giving
            // A,C,D,B; moving from 3 to 1 adds D before B, giving A,D,B,C.
            val ordered = mutableListOf<SiteInfoData>()
            original.forEachIndexed { index, data ->
                if (index == fromIndex) {
                    return@forEachIndexed
                }
                if (index == toIndex) {
                    if (fromIndex < toIndex) {
                        ordered.add(data)
                        ordered.add(original[fromIndex])
                    } else {
                        ordered.add(original[fromIndex])
                        ordered.add(data)
                    }
                } else {
                    ordered.add(data)
                }
            }
            // Every entry in the group is given a new index from the group start, not only the two
            // that moved, and all are saved together.
            ordered.forEachIndexed { index, data ->
                data.listIndex = start + index
            }
            saveAll(context, ordered)
        }

        fun removeFavoriteDeviceGroup(context: Context, key: Int, group: String) {
            val data = getSiteByKey(context, key) ?: return
            data.favoriteDeviceGroupList =
                updateCommaList(data.favoriteDeviceGroupList, group, false)
            saveData(context, data)
        }

        fun removeFavoriteLayout(context: Context, key: Int, layout: String) {
            val data = getSiteByKey(context, key) ?: return
            data.favoriteLayoutList = updateCommaList(data.favoriteLayoutList, layout, false)
            saveData(context, data)
        }
    }

    /**
     * Room generates the implementation, and the companion's methods reach every query through it.
     */
    abstract fun dao(): SiteInfoDao
}
