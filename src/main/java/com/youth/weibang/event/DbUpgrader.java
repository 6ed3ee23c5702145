package com.youth.weibang.event;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.youth.weibang.def.AppListDef;

import timber.log.Timber;

public class DbUpgrader {
    private SQLiteDatabase database;
    /**
     * Version being upgraded from, read by getDefClassForTable to decide which tables are rebuilt.
     */
    private int oldVersion = 0;

    /**
     * The context and new version are used only in the log line; only the database and old version
     * are kept.
     */
    public DbUpgrader(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        this.database = db;
        this.oldVersion = oldVersion;
        Timber.i("newInstance >>> oldVersion = %s, newVersion = %s, db.getVersion = %s", oldVersion, newVersion, db.getVersion());
    }

    public static DbUpgrader create(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        return new DbUpgrader(context, db, oldVersion, newVersion);
    }

    /**
     * Returns null for any table that should be left alone; when oldVersion is 261 or higher,
     * every table gets null, so upgradeEachTable skips all of them.
     */
    private Class<?> getDefClassForTable(String tableName) {
        if (oldVersion <= 260) { // 需要升级的版本
            if (TextUtils.equals("app_list", tableName)) {
                return AppListDef.class;
            }
        }
        return null;
    }


    /**
     * Appends each name followed by ", " and then cuts at the last comma, e.g. {"id","name"} gives
     * "id, name, " and then "id, name". A null or empty array gives an empty string, which makes
     * upgradeTable return without changes.
     */
    private String joinColumns(String[] strArray){

        StringBuffer columnStr = new StringBuffer();

        if (strArray != null && strArray.length > 0) {
            for(int i=0;i<strArray.length;i++){
                columnStr.append(strArray[i]);
                columnStr.append(", ");
            }
        }
        String temp = columnStr.toString();
        if (!TextUtils.isEmpty(temp)) {
            temp = temp.substring(0, temp.lastIndexOf(","));
        }

        return temp;
    }

    /**
     * Each DROP runs on its own while the sqlite_master cursor is still open, outside any
     * transaction; sqlite_sequence is excluded by the query.
     */
    private void dropAllTables() {
        Timber.i("iterativeUpgrade >>> " );
        if (database == null)
            return;

        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
        if(cursor != null){
            while(cursor.moveToNext()){
                String columnName = cursor.getString(0);
                Timber.i("fullyUpgrade >>>>>> columnName = %s", columnName);
                if (!TextUtils.isEmpty(columnName)) {
                    database.execSQL("DROP TABLE " + columnName);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * columnStr must name columns that exist in both the old table and the table built from
     * defCls, or the INSERT fails. On an SQLException the transaction is not marked successful, so
     * endTransaction rolls back and the original table keeps its name and rows.
     */
    private void upgradeTable(SQLiteDatabase db, String tableName, String columnStr, Class<?> defCls) {
        Timber.i("upgradeTables >>> " );
        if (db == null || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(columnStr) || defCls == null) {
            return;
        }

        try{
            db.beginTransaction();		//开始事务
            // For example, "app_list" is moved aside as "app_list_temp".
            String tempTableName = tableName + "_temp";
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);

            // Runs after the rename so the new table can take the original name.
            DbHelper.createTable(db, defCls);

            // Only the old columns are copied; a column that exists only in the new definition
            // gets its default value in every copied row.
            db.execSQL("INSERT INTO " + tableName + " (" + columnStr + ")  SELECT " + columnStr + " FROM " + tempTableName);
            db.execSQL("DROP TABLE IF EXISTS " + tempTableName);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();	//提交事务
        }
    }

    //獲得表中所有column
    private String[] getColumnNames(SQLiteDatabase db, String tableName) {
        String[] columnNames = null;
        Cursor cursor = null;
        if (db == null || TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex("name");
                if (-1 == columnIndex) {
                    return null;
                }
                int index = 0;
                columnNames = new String[cursor.getCount()];
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    columnNames[index] = cursor.getString(columnIndex);
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return columnNames;
    }

    /**
     * Rebuilds, one at a time, only the tables for which getDefClassForTable returns a class; each
     * rebuild has its own transaction.
     */
    private void upgradeEachTable() {
        Timber.i("iterativeUpgradeByVersion >>> " );
        if (database == null) {
            return;
        }
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
        if(cursor != null){
            while(cursor.moveToNext()){
                // 表名
                String tableName = cursor.getString(0);
                Timber.i("iterativeUpgradeByVersion >>>>>> tableName = %s", tableName);
                // 根据表名获取表实体类
                Class<?> defCls = getDefClassForTable(tableName);
                if (defCls == null) {
                    continue;
                }

                // 转换成字符串列表
                String columnNameStr = joinColumns(getColumnNames(database, tableName));
                Timber.i("iterativeUpgradeByVersion >>>>>> %s", columnNameStr);


                upgradeTable(database, tableName, columnNameStr, defCls);
            }

        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Login code 215 drops every table without recreating any; any other code takes the per-table
     * rebuild path.
     */
    public void upgrade(int loginCode) {
        Timber.i("upgrade >>> loginCode = %s" , loginCode);
        // 登录码为215时删除所有表
        if (215 == loginCode) {
            dropAllTables();
        }
        // 默认逐表进行升级
        else {
            upgradeEachTable();
        }
    }
}
