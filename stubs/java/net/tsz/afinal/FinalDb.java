// Stand-in for afinal's FinalDb (afinal is not served by any registry): a small ORM over Android's
// SQLiteDatabase. Tables come from the classes' fields (see db.sqlite.SqlBuilder) and are created on
// first use; rows are read back into new instances by column name.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.SqlBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private static final String TAG = "FinalDb";
    private static final HashMap<String, FinalDb> DAOS = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<String>();

    /** Called when the version given to create() is newer than the stored database's. */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private FinalDb(Context context, String dbName, boolean debug, int version, final DbUpdateListener listener) {
        this.debug = debug;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                if (listener != null) {
                    listener.onUpgrade(database, oldVersion, newVersion);
                } else {
                    dropTables(database);
                }
            }
        };
        this.db = helper.getWritableDatabase();
    }

    private static void dropTables(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
        List<String> names = new ArrayList<String>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        for (String name : names) {
            database.execSQL("DROP TABLE IF EXISTS " + name);
        }
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener dbUpdateListener) {
        FinalDb dao = DAOS.get(dbName);
        if (dao == null) {
            dao = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
            DAOS.put(dbName, dao);
        }
        return dao;
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        return create(context, dbName, isDebug, 1, null);
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false);
    }

    public static FinalDb create(Context context) {
        return create(context, "afinal.db");
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    // ---- tables ----

    public boolean isTableExist(Class<?> clazz) {
        String tableName = SqlBuilder.getTableInfo(clazz).tableName;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name = ?", new String[]{tableName});
            return cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void checkTableExist(Class<?> clazz) {
        String tableName = SqlBuilder.getTableInfo(clazz).tableName;
        synchronized (checkedTables) {
            if (checkedTables.contains(tableName)) {
                return;
            }
        }
        // Not under the lock: a thread inside a transaction holds the connection and may be
        // waiting here, while execSQL waits for that connection.
        String sql = SqlBuilder.getCreatTableSQL(clazz);
        debugSql(sql);
        db.execSQL(sql);
        synchronized (checkedTables) {
            checkedTables.add(tableName);
        }
    }

    public void dropTable(Class<?> clazz) {
        checkedTables.remove(SqlBuilder.getTableInfo(clazz).tableName);
        db.execSQL("DROP TABLE IF EXISTS " + SqlBuilder.getTableInfo(clazz).tableName);
    }

    public void dropDb() {
        checkedTables.clear();
        dropTables(db);
    }

    // ---- transactions ----

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    // ---- writes ----

    private ContentValues valuesOf(SqlBuilder.TableInfo info, Object entity) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < info.fields.size(); i++) {
            Object v = SqlBuilder.columnValueOf(info.fields.get(i), entity);
            String column = info.columns.get(i);
            if (v == null) {
                values.putNull(column);
            } else if (v instanceof Integer) {
                values.put(column, (Integer) v);
            } else if (v instanceof Long) {
                values.put(column, (Long) v);
            } else if (v instanceof Double) {
                values.put(column, (Double) v);
            } else if (v instanceof Float) {
                values.put(column, (Float) v);
            } else if (v instanceof Short) {
                values.put(column, (Short) v);
            } else if (v instanceof Byte) {
                values.put(column, (Byte) v);
            } else {
                values.put(column, String.valueOf(v));
            }
        }
        return values;
    }

    private Object idOf(SqlBuilder.TableInfo info, Object entity) {
        if (info.idField == null) {
            return null;
        }
        try {
            return info.idField.get(entity);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** Inserts the entity. An int/long key is left to SQLite; a String key is stored as given. */
    public void save(Object entity) {
        checkTableExist(entity.getClass());
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(entity.getClass());
        ContentValues values = valuesOf(info, entity);
        if (info.idField != null && !info.autoIncrement) {
            Object id = idOf(info, entity);
            values.put(info.idColumn, id == null ? null : String.valueOf(id));
        }
        debugSql("INSERT INTO " + info.tableName + " " + values);
        db.insertOrThrow(info.tableName, null, values);
    }

    /** Inserts the entity and writes the new row id into its int/long key. */
    public boolean saveBindId(Object entity) {
        checkTableExist(entity.getClass());
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(entity.getClass());
        long rowId = db.insert(info.tableName, null, valuesOf(info, entity));
        if (rowId < 0) {
            return false;
        }
        if (info.idField != null && info.autoIncrement) {
            try {
                Class<?> t = info.idField.getType();
                if (t == int.class || t == Integer.class) {
                    info.idField.set(entity, (int) rowId);
                } else {
                    info.idField.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                Log.w(TAG, e);
            }
        }
        return true;
    }

    /** Updates the row with the entity's key. */
    public void update(Object entity) {
        checkTableExist(entity.getClass());
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(entity.getClass());
        Object id = idOf(info, entity);
        // A missing key makes this return quietly, whereas the library's FinalDb throws a
        // DbException when the entity's id value is null.
        if (info.idField == null || id == null) {
            return;
        }
        db.update(info.tableName, valuesOf(info, entity), info.idColumn + " = ?", new String[]{String.valueOf(id)});
    }

    /** Updates every row that matches the where clause (all rows when it is empty). */
    public void update(Object entity, String strWhere) {
        checkTableExist(entity.getClass());
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(entity.getClass());
        db.update(info.tableName, valuesOf(info, entity), TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    /** Runs an SQL statement (such as an UPDATE) against the class's table, making the table first. */
    public void update(String sql, Class<?> clazz) {
        checkTableExist(clazz);
        debugSql(sql);
        db.execSQL(sql);
    }

    public void exeSqlInfo(String sql) {
        debugSql(sql);
        db.execSQL(sql);
    }

    public void delete(Object entity) {
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(entity.getClass());
        Object id = idOf(info, entity);
        // A null id does nothing here, while the library throws a DbException for an entity whose
        // id value is null.
        if (id != null) {
            deleteById(entity.getClass(), id);
        }
    }

    public void deleteById(Class<?> clazz, Object id) {
        checkTableExist(clazz);
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(clazz);
        // This returns quietly on a null id, whereas the library's FinalDb throws a DbException
        // for it.
        if (info.idField == null || id == null) {
            return;
        }
        db.delete(info.tableName, info.idColumn + " = ?", new String[]{String.valueOf(id)});
    }

    public void deleteByWhere(Class<?> clazz, String strWhere) {
        checkTableExist(clazz);
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(clazz);
        String sql = "DELETE FROM " + info.tableName + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere);
        debugSql(sql);
        db.execSQL(sql);
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    // ---- reads ----

    private <T> T rowToEntity(Cursor cursor, Class<T> clazz) {
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(clazz);
        T entity;
        try {
            java.lang.reflect.Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            entity = c.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("FinalDb cannot make " + clazz.getName(), e);
        }
        List<Field> fields = new ArrayList<Field>(info.fields);
        if (info.idField != null) {
            fields.add(info.idField);
        }
        for (Field f : fields) {
            String column = f == info.idField ? info.idColumn : info.columns.get(info.fields.indexOf(f));
            int index = cursor.getColumnIndex(column);
            if (index < 0) {
                continue;
            }
            try {
                setField(f, entity, cursor, index);
            } catch (IllegalAccessException e) {
                Log.w(TAG, e);
            }
        }
        return entity;
    }

    private static void setField(Field f, Object entity, Cursor cursor, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        boolean isNull = cursor.isNull(i);
        if (isNull && !t.isPrimitive()) {
            f.set(entity, null);
            return;
        }
        if (t == String.class) {
            f.set(entity, cursor.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, cursor.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, cursor.getLong(i));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, cursor.getDouble(i));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, cursor.getFloat(i));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, cursor.getShort(i));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) cursor.getInt(i));
        } else if (t == boolean.class || t == Boolean.class) {
            String s = cursor.getString(i);
            f.set(entity, s != null && ("1".equals(s) || "true".equalsIgnoreCase(s)));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            f.set(entity, s != null && s.length() > 0 ? s.charAt(0) : '\0');
        } else if (t == java.util.Date.class) {
            f.set(entity, new java.util.Date(cursor.getLong(i)));
        } else if (t == java.sql.Date.class) {
            f.set(entity, new java.sql.Date(cursor.getLong(i)));
        }
    }

    public <T> List<T> findAllBySql(Class<T> clazz, String strSQL) {
        checkTableExist(clazz);
        debugSql(strSQL);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.rawQuery(strSQL, null);
        try {
            while (cursor.moveToNext()) {
                list.add(rowToEntity(cursor, clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllBySql(clazz, "SELECT * FROM " + SqlBuilder.getTableInfo(clazz).tableName);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllBySql(clazz, "SELECT * FROM " + SqlBuilder.getTableInfo(clazz).tableName
                + (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllBySql(clazz, "SELECT * FROM " + SqlBuilder.getTableInfo(clazz).tableName
                + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere));
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        return findAllBySql(clazz, "SELECT * FROM " + SqlBuilder.getTableInfo(clazz).tableName
                + (TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere)
                + (TextUtils.isEmpty(orderBy) ? "" : " ORDER BY " + orderBy));
    }

    public <T> T findById(Object id, Class<T> clazz) {
        checkTableExist(clazz);
        SqlBuilder.TableInfo info = SqlBuilder.getTableInfo(clazz);
        if (info.idField == null || id == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM " + info.tableName + " WHERE " + info.idColumn + " = ?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToNext() ? rowToEntity(cursor, clazz) : null;
        } finally {
            cursor.close();
        }
    }

    private static DbModel rowToModel(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object v;
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    v = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    v = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    v = null;
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    v = cursor.getBlob(i);
                    break;
                default:
                    v = cursor.getString(i);
            }
            model.set(cursor.getColumnName(i), v);
        }
        return model;
    }

    /** The first row of the query, or null when it gives none. */
    public DbModel findDbModelBySQL(String strSQL) {
        debugSql(strSQL);
        Cursor cursor = db.rawQuery(strSQL, null);
        try {
            return cursor.moveToNext() ? rowToModel(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** As findDbModelBySQL(String), making the class's table first. */
    public DbModel findDbModelBySQL(String strSQL, Class<?> clazz) {
        checkTableExist(clazz);
        return findDbModelBySQL(strSQL);
    }

    public List<DbModel> findDbModelListBySQL(String strSQL) {
        debugSql(strSQL);
        List<DbModel> list = new ArrayList<DbModel>();
        Cursor cursor = db.rawQuery(strSQL, null);
        try {
            while (cursor.moveToNext()) {
                list.add(rowToModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
