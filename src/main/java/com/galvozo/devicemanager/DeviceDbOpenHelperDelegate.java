/*
 * Gives Room the schema-version-1 definition of a database with one table, base_device, whose rows
 * pair a text address key with a text name and a blob. Table creation also writes Room's master
 * table and a fixed identity hash. Dropping removes only base_device and then runs each registered
 * destructive-migration callback. Create and open events go to callbacks fetched through static
 * helpers on ABDeviceDb_Impl, and onValidateSchema checks the live table against the expected
 * layout.
 */
package com.galvozo.devicemanager;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DeviceDbOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final ABDeviceDb_Impl db;

    public DeviceDbOpenHelperDelegate(ABDeviceDb_Impl db) {
        super(1);
        this.db = db;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `base_device` (`address` TEXT NOT NULL, `name` TEXT NOT NULL, `random` BLOB NOT NULL, PRIMARY KEY(`address`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_base_device_address` ON `base_device` (`address`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Because id is the primary key, INSERT OR REPLACE leaves exactly one master row, even on
        // a database that already has one.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aceb51004628f9518e316da307c8bc22')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `base_device`");
        // Notification happens only when the check helper is non-null. The loop bound is fixed
        // from the count helper's size before the first callback runs.
        if (ABDeviceDb_Impl.callbacksForDropCheck(this.db) != null) {
            int size = ABDeviceDb_Impl.callbacksForDropCount(this.db).size();
            for (int i = 0; i < size; i++) {
                ABDeviceDb_Impl.callbacksForDropNotify(this.db).get(i).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        if (ABDeviceDb_Impl.callbacksForCreateCheck(this.db) != null) {
            int size = ABDeviceDb_Impl.callbacksForCreateCount(this.db).size();
            for (int i = 0; i < size; i++) {
                ABDeviceDb_Impl.callbacksForCreateNotify(this.db).get(i).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Attach and init happen first, so open callbacks are invoked only after both helpers
        // return.
        ABDeviceDb_Impl.attachOpenedDatabase(this.db, supportSQLiteDatabase);
        ABDeviceDb_Impl.initOpenedDatabase(this.db, supportSQLiteDatabase);
        if (ABDeviceDb_Impl.callbacksForOpenCheck(this.db) != null) {
            int size = ABDeviceDb_Impl.callbacksForOpenCount(this.db).size();
            for (int i = 0; i < size; i++) {
                ABDeviceDb_Impl.callbacksForOpenNotify(this.db).get(i).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Room's helper clears FTS sync triggers ahead of any migration steps.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
        // Argument four is the primary-key position: 1 puts address in the key, and 0 keeps name
        // and random out of it. All three columns are NOT NULL.
        columns.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, 1));
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        columns.put("random", new TableInfo.Column("random", "BLOB", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(1);
        indices.add(new TableInfo.Index("index_base_device_address", false, Arrays.asList("address"), Arrays.asList("ASC")));
        TableInfo tableInfo = new TableInfo("base_device", columns, foreignKeys, indices);
        TableInfo existing = TableInfo.read(supportSQLiteDatabase, "base_device");
        // TableInfo equality covers the column map, so an extra, missing or retyped column fails
        // validation.
        if (tableInfo.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "base_device(com.galvozo.devicemanager.db.BaseDevice).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
    }
}
