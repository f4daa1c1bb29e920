/*
 * Declares blocking Room queries for stored push notification rows: inserting, counting, listing
 * all rows or those for one site key, finding one row by event or push key, updating one ack
 * status, and removing the lowest id. The LiveData forms re-run their query and emit again when
 * the table changes.
 */
package app.push.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData;

import java.util.List;

@Dao
public interface PushNotificationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PushNotificationData data);

    /**
     * The subquery picks the row with the smallest id, so each call deletes at most one row and
     * does nothing on an empty table.
     */
    @Query("DELETE FROM PushNotificationData WHERE id IN (SELECT id FROM PushNotificationData ORDER BY id ASC LIMIT '1')")
    void deleteOldest();

    @Query("SELECT * FROM PushNotificationData")
    List<PushNotificationData> getAll();

    @Query("SELECT * FROM PushNotificationData")
    LiveData<List<PushNotificationData>> getAllLiveData();

    @Query("SELECT COUNT(id) FROM PushNotificationData")
    int getCount();

    /**
     * Returns the highest id; the boxed Integer lets an empty table come back as null instead of a
     * number.
     */
    @Query("SELECT id FROM PushNotificationData ORDER BY id DESC LIMIT '1'")
    Integer getLatestId();

    @Query("SELECT id FROM PushNotificationData ORDER BY id DESC LIMIT '1'")
    LiveData<Integer> getLatestIdLiveData();

    @Query("SELECT * FROM PushNotificationData WHERE siteKey = :siteKey")
    LiveData<List<PushNotificationData>> getLiveBySiteKey(String siteKey);

    @Query("SELECT * FROM PushNotificationData WHERE siteKey = :siteKey")
    List<PushNotificationData> getBySiteKey(String siteKey);

    @Query("SELECT * FROM PushNotificationData WHERE eventKey = :eventKey")
    PushNotificationData getByEventKey(String eventKey);

    @Query("SELECT * FROM PushNotificationData WHERE pushKey = :pushKey")
    PushNotificationData getByPushKey(String pushKey);

    @Query("UPDATE PushNotificationData SET actionAckStatus =:actionAckStatus  WHERE  id =:primaryKey")
    void updateActionAckStatus(int primaryKey, int actionAckStatus);
}
