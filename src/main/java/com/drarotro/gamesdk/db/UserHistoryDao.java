/*
 * Keeps a local SQLite history of logged-in accounts: rows in user_history hold id, name, mobile,
 * category, ticket and last login time, and game_list rows are tied to a user by user id. One
 * lazily created instance owns a DatabaseHelper and the writable database opened from it. Most
 * reads and writes go through the helper's query, insert and update wrappers, while bindMobile and
 * deleteUser also use the database directly for transactions. addUserNameColumn adds user_name to
 * a user_history table that lacks it, so it has to run before any insert, update or select that
 * names that column.
 */
package com.drarotro.gamesdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drarotro.gamesdk.UGameApplication;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.GameRecord;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.util.ArrayList;

public class UserHistoryDao {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance, not a partly written reference.
     */
    private static volatile UserHistoryDao instance;

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * Opens the database with the application context from UGameApplication. If opening throws,
     * only the stack trace is printed and the database field stays null.
     */
    private UserHistoryDao() {
        dbHelper = new DatabaseHelper(UGameApplication.getInstance());
        try {
            database = dbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static UserHistoryDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserHistoryDao.class) {
                if (instance == null) {
                    instance = new UserHistoryDao();
                }
            }
        }
        return instance;
    }

    public void addUserNameColumn() {
        // The column check makes repeated calls do nothing, since SQLite rejects adding a column
        // that already exists.
        if (!dbHelper.columnExists(database, "user_history", "user_name")) {
            database.execSQL("ALTER TABLE user_history ADD user_name VARCHAR(20) NULL;");
        }
    }

    /**
     * Maps all six user fields, with getCurrentTimeMillis as the last login time, for the full-row
     * insert in saveUser.
     */
    private ContentValues userToValues(UserHistoryEntity user) {
        ContentValues cv = new ContentValues();
        cv.put(UserHistoryEntity.userIdColumn, user.getUserId());
        cv.put(UserHistoryEntity.userNameColumn, user.getUserName());
        cv.put(UserHistoryEntity.mobileColumn, user.getMobile());
        cv.put(UserHistoryEntity.categoryColumn, user.getCategory());
        cv.put(UserHistoryEntity.ticketColumn, user.getTicket());
        cv.put(UserHistoryEntity.lastLoginTimeColumn, user.getCurrentTimeMillis());
        return cv;
    }

    public void saveUser(UserHistoryEntity user) {
        dbHelper.insert(UserHistoryEntity.tableName, userToValues(user));
    }

    /**
     * count(1) always yields exactly one row, so the result is the table size. It is 0 only when
     * the table is empty or the helper returns no cursor.
     */
    public int countUsers() {
        Cursor cursor = dbHelper.query("select count(1) from user_history ", null);
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Partial update matched by user id. Name, mobile and category are written only when
     * non-empty, so stored values survive blanks, while ticket and login time are always written.
     * Example: name "", mobile "", category "", ticket "t" changes only the ticket and the time.
     */
    public void updateUser(UserHistoryEntity user) {
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(user.getUserName())) {
            cv.put(UserHistoryEntity.userNameColumn, user.getUserName());
        }
        if (!TextUtils.isEmpty(user.getMobile())) {
            cv.put(UserHistoryEntity.mobileColumn, user.getMobile());
        }
        if (!TextUtils.isEmpty(user.getCategory())) {
        cv.put(UserHistoryEntity.categoryColumn, user.getCategory());
        }
        cv.put(UserHistoryEntity.ticketColumn, user.getTicket());
        cv.put(UserHistoryEntity.lastLoginTimeColumn, user.getCurrentTimeMillis());
        dbHelper.update(UserHistoryEntity.tableName, cv, UserHistoryEntity.userIdColumn + "= ?", new String[]{user.getUserId()});
    }

    /**
     * Picks the most recent login by last_login_time. Cursor indexes 0 to 4 follow the select list
     * order. Returns null when the table is empty.
     */
    public AccountInfo getLastUser() {
        Cursor cursor = dbHelper.query("select user_id,ticket,mobile,category,user_name from  user_history order by last_login_time desc limit 1;", null);
        AccountInfo info = null;
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            info = new AccountInfo();
            info.userId = cursor.getString(0);
            info.ticket = cursor.getString(1);
            info.mobile = cursor.getString(2);
            info.category = cursor.getString(3);
            info.userName = cursor.getString(4);
        }
        if (cursor != null) {
            cursor.close();
        }

        return info;
    }

    /**
     * Never returns null. On no match it returns an entity with user id "0" and an empty ticket,
     * so callers test the id. Only id and ticket are filled.
     */
    public UserHistoryEntity getUserByMobile(String mobile) {
        Cursor cursor = this.dbHelper.query("select user_id,ticket from user_history where  mobile= ? limit 1;", new String[]{mobile});
        UserHistoryEntity user = new UserHistoryEntity();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            user.setUserId(cursor.getString(0));
            user.setTicket(cursor.getString(1));
        } else {
            user.setUserId("0");
            user.setTicket("");
        }
        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    /**
     * Returns "" when no row matches. If several rows share the id, the first row's ticket is
     * used.
     */
    public String getTicket(String userId) {
        String ticket = "";
        Cursor cursor = dbHelper.query("select ticket from user_history where user_id= ? ;", new String[]{userId});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ticket = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ticket;
    }

    /**
     * Blanks the ticket but keeps the row. Returns true when at least one row changed.
     */
    public boolean clearTicket(String userId) {
        ContentValues cv = new ContentValues();
        cv.put("ticket", "");
        return dbHelper.update("user_history", cv, "user_id = ?", new String[]{userId}) > 0;
    }

    /**
     * The finally block closes the cursor on the early return true as well.
     */
    public boolean hasUser(String userId) {
        Cursor cursor = dbHelper.query("select count(1) from user_history where user_id= ? ", new String[]{userId});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getInt(0) > 0) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Maps the four game fields for the full-row insert in saveGame.
     */
    private ContentValues gameToValues(GameRecord game) {
        ContentValues cv = new ContentValues();
        cv.put(GameRecord.userIdColumn, game.getUserId());
        cv.put(GameRecord.gameIdColumn, game.getGameId());
        cv.put(GameRecord.gameNameColumn, game.getGameName());
        cv.put(GameRecord.lastLoginTimeColumn, game.getLastLoginTime());

        return cv;
    }

    public void saveGame(GameRecord game) {
        dbHelper.insert(GameRecord.tableName, gameToValues(game));
    }

    /**
     * Same skip-if-empty pattern as updateUser, with zero meaning "leave the time alone". The
     * where clause matches every game_list row of the user, so a user with several games has all
     * of them overwritten.
     */
    public void updateGame(String userId, String gameId, String gameName, long lastLoginTime) {
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(gameId)) {
            cv.put(GameRecord.gameIdColumn, gameId);
        }
        if (!TextUtils.isEmpty(gameName)) {
            cv.put(GameRecord.gameNameColumn, gameName);
        }
        if (lastLoginTime != 0L) {
            cv.put(GameRecord.lastLoginTimeColumn, lastLoginTime);
        }
        dbHelper.update(GameRecord.tableName, cv, GameRecord.userIdColumn + "= ?", new String[]{userId});
    }

    /**
     * Writes mobile and category together inside one immediate-mode transaction, so the category
     * is set to mobileKey only together with the new mobile.
     */
    public void bindMobile(String userId, String mobile) {
        database.beginTransactionNonExclusive();
        try {
            ContentValues values = new ContentValues();
            values.put(UserHistoryEntity.mobileColumn, mobile);
            values.put(UserHistoryEntity.categoryColumn, UserHistoryEntity.mobileKey);
            dbHelper.update(UserHistoryEntity.tableName, values, UserHistoryEntity.userIdColumn + "= ?", new String[]{userId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The left join gives a user with no games one entry whose game fields are null. A user with
     * several games appears once per game. Newest login comes first, and each entry is logged.
     */
    public ArrayList<AccountInfo> listUsers() {
        ArrayList<AccountInfo> list = new ArrayList<>();
        Cursor cursor = dbHelper.query(" select u.user_id,user_name,mobile,category,ticket,game_id,game_name  from user_history u left join game_list g   on u.user_id = g.user_id order by u.last_login_time desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                AccountInfo info = new AccountInfo();
                info.userId = cursor.getString(0);
                info.userName = cursor.getString(1);
                info.mobile = cursor.getString(2);
                info.category = cursor.getString(3);
                info.ticket = cursor.getString(4);
                info.gameId = cursor.getString(5);
                info.gameName = cursor.getString(6);
                ShowMessageUtils.showInLogCat(info.toString());
                list.add(info);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Both deletes share one transaction. If an exception is caught, or no user row was deleted,
     * endTransaction rolls back without the success mark, and the game rows are restored too.
     */
    public void deleteUser(String userId) {
        database.beginTransactionNonExclusive();
        try {
            int deletedUsers = database.delete(UserHistoryEntity.tableName, UserHistoryEntity.userIdColumn + "= ?", new String[]{userId});
            database.delete(GameRecord.tableName, GameRecord.userIdColumn + "= ?", new String[]{userId});
            // commit only when the user row itself was removed
            if (deletedUsers > 0) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            database.endTransaction();
        }
    }

    /**
     * Unlike updateUser, this writes the name even when it is null or empty. Returns true if any
     * row changed.
     */
    public boolean updateUserName(String userId, String userName) {
        ContentValues cv = new ContentValues();
        cv.put("user_name", userName);
        return dbHelper.update("user_history", cv, "user_id = ?", new String[]{userId}) > 0;
    }

}
