/*
 * Static wrappers around the afinal FinalDb ORM for the app's database. Most operations come in
 * pairs: an ...InDb form that takes an explicit FinalDb, and a short form that fetches
 * AppContext's current database and delegates to it. The wrappers check their inputs first, so a
 * missing database or null argument turns writes into no-ops and most reads into null.
 * findAllByIdQuery is the exception and returns an empty list. createDb opens the database at
 * schema version 261 and hands upgrades to DbUpgrader.
 */
package com.youth.weibang.event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.youth.weibang.AppContext;
import com.youth.weibang.def.NotificationMsgListDef;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.SqlBuilder;

import timber.log.Timber;

public class DbHelper {


    /**
     * Returns null for an empty name. 261 is the schema version compared with the stored one; on
     * an upgrade, onUpgrade passes both versions and loginCode to DbUpgrader.
     */
    public static FinalDb createDb(final Context context, String dbName, final int loginCode) {
        Timber.i("createDb dbName = %s, loginCode = %s", dbName, loginCode);
        if(TextUtils.isEmpty(dbName)) {
            return null;
        }
        return FinalDb.create(context, dbName, false, 261, new FinalDb.DbUpdateListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DbUpgrader.create(context, db, oldVersion, newVersion).upgrade(loginCode);
            }
        });
    }

    /**
     * Transactions on the current database run as beginTransaction, then commitTransaction to mark
     * success, then endTransaction.
     */
    public static void beginTransaction() {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        if(finalDb != null) {
            finalDb.beginTransaction();
        }
    }

    /**
     * Closes the transaction opened by beginTransaction; work is marked successful only if
     * commitTransaction was called before this.
     */
    public static void endTransaction() {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        if(finalDb != null) {
            finalDb.endTransaction();
        }
    }

    /**
     * Only calls setTransactionSuccessful, so endTransaction must still follow to close the
     * transaction.
     */
    public static void commitTransaction() {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        if(finalDb != null) {
            finalDb.setTransactionSuccessful();
        }
    }

    /**
     * Builds CREATE TABLE SQL from the class mapping and runs it on a raw SQLiteDatabase, such as
     * the one onUpgrade receives. Errors from execSQL propagate to the caller.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, Class<?> clazz) {
        String sql = SqlBuilder.getCreatTableSQL(clazz);
        Timber.i("createTable sql = %s", sql);
        sqLiteDatabase.execSQL(sql);
    }

    public static void checkTableExist(Class<?> clazz) {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        if(finalDb != null) {
            finalDb.checkTableExist(clazz);
        }
    }

    /**
     * Also false when there is no current database.
     */
    public static boolean isTableExist(Class<?> clazz) {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        boolean b = false;
        if(finalDb != null) {
            b = finalDb.isTableExist(clazz);
        }
        return b;
    }

    /**
     * 根据id删除
     * @param clazz
     * @param obj
     */
    public static void deleteById(Class<?> clazz, Object obj) {
        deleteByIdInDb(AppContext.getInstance().getDatabase(), clazz, obj);
    }

    /**
     * 根据条件语句删除
     * @param clazz
     * @param where
     */
    public static void deleteByWhere(Class<?> clazz, String where) {
        deleteByWhereInDb(AppContext.getInstance().getDatabase(), clazz, where);
    }

    /**
     * 保存obj
     * @param obj
     */
    public static void saveObject(Object obj) {
        saveInDb(AppContext.getInstance().getDatabase(), obj);
    }

    /**
     * 根据条件更新
     * @param object
     * @param where
     */
    public static void updateWhere(Object object, String where) {
        updateWhereInDb(AppContext.getInstance().getDatabase(), object, where);
    }

    public static void replaceById(Object object, String whereValue, Class<?> clazz) {
        replaceByIdInDb(AppContext.getInstance().getDatabase(), object, whereValue, clazz);
    }

    /**
     * Removes every row of the class's table.
     */
    public static void deleteAllOf(FinalDb finalDb, Class<?> clazz) {
        if(finalDb != null && clazz != null) {
            finalDb.deleteAll(clazz);
        }
    }

    public static void clearTable(Class<?> clazz) {
        deleteAllOf(AppContext.getInstance().getDatabase(), clazz);
    }

    public static void deleteByIdInDb(FinalDb finalDb, Class<?> clazz, Object obj) {
        if(finalDb != null && clazz != null && obj != null) {
            finalDb.deleteById(clazz, obj);
        }
    }

    public static void deleteByWhereInDb(FinalDb finalDb, Class<?> clazz, String where) {
        if(finalDb != null && clazz != null) {
            finalDb.deleteByWhere(clazz, where);
        }
    }

    /**
     * Save failures are printed and swallowed, so callers cannot tell whether the row was written.
     */
    public static void saveInDb(FinalDb finalDb, Object object) {
        if(finalDb != null && object != null) {
            try {
                finalDb.save(object);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void updateObject(Object object) {
        updateInDb(AppContext.getInstance().getDatabase(), object);
    }

    public static void updateWhereInDb(FinalDb finalDb, Object object, String where) {
        if(finalDb != null && object != null) {
            finalDb.update(object, where);
        }
    }

    public static void updateInDb(FinalDb finalDb, Object object) {
        if(finalDb != null && object != null) {
            finalDb.update(object);
        }
    }

    public static void replaceByWhere(Object object, String whereValue, Class<?> clazz) {
        replaceByWhereInDb(AppContext.getInstance().getDatabase(), object, whereValue, clazz);
    }

    /**
     * Replaces the rows matching whereValue by deleting them and then saving object. An empty
     * condition is rejected, so this never deletes without a condition. On any exception both
     * steps run once more, and a second failure propagates.
     */
    public static void replaceByWhereInDb(FinalDb finalDb, Object object, String whereValue, Class<?> clazz) {
        if(finalDb != null && object != null && clazz != null && !TextUtils.isEmpty(whereValue)) {
            try {
                finalDb.deleteByWhere(clazz, whereValue);
                finalDb.save(object);
            } catch(Exception e) {
                finalDb.deleteByWhere(clazz, whereValue);
                finalDb.save(object);
            }
        }
    }

    /**
     * Same delete-then-save replace, keyed by id; the id is passed to deleteById as a String.
     */
    public static void replaceByIdInDb(FinalDb finalDb, Object object, String id, Class<?> clazz) {
        if(finalDb != null && object != null && clazz != null && !TextUtils.isEmpty(id)) {
            try {
                finalDb.deleteById(clazz, id);
                finalDb.save(object);
            } catch(Exception e) {
                finalDb.deleteById(clazz, id);
                finalDb.save(object);
            }
        }
    }

    /**
     * Runs the given SQL through FinalDb's update(String, Class) overload; empty SQL is ignored.
     */
    public static void updateByKey(FinalDb finalDb, String sql, Class<?> clazz) {
        if(finalDb != null && !TextUtils.isEmpty(sql) && clazz != null) {
            finalDb.update(sql, clazz);
        }
    }

    public static void updateByKeyAuto(String sql, Class<?> clazz) {
        updateByKey(AppContext.getInstance().getDatabase(), sql, clazz);
    }


    /**
     * 查找所有，没有分页
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> findAll(Class<T> clazz) {
        return findAllOf(AppContext.getInstance().getDatabase(), clazz);
    }

    /**
     * 根据条件语句查询所有
     * @param clazz
     * @param whereAndValue
     * @param <T>
     * @return
     */
    public static <T> List<T> findAllWhere(Class<T> clazz, String whereAndValue) {
        return findAllWhereInDb(AppContext.getInstance().getDatabase(), clazz, whereAndValue);
    }

    public static <T> List<T> findAllOf(FinalDb finalDb, Class<T> clazz) {
        // Null when there is no database or class, so callers must handle null as well as an empty
        // list.
        return finalDb != null && clazz != null ? finalDb.findAll(clazz) : null;
    }

    /**
     * Unlike findAllWhereInDb, this passes any condition through, including null or empty, and
     * turns query exceptions into null.
     */
    public static <T> List<T> findByWhereInDb(FinalDb finalDb, Class<T> clazz, String whereAndValue) {
        if(finalDb != null && clazz != null) {
            try {
                return finalDb.findAllByWhere(clazz, whereAndValue);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static <T> List<T> findByWhere(Class<T> clazz, String whereAndValue) {
        return findByWhereInDb(AppContext.getInstance().getDatabase(), clazz, whereAndValue);
    }

    public static <T> List<T> findAllWhereInDb(FinalDb finalDb, Class<T> clazz, String whereAndValue) {
        // An empty condition yields null rather than all rows; findAllOf is the call for every
        // row.
        return finalDb != null && !TextUtils.isEmpty(whereAndValue) && clazz != null ? finalDb.findAll(clazz, whereAndValue) : null;
    }

    /**
     * 根据ID查找
     * @param whereValue
     * @param clazz
     * @return
     */
    public static <T> T findById(Object whereValue, Class<T> clazz) {
        return findByIdInDb(AppContext.getInstance().getDatabase(), whereValue, clazz);
    }

    public static <T> T findByIdInDb(FinalDb finalDb, Object whereValue, Class<T> clazz) {
        // Null when the row is missing or any input is null.
        return finalDb != null && clazz != null && whereValue != null ? finalDb.findById(whereValue, clazz) : null;
    }

    /**
     * 确保通知表存在
     */
    public static void ensureNotificationTable() {
        checkTableExist(NotificationMsgListDef.class);
    }

    public static <T> List<T> findAllBySql(FinalDb finalDb, Class<T> clazz, String sql) {
        return finalDb != null && !TextUtils.isEmpty(sql) && clazz != null ? finalDb.findAllBySql(clazz, sql) : null;
    }

    public static <T> List<T> findAllBySqlAuto(Class<T> clazz, String sql) {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        return finalDb != null && !TextUtils.isEmpty(sql) && clazz != null ? findAllBySql(finalDb, clazz, sql) : null;
    }


    /** Writes values to the rows of clazz that match where, its "?" bound to args as parameters. */
    public static void updateByValues(Class<?> clazz, android.content.ContentValues values, String where, String... args) {
        // Makes sure the table exists, then updates through the raw SQLiteDatabase under the table
        // name FinalDb maps the class to. Example: values {state=1}, where "id = ?" and args {"5"}
        // set state on row 5.
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        if (finalDb != null) {
            finalDb.checkTableExist(clazz);
            finalDb.getDb().update(SqlBuilder.getTableInfo(clazz).tableName, values, where, args);
        }
    }

    /**
     * The rows of clazz whose ids the query gives in its first column, the values bound to its
     * "?" as parameters; empty when there is no database or the query fails.
     */
    public static <T> List<T> findAllByIdQuery(Class<T> clazz, String sql, String... args) {
        List<T> list = new ArrayList<>();
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        if (finalDb == null) {
            return list;
        }
        try {
            finalDb.checkTableExist(clazz);
            // Each row's first column is read as an int id and loaded with its own findById. A
            // query returning ids 3 and 7, where 7 has no row, yields one object.
            Cursor cursor = finalDb.getDb().rawQuery(sql, args);
            try {
                while (cursor.moveToNext()) {
                    T def = finalDb.findById(cursor.getInt(0), clazz);
                    if (def != null) {
                        list.add(def);
                    }
                }
            } finally {
                // Closed in finally so a failing findById still releases the cursor. The exception
                // is then logged and the rows gathered so far are returned.
                cursor.close();
            }
        } catch (Exception e) {
            Timber.e(e, "findAllByIdQuery >>> sql = %s", sql);
        }
        return list;
    }

    public static DbModel findModelBySql(String sql, Class<?> clazz) {
        FinalDb finalDb = AppContext.getInstance().getDatabase();
        // Null when there is no database, the SQL is empty, or the class is null.
        return finalDb != null && !TextUtils.isEmpty(sql) && clazz != null ? finalDb.findDbModelBySQL(sql, clazz) : null;
    }
}
