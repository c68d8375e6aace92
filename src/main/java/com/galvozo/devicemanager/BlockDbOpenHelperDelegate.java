/*
 * Supplies Room with the version-1 schema of a database holding one table, block_record, keyed by
 * a text address with an integer block time. Creating writes that table, an index on address and
 * Room's master table with a fixed identity hash. Dropping removes block_record and then notifies
 * destructive-migration callbacks. onCreate and onOpen hand the database to callbacks reached
 * through static helpers on ABBlockDb_Impl, and onOpen first attaches and initialises it.
 * onValidateSchema rebuilds the expected table description and compares it with what the database
 * holds.
 */
package com.galvozo.devicemanager;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class BlockDbOpenHelperDelegate extends RoomOpenHelper.Delegate {
    public final ABBlockDb_Impl db;

    public BlockDbOpenHelperDelegate(ABBlockDb_Impl db) {
        super(1);
        this.db = db;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `block_record` (`address` TEXT NOT NULL, `block_time` INTEGER NOT NULL, PRIMARY KEY(`address`))");
        supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_block_record_address` ON `block_record` (`address`)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row with id 42, so running creation again
        // overwrites the stored hash instead of failing on the primary key.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '957358835a3d7330cca6470b33503d14')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `block_record`");
        // Callbacks are notified only when the check helper returns non-null. The loop bound is
        // taken once from the count helper's list, and each element of the notify helper's list is
        // then called by index.
        if (ABBlockDb_Impl.callbacksForDropCheck(this.db) != null) {
            int size = ABBlockDb_Impl.callbacksForDropCount(this.db).size();
            for (int i = 0; i < size; i++) {
                ABBlockDb_Impl.callbacksForDropNotify(this.db).get(i).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        if (ABBlockDb_Impl.callbacksForCreateCheck(this.db) != null) {
            int size = ABBlockDb_Impl.callbacksForCreateCount(this.db).size();
            for (int i = 0; i < size; i++) {
                ABBlockDb_Impl.callbacksForCreateNotify(this.db).get(i).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Both helper calls finish before the first open callback runs, so callbacks see the
        // database after that setup.
        ABBlockDb_Impl.attachOpenedDatabase(this.db, supportSQLiteDatabase);
        ABBlockDb_Impl.initOpenedDatabase(this.db, supportSQLiteDatabase);
        if (ABBlockDb_Impl.callbacksForOpenCheck(this.db) != null) {
            int size = ABBlockDb_Impl.callbacksForOpenCount(this.db).size();
            for (int i = 0; i < size; i++) {
                ABBlockDb_Impl.callbacksForOpenNotify(this.db).get(i).onOpen(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
        // Column arguments are name, type, not-null, primary-key position, default value and
        // created-from. address is position 1 of the key, and block_time's 0 leaves it outside the
        // key.
        columns.put("address", new TableInfo.Column("address", "TEXT", true, 1, null, 1));
        columns.put("block_time", new TableInfo.Column("block_time", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(1);
        indices.add(new TableInfo.Index("index_block_record_address", false, Arrays.asList("address"), Arrays.asList("ASC")));
        TableInfo tableInfo = new TableInfo("block_record", columns, foreignKeys, indices);
        TableInfo existing = TableInfo.read(supportSQLiteDatabase, "block_record");
        // Validation passes only when the expected description equals the one read from the
        // database; otherwise both are put in the failure message.
        if (tableInfo.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        return new RoomOpenHelper.ValidationResult(false, "block_record(com.galvozo.devicemanager.db.BlockRecord).\n Expected:\n" + tableInfo + "\n Found:\n" + existing);
    }
}
