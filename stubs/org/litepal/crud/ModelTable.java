// Stand-in for the LitePal library: the reflection mapping between a model class and its SQLite table.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Table "ClassSimpleName" with an autoincrement "id" and one column per stored field, named like
 * the field; a field named like an SQL keyword gets the column "name_lpcolumn" (the callers query
 * "index_lpcolumn" for the field index). The table is created on first use and gains columns for
 * fields added since. Caller conditions and orders are SQL fragments with the values bound; the
 * identifiers in them that name a column are quoted, and a keyword field's own name stands for its
 * column there too (one caller orders by "index asc").
 */
public final class ModelTable {

    /**
     * The database file name is fixed in this stub, unlike LitePal, which takes the name from the
     * dbname set in its litepal.xml configuration.
     */
    private static final String DATABASE_NAME = "litepal.db";
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();
    private static final Set<String> KEYWORDS = new HashSet<>(java.util.Arrays.asList((
            "abort action add after all alter always analyze and as asc attach autoincrement before "
            + "begin between by cascade case cast check collate column commit conflict constraint "
            + "create cross current current_date current_time current_timestamp database default "
            + "deferrable deferred delete desc detach distinct do drop each else end escape except "
            + "exclude exclusive exists explain fail filter first following for foreign from full "
            + "generated glob group groups having if ignore immediate in index indexed initially inner "
            + "insert instead intersect into is isnull join key last left like limit match "
            + "materialized natural no not nothing notnull null nulls of offset on or order others "
            + "outer over partition plan pragma preceding primary query raise range recursive "
            + "references regexp reindex release rename replace restrict returning right rollback row "
            + "rows savepoint select set table temp temporary then ties to transaction trigger "
            + "unbounded union unique update using vacuum values view virtual when where window with "
            + "without").split(" ")));
    private static Context sContext;
    private static SQLiteDatabase sDatabase;

    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext();
        sContext = application != null ? application : context;
    }

    public static synchronized SQLiteDatabase database() {
        if (sDatabase == null) {
            if (sContext == null) {
                throw new IllegalStateException("LitePal.initialize(context) has not been called");
            }
            sDatabase = sContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }

    public static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            table.createOrUpgrade(database());
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The values after the WHERE clause in a conditions array. */
    public static Object[] args(String[] conditions) {
        Object[] args = new Object[Math.max(0, conditions.length - 1)];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private enum Kind { INTEGER, LONG, SHORT, BYTE, BOOLEAN, FLOAT, DOUBLE, CHAR, TEXT, DATE, BLOB, JSON }

    private static final class FieldColumn {
        final Field field;
        final String name;
        final Kind kind;

        FieldColumn(Field field, Kind kind) {
            this.field = field;
            String fieldName = field.getName();
            this.name = KEYWORDS.contains(fieldName.toLowerCase(Locale.ROOT)) ? fieldName + "_lpcolumn" : fieldName;
            this.kind = kind;
        }

        String sqlType() {
            switch (kind) {
                case FLOAT:
                case DOUBLE:
                    return "real";
                case TEXT:
                case CHAR:
                case JSON:
                    return "text";
                case BLOB:
                    return "blob";
                default:
                    return "integer";
            }
        }
    }

    private final Class<?> mModelClass;
    private final String mName;
    private final List<FieldColumn> mColumns = new ArrayList<>();
    /** Lower-case column names, and keyword field names, to the column name. */
    private final Map<String, String> mColumnNames = new HashMap<>();

    private ModelTable(Class<?> modelClass) {
        mModelClass = modelClass;
        mName = modelClass.getSimpleName();
        mColumnNames.put("id", "id");
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Kind kind = kindOf(field);
                String key = field.getName().toLowerCase(Locale.ROOT);
                if (kind == null || mColumnNames.containsKey(key)) {
                    continue;
                }
                field.setAccessible(true);
                FieldColumn column = new FieldColumn(field, kind);
                mColumns.add(column);
                mColumnNames.put(key, column.name);
                mColumnNames.put(column.name.toLowerCase(Locale.ROOT), column.name);
            }
        }
    }

    private static Kind kindOf(Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) return Kind.INTEGER;
        if (type == long.class || type == Long.class) return Kind.LONG;
        if (type == short.class || type == Short.class) return Kind.SHORT;
        if (type == byte.class || type == Byte.class) return Kind.BYTE;
        if (type == boolean.class || type == Boolean.class) return Kind.BOOLEAN;
        if (type == float.class || type == Float.class) return Kind.FLOAT;
        if (type == double.class || type == Double.class) return Kind.DOUBLE;
        if (type == char.class || type == Character.class) return Kind.CHAR;
        if (type == String.class) return Kind.TEXT;
        if (type == Date.class) return Kind.DATE;
        if (type == byte[].class) return Kind.BLOB;
        if (Collection.class.isAssignableFrom(type) && field.getGenericType() instanceof ParameterizedType) {
            Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (element == String.class || element == Boolean.class || element == Character.class
                    || (element instanceof Class && Number.class.isAssignableFrom((Class<?>) element))) {
                // Lists of simple values go into one JSON text column of the model's own table in
                // this stub, unlike LitePal, which keeps a generic collection field in a separate
                // table of its own.
                return Kind.JSON;
            }
        }
        // Other models, untyped values and anything else are not stored.
        return null;
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /**
     * The table is created if absent and gains columns for new fields on its first use in each
     * process, with no version number; columns are never dropped or changed. LitePal itself
     * upgrades tables only when the version in litepal.xml is raised.
     */
    private void createOrUpgrade(SQLiteDatabase database) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mName))
                .append(" (id integer primary key autoincrement");
        for (FieldColumn column : mColumns) {
            sql.append(", ").append(columnDefinition(column, true));
        }
        database.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + quote(mName) + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        }
        for (FieldColumn column : mColumns) {
            if (!existing.contains(column.name.toLowerCase(Locale.ROOT))) {
                // SQLite cannot add a UNIQUE column to an existing table.
                database.execSQL("ALTER TABLE " + quote(mName) + " ADD COLUMN " + columnDefinition(column, false));
            }
        }
    }

    private static String columnDefinition(FieldColumn column, boolean withUnique) {
        StringBuilder definition = new StringBuilder(quote(column.name)).append(' ').append(column.sqlType());
        Column annotation = column.field.getAnnotation(Column.class);
        if (annotation != null) {
            if (withUnique && annotation.unique()) {
                definition.append(" UNIQUE");
            }
            if (!annotation.defaultValue().isEmpty()) {
                // A DEFAULT in a table definition cannot be a bound value: it is written as a
                // quoted SQL string literal.
                definition.append(" DEFAULT '").append(annotation.defaultValue().replace("'", "''")).append('\'');
            }
        }
        return definition.toString();
    }

    /** Quotes the identifiers in a caller's SQL fragment that name a column (or keyword field). */
    String quoteColumns(String sql) {
        StringBuilder out = new StringBuilder(sql.length() + 8);
        int i = 0;
        while (i < sql.length()) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"' || c == '`' || c == '[') {
                char end = c == '[' ? ']' : c;
                int close = sql.indexOf(end, i + 1);
                close = close < 0 ? sql.length() - 1 : close;
                out.append(sql, i, close + 1);
                i = close + 1;
            } else if (Character.isLetter(c) || c == '_') {
                int start = i;
                while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_')) {
                    i++;
                }
                String word = sql.substring(start, i);
                String column = mColumnNames.get(word.toLowerCase(Locale.ROOT));
                out.append(column != null ? quote(column) : word);
            } else if (Character.isDigit(c)) {
                int start = i;
                while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    i++;
                }
                out.append(sql, start, i);
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        for (FieldColumn column : mColumns) {
            Object value;
            try {
                value = column.field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            switch (column.kind) {
                case INTEGER:
                case SHORT:
                case BYTE:
                    values.put(column.name, ((Number) value).intValue());
                    break;
                case LONG:
                    values.put(column.name, (Long) value);
                    break;
                case BOOLEAN:
                    values.put(column.name, (Boolean) value ? 1 : 0);
                    break;
                case FLOAT:
                case DOUBLE:
                    values.put(column.name, ((Number) value).doubleValue());
                    break;
                case DATE:
                    values.put(column.name, ((Date) value).getTime());
                    break;
                case BLOB:
                    values.put(column.name, (byte[]) value);
                    break;
                case JSON:
                    values.put(column.name, GSON.toJson(value));
                    break;
                default:
                    values.put(column.name, value.toString());
            }
        }
        return values;
    }

    long insert(Object model) {
        return database().insert(quote(mName), null, values(model));
    }

    /** Sets the model's non-null fields on the rows matching where; returns the row count. */
    int update(Object model, String where, Object[] args) {
        // Every non-null field is written to the matching rows, so a primitive field holding 0 or
        // false overwrites the stored value. LitePal itself leaves fields that hold their type's
        // default value out of an update unless setToDefault names them.
        ContentValues values = values(model);
        if (values.size() == 0) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(mName)).append(" SET ");
        Object[] bind = new Object[values.size() + args.length];
        int i = 0;
        for (String key : values.keySet()) {
            sql.append(i == 0 ? "" : ", ").append(quote(key)).append(" = ?");
            bind[i++] = values.get(key);
        }
        System.arraycopy(args, 0, bind, i, args.length);
        sql.append(" WHERE ").append(quoteColumns(where));
        return executeUpdateDelete(sql.toString(), bind);
    }

    /** Deletes the rows matching where (all rows when where is null); returns the row count. */
    public int delete(String where, Object[] args) {
        String sql = "DELETE FROM " + quote(mName) + (where == null ? "" : " WHERE " + quoteColumns(where));
        return executeUpdateDelete(sql, where == null ? new Object[0] : args);
    }

    private static int executeUpdateDelete(String sql, Object[] args) {
        try (SQLiteStatement statement = database().compileStatement(sql)) {
            bind(statement, args);
            return statement.executeUpdateDelete();
        }
    }

    private static void bind(SQLiteStatement statement, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Long || arg instanceof Integer) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else if (arg instanceof Double) {
                statement.bindDouble(i + 1, (Double) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(i + 1, (byte[]) arg);
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
    }

    private Cursor select(String columns, String where, Object[] args, String order, String limit) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(quote(mName));
        if (where != null) {
            sql.append(" WHERE ").append(quoteColumns(where));
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(quoteColumns(order));
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        // The factory binds the values itself, so a null value is bound as NULL.
        Object[] bindArgs = where == null ? new Object[0] : args;
        return database().rawQueryWithFactory((db, driver, editTable, query) -> {
            for (int i = 0; i < bindArgs.length; i++) {
                if (bindArgs[i] == null) {
                    query.bindNull(i + 1);
                } else {
                    query.bindString(i + 1, bindArgs[i].toString());
                }
            }
            return new android.database.sqlite.SQLiteCursor(driver, editTable, query);
        }, sql.toString(), null, null);
    }

    long[] ids(String where, Object[] args) {
        try (Cursor cursor = select("id", where, args, "id", null)) {
            long[] ids = new long[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                ids[i] = cursor.getLong(0);
            }
            return ids;
        }
    }

    /** Loads the matching rows as models, in the given order (row order when null). */
    public <T> List<T> query(String where, Object[] args, String order, String limit) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = select("*", where, args, order, limit)) {
            while (cursor.moveToNext()) {
                models.add(load(cursor));
            }
        }
        return models;
    }

    @SuppressWarnings("unchecked")
    private <T> T load(Cursor cursor) {
        // Gson builds the instance the way it does for JSON, so model classes need no no-argument
        // constructor; every stored field is then set from the row.
        T model = (T) GSON.fromJson("{}", mModelClass);
        ((LitePalSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (FieldColumn column : mColumns) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Object value;
            switch (column.kind) {
                case INTEGER: value = cursor.getInt(index); break;
                case LONG: value = cursor.getLong(index); break;
                case SHORT: value = cursor.getShort(index); break;
                case BYTE: value = (byte) cursor.getInt(index); break;
                case BOOLEAN: value = cursor.getInt(index) != 0; break;
                case FLOAT: value = cursor.getFloat(index); break;
                case DOUBLE: value = cursor.getDouble(index); break;
                case CHAR: {
                    String text = cursor.getString(index);
                    if (text.isEmpty()) {
                        continue;
                    }
                    value = text.charAt(0);
                    break;
                }
                case DATE: value = new Date(cursor.getLong(index)); break;
                case BLOB: value = cursor.getBlob(index); break;
                case JSON: value = GSON.fromJson(cursor.getString(index), column.field.getGenericType()); break;
                default: value = cursor.getString(index);
            }
            try {
                column.field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }
}
