package com.drarotro.gamesdk.entity.history;

/**
 * 本地历史账号(user_history 与 game_list 的一行)
 */
public class AccountInfo {
    public String userId;
    public String userName;
    public String mobile;
    // 登录类型: temp, mobile, user_name
    public String category;
    // login_token
    public String ticket;
    public String gameId;
    public String gameName;

    @Override
    public String toString() {
        return "AccountInfo{" + "userId='" + userId + '\'' + ", userName='" + userName + '\'' + ", mobile='" + mobile + '\'' + ", category='" + category + '\''
                + ", gameId='" + gameId + '\'' + ", gameName='" + gameName + '\'' + '}';
    }
}
