package net.tsz.afinal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.db.annotation.sqlite.Transient;
import net.tsz.afinal.db.reflect.ClassUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for afinal's FinalDb (afinal is served by no registry): stores plain beans in SQLite
 * through android.database.sqlite.
 * <p>
 * Each bean class gets a table named by {@link ClassUtils#getTableName}, created on first use.
 * Every field of the class and its superclasses becomes a column when it holds a number, a
 * boolean, a String or a Date and is neither static nor {@link Transient}; lists, enums and other
 * objects are not stored. A field named "_id" or "id" is the primary key: an int/long key is
 * filled in by SQLite (autoincrement), a String key is stored as given. Values are always bound
 * as parameters; the where and order-by texts are used as the callers write them.
 */
public class FinalDb {

    /** Called instead of any schema change when the version passed to create goes up. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final String TAG = "Debug SQL";
    /** afinal's file name, used when the app has not set its own. */
    private static final String DEFAULT_DB_NAME = "afinal.db";
    private static final Set<Class<?>> COLUMN_TYPES = new HashSet<Class<?>>(Arrays.<Class<?>>asList(
            String.class, int.class, Integer.class, long.class, Long.class, short.class, Short.class,
            float.class, Float.class, double.class, Double.class, boolean.class, Boolean.class,
            Date.class));

    private static final Map<String, FinalDb> sDbMap = new HashMap<String, FinalDb>();
    private static final Map<Class<?>, List<Field>> sColumns = new ConcurrentHashMap<Class<?>, List<Field>>();

    private final SQLiteDatabase mDb;
    private final boolean mDebug;
    private final Set<String> mCheckedTables = Collections.synchronizedSet(new HashSet<String>());

    private FinalDb(Context context, String dbName, boolean isDebug, int dbVersion,
            final DbUpdateListener listener) {
        mDebug = isDebug;
        mDb = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made when a bean class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener this stub leaves old tables and rows in place, unlike afinal,
                // which drops every table on an upgrade without a listener.
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        }.getWritableDatabase();
    }

    /**
     * One FinalDb per database name for the whole process, as in afinal, so every caller shares
     * the same connection. An empty name means afinal's default file.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug,
            int dbVersion, DbUpdateListener dbUpdateListener) {
        String name = TextUtils.isEmpty(dbName) ? DEFAULT_DB_NAME : dbName;
        FinalDb db = sDbMap.get(name);
        if (db == null) {
            db = new FinalDb(context, name, isDebug, dbVersion, dbUpdateListener);
            sDbMap.put(name, db);
        }
        return db;
    }

    /** Inserts the bean; a numeric key is left to SQLite and not written back (see saveBindId). */
    public void save(Object entity) {
        insert(entity);
    }

    /** Inserts the bean and writes the key SQLite gave it into its int/long key field. */
    public boolean saveBindId(Object entity) {
        long rowId = insert(entity);
        if (rowId == -1) {
            return false;
        }
        Field key = keyField(entity.getClass());
        if (key != null && isAutoIncrement(key)) {
            Class<?> type = key.getType();
            if (type == int.class || type == Integer.class) {
                set(key, entity, (int) rowId);
            } else {
                set(key, entity, rowId);
            }
        }
        return true;
    }

    /** Writes every column of the bean, nulls included, into the row with the bean's key. */
    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field key = requireKey(clazz);
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(ClassUtils.getTableName(clazz))).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Field field : columns(clazz)) {
            if (field != key) {
                sql.append(args.isEmpty() ? "" : ", ").append(quote(field.getName())).append("=?");
                args.add(dbValue(field, entity));
            }
        }
        if (args.isEmpty()) {
            return;
        }
        sql.append(" WHERE ").append(quote(key.getName())).append("=?");
        args.add(dbValue(key, entity));
        exec(sql.toString(), args.toArray());
    }

    public void delete(Object entity) {
        deleteById(entity.getClass(), dbValue(requireKey(entity.getClass()), entity));
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTable(clazz);
        exec("DELETE FROM " + quote(ClassUtils.getTableName(clazz)) + " WHERE "
                + quote(requireKey(clazz).getName()) + "=?", new Object[]{id});
    }

    /** A null or empty where removes every row of the class. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTable(clazz);
        exec("DELETE FROM " + quote(ClassUtils.getTableName(clazz))
                + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere), new Object[0]);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    /** Never null; no match gives an empty list. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    /** orderBy is an SQL order clause without the keywords, e.g. "save_time desc". */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return query(clazz, strWhere, orderBy, null);
    }

    /** Sorts by the column orderBy in the direction sort ("asc" or "desc"). */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy, String sort) {
        return findAllByWhere(clazz, strWhere, TextUtils.isEmpty(orderBy) ? null : orderBy + " " + sort);
    }

    private <T> List<T> query(Class<T> clazz, String where, String orderBy, String[] args) {
        checkTable(clazz);
        String sql = "SELECT * FROM " + quote(ClassUtils.getTableName(clazz))
                + (TextUtils.isEmpty(where) ? "" : " WHERE " + where)
                + (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy);
        debug(sql);
        List<T> list = new ArrayList<T>();
        List<Field> fields = columns(clazz);
        Cursor cursor = mDb.rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T entity = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        set(field, entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private long insert(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        Field key = keyField(clazz);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field field : columns(clazz)) {
            Object value = dbValue(field, entity);
            // Null columns stay NULL anyway; a numeric key is always SQLite's to choose.
            if (value == null || (field == key && isAutoIncrement(field))) {
                continue;
            }
            names.append(args.isEmpty() ? "" : ", ").append(quote(field.getName()));
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(value);
        }
        String table = quote(ClassUtils.getTableName(clazz));
        String sql = args.isEmpty() ? "INSERT INTO " + table + " DEFAULT VALUES"
                : "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
        debug(sql);
        SQLiteStatement statement = mDb.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
            }
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    private void exec(String sql, Object[] args) {
        debug(sql);
        mDb.execSQL(sql, args);
    }

    /** Runs CREATE TABLE IF NOT EXISTS once per table for the life of this FinalDb. */
    private void checkTable(Class<?> clazz) {
        String table = ClassUtils.getTableName(clazz);
        if (mCheckedTables.contains(table)) {
            return;
        }
        Field key = keyField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        List<Field> fields = columns(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == key) {
                sql.append(isAutoIncrement(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        exec(sql.toString(), new Object[0]);
        mCheckedTables.add(table);
    }

    /** The stored fields of clazz, subclass fields first; a field hidden by a subclass is skipped. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = sColumns.get(clazz);
        if (fields == null) {
            fields = new ArrayList<Field>();
            Set<String> names = new HashSet<String>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class)
                            || !COLUMN_TYPES.contains(field.getType()) || !names.add(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            sColumns.put(clazz, fields);
        }
        return fields;
    }

    private static Field keyField(Class<?> clazz) {
        for (String name : new String[]{"_id", "id"}) {
            for (Field field : columns(clazz)) {
                if (field.getName().equals(name)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Field requireKey(Class<?> clazz) {
        Field key = keyField(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no id or _id field");
        }
        return key;
    }

    private static boolean isAutoIncrement(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        return type == float.class || type == Float.class || type == double.class || type == Double.class
                ? "REAL" : "INTEGER";
    }

    /** The value as it is bound: a Date as its milliseconds, booleans become 1/0 when bound. */
    private static Object dbValue(Field field, Object entity) {
        try {
            Object value = field.get(entity);
            return value instanceof Date ? ((Date) value).getTime() : value;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            // Columns added later as text may hold "true" rather than 1.
            String value = cursor.getString(index);
            return "1".equals(value) || "true".equalsIgnoreCase(value);
        }
        return new Date(cursor.getLong(index));
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private void debug(String sql) {
        if (mDebug) {
            Log.d(TAG, ">>>>>>  " + sql);
        }
    }
}
