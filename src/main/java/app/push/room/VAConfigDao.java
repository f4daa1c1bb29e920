/*
 * Declares Room access to VAConfigData rows by site. insert replaces a conflicting row,
 * getBySiteId lists a site's rows, and getByScreen returns at most one row for a site and screen
 * index, or null.
 */
package app.push.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zennenor.android.rasmobile.data.room.entry.VAConfigData;

import java.util.List;

@Dao
public interface VAConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VAConfigData data);

    @Query("SELECT * FROM VAConfigData WHERE site_primary_id == :primaryKey")
    List<VAConfigData> getBySiteId(int primaryKey);

    @Query("SELECT * FROM VAConfigData WHERE site_primary_id == :primaryKey AND screen_index == :screenIndex LIMIT 1")
    VAConfigData getByScreen(int primaryKey, int screenIndex);
}
