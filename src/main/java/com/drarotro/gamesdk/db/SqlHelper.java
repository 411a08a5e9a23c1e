/*
 * Abstract SQLiteOpenHelper base that adds thin wrappers for insert, raw query and update, plus a
 * check for whether a table has a given column. Subclasses still supply onCreate and onUpgrade,
 * and the database name and version go straight to the superclass.
 */
package com.drarotro.gamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SqlHelper extends SQLiteOpenHelper {
    Context context;

    public SqlHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
        this.context = context;
    }

    //插入一行数据
    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 if the insert fails; with a null nullColumnHack an empty
        // ContentValues cannot be inserted.
        return getWritableDatabase().insert(table, null, values);
    }

    //原生查询SQL
    public Cursor query(String sql, String[] selectionArgs) {
        // The returned Cursor stays open and belongs to the caller, who must close it.
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    //修改数据
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; a null whereClause updates every row.
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    //判断数据表中是否含有指定列
    public boolean columnExists(SQLiteDatabase database, String tableName, String column) {
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Case-insensitive, so "UserId" matches a column declared as userid.
                    if (column.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                        return true;
                    }
                }
            } finally {
                // Also runs on the early return, so the cursor is closed whether or not the column
                // is found.
                cursor.close();
            }
        }
        return false;
    }
}
