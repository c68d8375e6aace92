/*
 * Builds and manages the Room database whose only tracked table is `base_device`. createOpenHelper
 * wraps DeviceDbOpenHelperDelegate in a RoomOpenHelper and passes it, with the configured context
 * and file name, to the configured SQLite helper factory. clearAllTables deletes every row and
 * then compacts the file. attachOpenedDatabase and initOpenedDatabase let outside code set the
 * open connection and start its change tracking.
 */
package com.galvozo.devicemanager;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Room database holding the `base_device` table, schema version 1 as DeviceDbOpenHelperDelegate describes it. The static
 * accessors give the delegate the callback list and the open steps that RoomDatabase keeps
 * protected.
 */
public final class ABDeviceDb_Impl extends RoomDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper calls the delegate's create, open and validation steps when the helper
        // opens the file.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new DeviceDbOpenHelperDelegate(this), "aceb51004628f9518e316da307c8bc22");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        // The configured factory picks the SQLite implementation. Nothing is opened until a
        // database is first requested.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Without shadow tables or views, `base_device` is the only table observers can register
        // for.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "base_device");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // If execSQL throws, the transaction is never marked successful, and endTransaction
            // rolls the delete back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `base_device`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint moves WAL contents into the main file so that VACUUM can compact
            // it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it runs only when no outer transaction is open
            // on this connection.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * All nine callbacksFor accessors hand out the same live callback list; only their names
     * differ.
     */
    static List<? extends RoomDatabase.Callback> callbacksForCreateCheck(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForCreateCount(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForCreateNotify(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForDropCheck(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForDropCount(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForDropNotify(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForOpenCheck(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForOpenCount(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForOpenNotify(final ABDeviceDb_Impl db) {
        return db.mCallbacks;
    }

    /**
     * Sets the connection this RoomDatabase uses for its queries.
     */
    static void attachOpenedDatabase(final ABDeviceDb_Impl db, final SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }

    /**
     * Begins invalidation tracking on the given connection for `base_device`.
     */
    static void initOpenedDatabase(final ABDeviceDb_Impl db, final SupportSQLiteDatabase database) {
        db.internalInitInvalidationTracker(database);
    }
}
