/*
 * Declares Room queries over SiteInfoData rows: counts, lookups by key, GUID or name, lists
 * ordered by name or listIndex, inserts that replace rows, and deletes by key. Several queries
 * take a boolean flag. The default methods at the end call them with a fixed flag value through
 * the nested helper class, which applies that value when bit 0 of its mask is set.
 */
package app.push.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData;

import java.util.List;

@Dao
public interface SiteInfoDao {

  /**
   * Room binds the boolean as 1 or 0, so passing true counts rows whose isFavoriteOn column holds
   * 1.
   */
  @Query("SELECT COUNT(primaryKey) FROM SiteInfoData WHERE isFavoriteOn == :favorite")
  int getFavoriteCount(boolean favorite);

  @Query("SELECT COUNT(primaryKey) FROM SiteInfoData")
  int getCount();

  @Query("SELECT COUNT(primaryKey) FROM SiteInfoData WHERE isSupportSyraRa == :syraRa")
  int getSyraraSupportCount(boolean syraRa);

  /**
   * Returns one matching row. If several rows share the GUID only one comes back, and no match
   * gives null.
   */
  @Query("SELECT * FROM SiteInfoData WHERE adminServiceGUID == :guid")
  SiteInfoData getByGuid(String guid);

  @Query("SELECT * FROM SiteInfoData WHERE isSupportSyraRa == :syraRa")
  List<SiteInfoData> getSyraraSupportDevices(boolean syraRa);

  @Query("SELECT * FROM SiteInfoData WHERE primaryKey == :primaryKey")
  SiteInfoData getByPrimaryKey(int primaryKey);

  /**
   * Uses the same GUID match but with the push flag fixed at 1 in the SQL, so a site whose push
   * flag is off yields null.
   */
  @Query("SELECT * FROM SiteInfoData WHERE adminServiceGUID == :guid AND isPushOn == 1")
  SiteInfoData getPushEnabledByGuid(String guid);

  @Query("SELECT * FROM SiteInfoData WHERE isFavoriteOn == :isFavorite ORDER BY name ASC")
  List<SiteInfoData> getFavoritesByName(boolean isFavorite);

  @Query("SELECT * FROM SiteInfoData WHERE name == :name")
  SiteInfoData getByName(String name);

  @Query("SELECT * FROM SiteInfoData WHERE isFavoriteOn == :favorite ORDER BY listIndex ASC")
  List<SiteInfoData> getFavoritesByIndex(boolean favorite);

  /**
   * Takes MAX over listIndex among rows with the given flag. getMaxNormalIndex below runs the same
   * SQL; the two differ only in the flag their no-argument forms pass.
   */
  @Query("SELECT MAX(listIndex) FROM SiteInfoData WHERE isFavoriteOn == :favorite")
  int getMaxFavoriteIndex(boolean favorite);

  @Query("SELECT MAX(listIndex) FROM SiteInfoData WHERE isFavoriteOn == :favorite")
  int getMaxNormalIndex(boolean favorite);

  @Query("SELECT * FROM SiteInfoData ORDER BY listIndex ASC")
  LiveData<List<SiteInfoData>> getAllLiveData();

  @Query("SELECT * FROM SiteInfoData ORDER BY listIndex ASC")
  List<SiteInfoData> getAllByIndex();

  /**
   * Uses the same SQL as getFavoritesByIndex; the normal list comes from passing false.
   */
  @Query("SELECT * FROM SiteInfoData WHERE isFavoriteOn == :favorite ORDER BY listIndex ASC")
  List<SiteInfoData> getNormalDevicesByIndexOrder(boolean favorite);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(SiteInfoData data);

