package com.drarotro.gamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarotro.gamesdk.SdkUtils;

import java.io.File;

/**
 * 账号历史数据库, kept in the SDK folder so every game on the device shares it.
 */
public class DatabaseHelper extends SqlHelper {
    private static final int VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, SdkUtils.DB_DIR + "/ugame_history.db", null, VERSION);
        new File(SdkUtils.DB_DIR).mkdirs();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS user_history (user_id VARCHAR(20) PRIMARY KEY, user_name VARCHAR(20) NULL, mobile VARCHAR(20),"
                + " category VARCHAR(20), ticket VARCHAR(100), last_login_time INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS game_list (user_id VARCHAR(20), game_id VARCHAR(20), game_name VARCHAR(50), last_login_time INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
