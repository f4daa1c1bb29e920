/*
 * Implements Room's hooks for a single-table database of push notifications at schema version 4.
 * createOpenHelper builds an open callback that handles three cases. On first open it creates the
 * table and stores an identity hash. On later opens it checks the stored hash and the live table
 * against the expected schema. It also forwards create, open and destructive-migration events to
 * registered callbacks. The invalidation tracker watches the one table so observers hear of
 * writes, and dao lazily creates the single access object that shares this database.
 * clearAllTables empties the table and compacts the file.
 */
package com.zennenor.android.rasmobile.data.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.push.room.PushNotificationDao;
import app.push.room.PushNotificationDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushNotificationDataBase_Impl extends PushNotificationDataBase {
  // Volatile so that the double-checked creation in dao publishes a fully built object to other
  // threads.
  private volatile PushNotificationDao _dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The 4 is the schema version. A file at an older version must be upgraded through registered
    // migrations, or rebuilt through dropAllTables, before it validates.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Every column is NOT NULL. When an insert leaves id unset, SQLite picks one higher than
        // any ever used, so ids of deleted rows do not come back.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PushNotificationData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `siteKey` TEXT NOT NULL, `siteName` TEXT NOT NULL, `type` TEXT NOT NULL, `channel` TEXT NOT NULL, `dateTime` TEXT NOT NULL, `subChannel` TEXT NOT NULL, `data` TEXT NOT NULL, `time` TEXT NOT NULL, `associatedChannels` TEXT NOT NULL, `level` TEXT NOT NULL, `userType` TEXT NOT NULL, `additionalData` TEXT NOT NULL, `localTime` TEXT NOT NULL, `localMsec` TEXT NOT NULL, `convertString` TEXT NOT NULL, `recognitionDateTime` TEXT NOT NULL, `plateNumber` TEXT NOT NULL, `serviceKey` TEXT NOT NULL, `eventKey` TEXT NOT NULL, `eventString` TEXT NOT NULL, `isiNEX` INTEGER NOT NULL, `actionAckStatus` INTEGER NOT NULL, `deviceKey` TEXT NOT NULL, `messageType` INTEGER NOT NULL, `arrivedTime` TEXT NOT NULL, `eventSourceName` TEXT NOT NULL, `pushKey` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash. Later opens compare it with the expected one to detect a
        // schema that changed without a version bump.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd8589f5dc34fb764604562c5081254f0')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Runs on destructive migration. The table is dropped so createAllTables can rebuild it
        // empty, and then each callback is told.
        _db.execSQL("DROP TABLE IF EXISTS `PushNotificationData`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The database and invalidation tracker are set before the callbacks run, so a callback
        // that queries or observes finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Removes Room's FTS content-sync triggers before migrations change tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        // The expected shape of the table has 28 columns: 24 TEXT and 4 INTEGER, all not null. id
        // alone sits at primary key position 1 and the others at 0, with no defaults, foreign keys
        // or indices.
        final HashMap<String, TableInfo.Column> _columnsPushNotificationData = new HashMap<String, TableInfo.Column>(28);
        _columnsPushNotificationData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("siteKey", new TableInfo.Column("siteKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("siteName", new TableInfo.Column("siteName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("dateTime", new TableInfo.Column("dateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("subChannel", new TableInfo.Column("subChannel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("associatedChannels", new TableInfo.Column("associatedChannels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("userType", new TableInfo.Column("userType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("additionalData", new TableInfo.Column("additionalData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("localTime", new TableInfo.Column("localTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("localMsec", new TableInfo.Column("localMsec", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("convertString", new TableInfo.Column("convertString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("recognitionDateTime", new TableInfo.Column("recognitionDateTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("plateNumber", new TableInfo.Column("plateNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("eventKey", new TableInfo.Column("eventKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("eventString", new TableInfo.Column("eventString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("isiNEX", new TableInfo.Column("isiNEX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("actionAckStatus", new TableInfo.Column("actionAckStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("deviceKey", new TableInfo.Column("deviceKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("messageType", new TableInfo.Column("messageType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("arrivedTime", new TableInfo.Column("arrivedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("eventSourceName", new TableInfo.Column("eventSourceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushNotificationData.put("pushKey", new TableInfo.Column("pushKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushNotificationData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushNotificationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushNotificationData = new TableInfo("PushNotificationData", _columnsPushNotificationData, _foreignKeysPushNotificationData, _indicesPushNotificationData);
        // Reads the table as it exists in the file. A migration that left a column missing,
        // retyped or nullable therefore fails the equals check below.
        final TableInfo _existingPushNotificationData = TableInfo.read(_db, "PushNotificationData");
        if (! _infoPushNotificationData.equals(_existingPushNotificationData)) {
          // Room stops the open with this message, which prints both shapes for comparison.
          return new RoomOpenHelper.ValidationResult(false, "PushNotificationData(com.zennenor.android.rasmobile.data.room.entry.PushNotificationData).\n"
                  + " Expected:\n" + _infoPushNotificationData + "\n"
                  + " Found:\n" + _existingPushNotificationData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d8589f5dc34fb764604562c5081254f0", "c8792ac71e64155530ac4052816893f4");
    // The file name and this callback come from the builder's configuration, and the configured
    // factory supplies the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No FTS shadow tables or views exist, so only PushNotificationData is watched. A DAO write or
    // the DELETE in clearAllTables notifies its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PushNotificationData");
  }

  @Override
  public void clearAllTables() {
    // Room throws when this runs on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. If it fails, endTransaction rolls it back because
      // setTransactionSuccessful was not reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PushNotificationData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint copies logged pages into the main file.
      // Because it sits in finally, it runs even when the delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. Otherwise it shrinks the file by dropping the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // When the database is built, Room checks that each converter class the DAO lists was supplied
    // to the builder, and fails otherwise.
    _typeConvertersMap.put(PushNotificationDao.class, PushNotificationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This set is empty because the database declares no auto-migrations, so upgrades depend only
    // on migrations added to the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public PushNotificationDao dao() {
    // The unsynchronized check serves the common case. The synchronized recheck makes two racing
    // callers share one DAO.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new PushNotificationDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
