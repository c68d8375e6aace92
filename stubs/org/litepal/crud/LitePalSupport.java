// Stand-in for the LitePal library: base of the models stored in SQLite, one table per class.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

/**
 * A subclass's fields of simple types (numbers, booleans, strings, dates, byte arrays, and lists of
 * such values, kept as JSON) are its table's columns; other fields are not stored. The row id is
 * kept in a transient field, so it is not part of the model's JSON or serialized form.
 */
public class LitePalSupport {

    transient long baseObjId;

    /** The row id of a saved or loaded model, 0 before. */
    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Inserts the model, or updates its row when it was saved or loaded before. False when the
     * database refuses the row (for example a repeated unique value).
     */
    public boolean save() {
        ModelTable table = ModelTable.of(getClass());
        if (baseObjId > 0 && table.update(this, "id = ?", new Object[]{baseObjId}) > 0) {
            return true;
        }
        long id = table.insert(this);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * conditions[0] is a WHERE clause with ? placeholders, the rest its values. Rows matching it
     * are updated with this model's non-null fields; with no match (or no conditions) it is saved.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return save();
        }
        ModelTable table = ModelTable.of(getClass());
        Object[] args = ModelTable.args(conditions);
        long[] ids = table.ids(conditions[0], args);
        if (ids.length == 0) {
            return save();
        }
        SQLiteDatabase database = ModelTable.database();
        database.beginTransaction();
        try {
            table.update(this, conditions[0], args);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        baseObjId = ids[0];
        return true;
    }

    /** saveOrUpdate on a worker thread; the returned executor takes a callback for the result. */
    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new SaveExecutor(() -> saveOrUpdate(conditions));
    }

    /** Deletes this model's row; returns the number of rows deleted (0 when it was never saved). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int count = ModelTable.of(getClass()).delete("id = ?", new Object[]{baseObjId});
        baseObjId = 0;
        return count;
    }
}