  /**
   * Each row in the list is inserted with REPLACE, so a row whose key already exists is
   * overwritten rather than rejected.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<SiteInfoData> dataList);

  @Query("DELETE FROM SiteInfoData WHERE primaryKey == :primaryKey")
  void deleteByPrimaryKey(int primaryKey);

  // The forms without the argument take its default (see SiteInfoDaoDefaults).
  default int getFavoriteCount() { return SiteInfoDaoDefaults.getFavoriteCount(this, true, 1, null); }
  /**
   * Passes true with mask 1. The helper's check 1 & 1 != 0 holds, so the query runs with
   * isFavoriteOn == 1 and returns favorites ordered by listIndex.
   */
  default List<SiteInfoData> getFavoritesByIndex() { return SiteInfoDaoDefaults.getFavoriteDevicesByIndexOrder(this, true, 1, null); }
  default int getMaxFavoriteIndex() { return SiteInfoDaoDefaults.getMaxFavoriteIndex(this, true, 1, null); }
  /**
   * Passes false with mask 1. The helper sets the flag to false again and returns MAX(listIndex)
   * over rows whose isFavoriteOn is 0.
   */
  default int getMaxNormalIndex() { return SiteInfoDaoDefaults.getMaxNormalIndex(this, false, 1, null); }
  default List<SiteInfoData> getNormalDevicesByIndexOrder() { return SiteInfoDaoDefaults.getNormalDevicesByIndexOrder(this, false, 1, null); }
  default int getSyraraSupportCount() { return SiteInfoDaoDefaults.getSyraraSupportDeviceCount(this, true, 1, null); }
  default List<SiteInfoData> getSyraraSupportDevices() { return SiteInfoDaoDefaults.getSyraraSupportDevices(this, true, 1, null); }

  // Helpers that apply the default argument when bit 0 of the mask is set
  final class SiteInfoDaoDefaults {
    /**
     * The mask overrides the passed flag. With $completing = 1 the flag becomes true whatever was
     * passed; with 0 the passed value is kept.
     */
    public static int getFavoriteCount(final SiteInfoDao $self, boolean isFavorite, final int $completing, final Object $handler) {
      if (($completing & 1) != 0) isFavorite = true;
      // Any non-null $handler stops the call with UnsupportedOperationException before the query
      // runs; every default method above passes null.
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFavoriteCount");
      }
      return $self.getFavoriteCount(isFavorite);
    }

    public static List<SiteInfoData> getFavoriteDevicesByIndexOrder(final SiteInfoDao $self, boolean isFavorite, final int $completing, final Object $handler) {
      if (($completing & 1) != 0) isFavorite = true;
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFavoriteDevicesByIndexOrder");
      }
      return $self.getFavoritesByIndex(isFavorite);
    }

    public static int getMaxFavoriteIndex(final SiteInfoDao $self, boolean isFavorite, final int $completing, final Object $handler) {
      if (($completing & 1) != 0) isFavorite = true;
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMaxFavoriteIndex");
      }
      return $self.getMaxFavoriteIndex(isFavorite);
    }

    public static int getMaxNormalIndex(final SiteInfoDao $self, boolean isFavorite, final int $completing, final Object $handler) {
      // Unlike the favorite helpers, the default here is false, which selects rows that are not
      // favorites.
      if (($completing & 1) != 0) isFavorite = false;
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMaxNormalIndex");
      }
      return $self.getMaxNormalIndex(isFavorite);
    }

    public static List<SiteInfoData> getNormalDevicesByIndexOrder(final SiteInfoDao $self, boolean isFavorite, final int $completing, final Object $handler) {
      if (($completing & 1) != 0) isFavorite = false;
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNormalDevicesByIndexOrder");
      }
      return $self.getNormalDevicesByIndexOrder(isFavorite);
    }

    /**
     * The default flag is true, so the no-argument form counts rows whose isSupportSyraRa column
     * is 1.
     */
    public static int getSyraraSupportDeviceCount(final SiteInfoDao $self, boolean isSupported, final int $completing, final Object $handler) {
      if (($completing & 1) != 0) isSupported = true;
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSyraraSupportDeviceCount");
      }
      return $self.getSyraraSupportCount(isSupported);
    }

    public static List<SiteInfoData> getSyraraSupportDevices(final SiteInfoDao $self, boolean isSupported, final int $completing, final Object $handler) {
      if (($completing & 1) != 0) isSupported = true;
      if ($handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSyraraSupportDevices");
      }
      return $self.getSyraraSupportDevices(isSupported);
    }
  }
}
