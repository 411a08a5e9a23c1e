/*
 * Carries the account data returned by a mobile login: user identity, points, login and session
 * tokens, group, login type and two flag strings. Field names use snake_case, the same spelling as
 * the keys in their comments, and each field has a plain getter and setter. Flags are kept as
 * strings, and isReg turns is_reg into a boolean.
 */
package com.drarotro.gamesdk.entity.http;

import android.text.TextUtils;

public class HttpDataMobile {
    /**
     * The user kind codes are strings, so they must be compared with equals rather than ==.
     */
    public static final String USER_TYPE_FORMAL = "1";
    public static final String USER_TYPE_THIRD = "2"; // 三方用户
    public static final String USER_TYPE_TEMP = "3"; // 临时用户

    // "user_id": 用户id,
    private String user_id;
    // "user_name": 用户名,
    private String user_name = "";
    // "mobile": 手机号码,
    private String mobile = "";
    // "point": 游戏积分,
    private String point = "0";
    // "login_token":登陆token,
    private String login_token;
    // "session_token":会话token,
    private String session_token;
    // "group": 用户分组,
    private String group;
    // "login_type":登陆类型
    private String login_type;
    // 每次登录，是否注册 0 未注册 1 已注册
    private String is_reg;
    // 移动号码是否设置过密码 0 未设置 1设置过
    private String is_set_password = "0";


    /**
     * Leaves user_id, both tokens, group, login_type and is_reg null, while user_name and mobile
     * start empty, and point and is_set_password start at "0".
     */
    public HttpDataMobile(){}

    /**
     * is_set_password is not a parameter, so it keeps its default "0" here; any argument passed as
     * null stays null, replacing the empty or "0" defaults.
     */
    public HttpDataMobile(String user_id, String user_name, String mobile, String point, String login_token, String session_token, String group,
                          String login_type,String is_reg) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.mobile = mobile;
        this.point = point;
        this.login_token = login_token;
        this.session_token = session_token;
        this.group = group;
        this.login_type = login_type;
        this.is_reg = is_reg;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getLogin_token() {
        return login_token;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }

    public boolean isReg() {
        // TextUtils.equals accepts null, so a missing is_reg gives false; only the exact string
        // "1" counts as registered, and "0" or " 1" do not.
        return TextUtils.equals(is_reg, "1");
    }

    public String getIs_set_password() {
        return is_set_password;
    }

    public void setIs_set_password(String is_set_password) {
        this.is_set_password = is_set_password;
    }

    @Override
    public String toString() {
        // Prints every field, including both tokens and the password flag.
        return "HttpDataMobile{" + "user_id='" + user_id + '\'' + ", user_name='" + user_name + '\'' + ", mobile='" + mobile + '\'' + ", point='" + point + '\''
                + ", login_token='" + login_token + '\'' + ", session_token='" + session_token + '\'' + ", group='" + group + '\'' + ", login_type='" + login_type
                + '\'' + ", is_reg='" + is_reg + '\'' + ", is_set_password='" + is_set_password + '\'' + '}';
    }
}
