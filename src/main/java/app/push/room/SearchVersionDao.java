/*
 * Declares Room access to SearchVersionData: insert replaces a row with the same key, and
 * getVersion reads the row whose primary_key matches, or returns null when none does.
 */
package app.push.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zennenor.android.rasmobile.data.room.entry.SearchVersionData;

@Dao
public interface SearchVersionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SearchVersionData data);

    @Query("SELECT * FROM SearchVersionData WHERE primary_key == :primaryKey")
    SearchVersionData getVersion(int primaryKey);
}
