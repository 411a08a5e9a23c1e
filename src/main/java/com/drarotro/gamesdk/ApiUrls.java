/*
 * Builds the SDK's server endpoint URLs as static strings and expands placeholders in URLs with
 * per-request values. `baseUrl` must be assigned before `initUrls()` runs, because `initUrls()`
 * concatenates it into every endpoint field. The endpoint fields stay null until then.
 * `fillParams` swaps each known `{NAME}` token for a `name=value` pair taken from the logged-in
 * user's stored ticket, the game id, the SDK version and the device id.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.text.TextUtils;

import com.drarotro.gamesdk.db.UserHistoryDao;

import java.util.HashMap;
import java.util.Map;

public class ApiUrls {
    /**
     * Every endpoint path is appended straight after this value with no separator, so it needs a
     * trailing slash; a null value would yield strings such as "nulluser/signUpByMobile".
     */
    public static String baseUrl;
    // 请求地址URL
    public static String signUpByMobileUrl;
    public static String sendSmsUrl;
    public static String loginByPasswordUrl;
    public static String setPasswordUrl;
    public static String quickLoginUrl;
    public static String loginByTokenUrl;
    public static String mobileBindUrl;
    public static String payCenterUrl;
    public static String orderFinishUrl;
    public static String orderCancelUrl;
    public static String resetPasswordUrl;
    public static String indexIconListUrl;
    public static String userCenterIconListUrl;
    public static String setUserNameUrl;
    public static String modifyPasswordUrl;
    public static String newMessageUrl;
    public static String scrollMessageUrl;
    public static String adviceUrl;
    public static String getUserInfoByTokenUrl;
    public static String aboutUsUrl;
    public static String appStartupUrl;
    public static String contactUrl;
    public static String appExitUrl;

    /**
     * The fields hold finished strings, not references to `baseUrl`, so changing `baseUrl` later
     * has no effect until this runs again.
     */
    public static void initUrls() {
        signUpByMobileUrl = baseUrl + "user/signUpByMobile";
        sendSmsUrl = baseUrl + "sms/send";
        loginByPasswordUrl = baseUrl + "user/loginByPassword";
        setPasswordUrl = baseUrl + "user/setPassword";
        quickLoginUrl = baseUrl + "user/quickLogin";
        loginByTokenUrl = baseUrl + "user/loginByToken";
        mobileBindUrl = baseUrl + "user/mobileBind";
        payCenterUrl = baseUrl + "order/payCenter";
        orderFinishUrl = baseUrl + "order/finish";
        orderCancelUrl = baseUrl + "order/cancel";
        resetPasswordUrl = baseUrl + "user/resetPassword";
        indexIconListUrl = baseUrl + "index/indexIconList";
        userCenterIconListUrl = baseUrl + "index/userCenterIconList";
        setUserNameUrl = baseUrl + "user/setUserName";
        modifyPasswordUrl = baseUrl + "user/modifyPassword";
        newMessageUrl = baseUrl + "index/newMessage";
        scrollMessageUrl = baseUrl + "message/scrollMessage";
        adviceUrl = baseUrl + "advice";
        getUserInfoByTokenUrl = baseUrl + "user/getUserInfoByToken";
        aboutUsUrl = baseUrl + "aboutUs/index";
        appStartupUrl = baseUrl + "log/appStartup";
        contactUrl = baseUrl + "contact/index";
        appExitUrl = baseUrl + "log/appExit";
    }

    /**
     * Returns "" for a null or empty url. Otherwise every occurrence of each token is replaced.
     * For example, "page?{GAME_ID}&{VERSION}" with game id 42 becomes
     * "page?game_id=42&version=2.2.2". Text without tokens comes back unchanged. All four values
     * are still looked up on every call, including the ticket from the database.
     */
    public static String fillParams(Context context, String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        result = url;
        Map<String, String> paramMap = new HashMap<>();
        String userId = UGameSDK.getInstance().getUserID();
        // The ticket is read for whatever user id the SDK currently holds, which is "" before any
        // login.
        paramMap.put("{LOGIN_TOKEN}", "login_token=" + UserHistoryDao.getInstance(context).getTicket(userId));
        paramMap.put("{GAME_ID}", "game_id=" + SdkUtils.getGameId(context));
        paramMap.put("{VERSION}", "version=" + UGameSDK.getInstance().getSDKVersion());
        paramMap.put("{DEVICE_NUMBER}", "device_number=" + SdkUtils.getDeviceId(context));

        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            if (result.contains(key)) {
                result = result.replace(key, entry.getValue());
            }
        }

        return result;
    }
}
