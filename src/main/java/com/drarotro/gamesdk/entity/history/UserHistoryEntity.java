/*
 * Describes one saved login record. The static strings give the user_history table name and the
 * column and key names used for it, while an instance carries the values of one row. String fields
 * start empty, so the getters return "" rather than null unless the full constructor is given
 * nulls.
 */
package com.drarotro.gamesdk.entity.history;

/**
 * 用户历史登录信息
 * 
 */
public class UserHistoryEntity {

    /**
     * These names are static but not final, so any code can reassign them for every user of the
     * class.
     */
    public static String tableName = "user_history";

    // 用户id
    public static String userIdColumn = "user_id";

    // 用户名
    public static String userNameColumn = "user_name";

    // 手机号码
    public static String mobileColumn = "mobile";

    public static String mobileKey = "mobile";

    // 登录类型
    public static String categoryColumn = "category";

    public static String tempKey = "temp";

    // 用户名
    public static String userNameKey = "user_name";

    public static String ticketColumn = "ticket";

    public static String lastLoginTimeColumn = "last_login_time";

    // id
    private int entityId;

    // 用户id
    private String userId = "";

    // 用户名
    private String userName = "";

    // 手机号码
    private String mobile = "";

    // 注册类型
    private String category = "";

    private String ticket = "";

    public UserHistoryEntity() {
    }

    public UserHistoryEntity(String userId, String userName, String mobile, String category, String ticket) {
        this.userId = userId;
        this.userName = userName;
        this.mobile = mobile;
        this.category = category;
        this.ticket = ticket;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCategory() {
        return category;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Reads the clock on each call instead of returning a stored value, so two calls give
     * different times.
     */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // The output leaves out userName, and it prints entityId, which has no setter or
        // constructor parameter in this class.
        return "UserHistoryEntity{" + "id=" + entityId + ", user_id='" + userId + '\'' + ", mobile='" + mobile + '\'' + ", category='" + category + '\'' + ", ticket='"
                + ticket + '\'' + '}';
    }
}
