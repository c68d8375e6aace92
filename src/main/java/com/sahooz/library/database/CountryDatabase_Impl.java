/*
 * Implements the abstract CountryDatabase for Room. createOpenHelper sets up a RoomOpenHelper
 * whose delegate creates, drops and checks the country, region and states tables, and it passes
 * SQLite events on to the registered callbacks. The invalidation tracker watches the same three
 * tables, and clearAllTables empties them in one transaction. Each DAO getter builds its DAO on
 * the first call and then shares it among threads; the DAOs run their SQL through this database.
 */
package com.sahooz.library.database;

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

import com.sahooz.library.database.dao.CountryDao;
import com.sahooz.library.database.dao.CountryDao_Impl;
import com.sahooz.library.database.dao.RegionDao;
import com.sahooz.library.database.dao.RegionDao_Impl;
import com.sahooz.library.database.dao.StatesDao;
import com.sahooz.library.database.dao.StatesDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation Room looks up for CountryDatabase (Room.databaseBuilder loads
 * "CountryDatabase_Impl" by name), written the way Room's compiler writes it. Schema version 5:
 * the tables country (Country), region (RegionBean) and states (StatesBean).
 */
public final class CountryDatabase_Impl extends CountryDatabase {
  /** Stored in room_master_table: the MD5 of the three CREATE statements below. */
  private static final String IDENTITY_HASH = "dececeed5e31183ab8b38518756854ac";

  /**
   * Volatile so that threads reading without the lock see a DAO fully built once its getter writes
   * it inside the synchronized block.
   */
  private volatile CountryDao _countryDao;

  private volatile RegionDao _regionDao;

  private volatile StatesDao _statesDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 5 is the schema version. When a stored database has another version, Room runs the
    // configured migrations, or with destructive fallback it calls dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // locale is the primary key, so two countries with the same locale cannot both be stored;
        // name and zh may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `country` (`code` INTEGER NOT NULL, `name` TEXT, `zh` TEXT, `locale` TEXT NOT NULL, `flag` INTEGER NOT NULL, PRIMARY KEY(`locale`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `region` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `zh` TEXT NOT NULL, `pinyin` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The key is the pair of country_id and name, so the same state name may appear under
        // different countries.
        db.execSQL("CREATE TABLE IF NOT EXISTS `states` (`country_id` TEXT NOT NULL, `name` TEXT NOT NULL, `zh` TEXT NOT NULL, `pinyin` TEXT NOT NULL, PRIMARY KEY(`country_id`, `name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Uses the fixed row id 42. On open, Room compares the stored value with IDENTITY_HASH and
        // refuses a database whose schema changed without a version change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `country`");
        db.execSQL("DROP TABLE IF EXISTS `region`");
        db.execSQL("DROP TABLE IF EXISTS `states`");
        // Read once into a local; each callback is told only after the tables are dropped.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Set before the invalidation tracker and the callbacks run, so they can already use the
        // open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before migrations so that triggers tied to FTS tables do not get in their way.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /** After a migration each table must look exactly like its entity. */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Column arguments are the name, the type, not null, the position in the primary key (0
        // when not part of it), the default value and the origin; locale below is position 1 of
        // the key.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(5);
        _columnsCountry.put("code", new TableInfo.Column("code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("zh", new TableInfo.Column("zh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("locale", new TableInfo.Column("locale", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCountry = new TableInfo("country", _columnsCountry, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCountry = TableInfo.read(db, "country");
        // TableInfo equality compares columns, foreign keys and indices. A failure carries both
        // layouts so the message shows what differs, and RoomOpenHelper turns it into an
        // IllegalStateException.
        if (!_infoCountry.equals(_existingCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "country(com.sahooz.library.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(4);
        _columnsRegion.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("zh", new TableInfo.Column("zh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("pinyin", new TableInfo.Column("pinyin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoRegion = new TableInfo("region", _columnsRegion, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingRegion = TableInfo.read(db, "region");
        if (!_infoRegion.equals(_existingRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "region(com.sahooz.library.database.entity.RegionBean).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        final HashMap<String, TableInfo.Column> _columnsStates = new HashMap<String, TableInfo.Column>(4);
        _columnsStates.put("country_id", new TableInfo.Column("country_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 because name comes second in PRIMARY KEY(country_id, name).
        _columnsStates.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStates.put("zh", new TableInfo.Column("zh", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStates.put("pinyin", new TableInfo.Column("pinyin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoStates = new TableInfo("states", _columnsStates, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingStates = TableInfo.read(db, "states");
        if (!_infoStates.equals(_existingStates)) {
          return new RoomOpenHelper.ValidationResult(false, "states(com.sahooz.library.database.entity.StatesBean).\n"
                  + " Expected:\n" + _infoStates + "\n"
                  + " Found:\n" + _existingStates);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // config.name is the database file name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of these table names are notified after writes that change them; there are no
    // shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "country", "region", "states");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries are allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `country`");
      _db.execSQL("DELETE FROM `region`");
      _db.execSQL("DELETE FROM `states`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint first writes the WAL back into the main file. VACUUM cannot run inside a
      // transaction, so it is skipped when the caller still holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /** No type converters are needed: every column is a plain long or string. */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CountryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(RegionDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(StatesDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migrations are declared; getAutoMigrations likewise returns none.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public CountryDao countryDao() {
    // The fast path reads without the lock; the second null check inside synchronized keeps two
    // racing threads from building two DAOs.
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized (this) {
        if (_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  @Override
  public RegionDao regionDao() {
    // Same once-only construction as countryDao.
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized (this) {
        if (_regionDao == null) {
          _regionDao = new RegionDao_Impl(this);
        }
        return _regionDao;
      }
    }
  }

  @Override
  public StatesDao statesDao() {
    // Same once-only construction as countryDao.
    if (_statesDao != null) {
      return _statesDao;
    } else {
      synchronized (this) {
        if (_statesDao == null) {
          _statesDao = new StatesDao_Impl(this);
        }
        return _statesDao;
      }
    }
  }
}
