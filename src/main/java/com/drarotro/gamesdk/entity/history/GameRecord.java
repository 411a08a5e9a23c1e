package com.drarotro.gamesdk.entity.history;

/**
 * 用户玩过的游戏
 */
public class GameRecord {

    public static String tableName = "game_list";

    // 用户id
    public static String userIdColumn = "user_id";

    // 游戏id
    public static String gameIdColumn = "game_id";

    // 游戏名称
    public static String gameNameColumn = "game_name";

    public static String lastLoginTimeColumn = "last_login_time";

    private String userId;

    private String gameId;

    private String gameName;

    private long lastLoginTime;

    public GameRecord(String userId, String gameId, String gameName) {
        this.userId = userId;
        this.gameId = gameId;
        this.gameName = gameName;
        this.lastLoginTime = System.currentTimeMillis();
    }

    public String getUserId() {
        return userId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }
}
