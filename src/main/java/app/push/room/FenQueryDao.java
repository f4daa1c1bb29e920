/*
 * Declares the Room data access interface for FenQueryData rows, with two suspend-style methods
 * that take a Kotlin Continuation: one writes a row, replacing any row with the same key, and one
 * reads a row back by its key.
 */
package app.push.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zennenor.android.rasmobile.data.room.entry.FenQueryData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface FenQueryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert2(FenQueryData fenQueryData, Continuation<? super Unit> continuation);

    @Query("SELECT * FROM FenQueryData WHERE primaryKey == :primaryKey")
    Object findByPrimaryKey(int primaryKey, Continuation<? super FenQueryData> continuation);
}
