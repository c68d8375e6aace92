// Stand-in for the LitePal library: entry points for storing and querying models in SQLite.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelTable;

import java.util.Collection;
import java.util.List;

/**
 * Conditions are given as in SQL: conditions[0] is a WHERE clause with ? placeholders and the
 * following strings are its values, which are bound, never pasted into the SQL.
 */
public final class LitePal {

    private LitePal() {
    }

    /** Remembers the context; the database is opened on first use. */
    public static void initialize(Context context) {
        ModelTable.initialize(context);
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return ModelTable.of(modelClass).query(null, null, "id", null);
    }

    /** The most recently inserted row, or null when the table is empty. */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> models = ModelTable.of(modelClass).query(null, null, "id DESC", "1");
        return models.isEmpty() ? null : models.get(0);
    }

    /** Deletes the rows matching the conditions, or every row when none are given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ModelTable table = ModelTable.of(modelClass);
        if (conditions == null || conditions.length == 0 || conditions[0] == null) {
            return table.delete(null, null);
        }
        return table.delete(conditions[0], ModelTable.args(conditions));
    }

    /** Saves every model in one transaction: all are stored, or none and false is returned. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        SQLiteDatabase database = ModelTable.database();
        database.beginTransaction();
        try {
            for (T model : models) {
                if (!model.save()) {
                    return false;
                }
            }
            database.setTransactionSuccessful();
            return true;
        } finally {
            database.endTransaction();
        }
    }
}
