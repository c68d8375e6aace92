/*
 * Builds and manages the Room database whose only tracked table is `block_record`.
 * createOpenHelper wraps BlockDbOpenHelperDelegate in a RoomOpenHelper and hands it, with the
 * configured context and file name, to the configured SQLite helper factory. clearAllTables
 * empties the table and then compacts the file. attachOpenedDatabase and initOpenedDatabase let
 * code outside the class set the open database and start its change tracking.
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
 * Room database holding the `block_record` table, schema version 1 as BlockDbOpenHelperDelegate describes it. The static
 * accessors give the delegate the callback list and the open steps that RoomDatabase keeps
 * protected.
 */
public final class ABBlockDb_Impl extends RoomDatabase {

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper runs the delegate's create, open and validation steps when the helper
        // opens the database file.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new BlockDbOpenHelperDelegate(this), "957358835a3d7330cca6470b33503d14");
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        // The factory from the configuration chooses the SQLite implementation. The file is opened
        // on the first request for a database, not here.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views are mapped, so observers can watch only `block_record`
        // itself.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "block_record");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete is kept only if setTransactionSuccessful runs. If execSQL throws,
            // endTransaction rolls the delete back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `block_record`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes the logged changes into the main file before it is
            // compacted.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction is skipped while a caller
            // still holds an outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * All nine callbacksFor accessors return the same live callback list, not a copy; they differ
     * only in name.
     */
    static List<? extends RoomDatabase.Callback> callbacksForCreateCheck(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForCreateCount(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForCreateNotify(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForDropCheck(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForDropCount(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForDropNotify(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForOpenCheck(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForOpenCount(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    static List<? extends RoomDatabase.Callback> callbacksForOpenNotify(final ABBlockDb_Impl db) {
        return db.mCallbacks;
    }

    /**
     * Makes the given connection the one this RoomDatabase works on.
     */
    static void attachOpenedDatabase(final ABBlockDb_Impl db, final SupportSQLiteDatabase database) {
        db.mDatabase = database;
    }

    /**
     * Starts change tracking on the opened connection, so observers of `block_record` get
     * notified.
     */
    static void initOpenedDatabase(final ABBlockDb_Impl db, final SupportSQLiteDatabase database) {
        db.internalInitInvalidationTracker(database);
    }
}
