/*
 * Singleton entry point the game calls. `initSDK` reads the game id and name, picks the channel,
 * points `ApiUrls` at the server, reports success, then sends a startup statistic and loads the
 * exit popup. `login` works only after a successful `initSDK`; it stores the listener for later
 * retrieval via `getLoginListener` and opens `AuthActivity`. `pay` opens `PayActivity` only once
 * package code has set a non-empty user id via `setUserID`. The user id and session token are
 * written only through package-private setters.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.activity.PayActivity;
import com.drarotro.gamesdk.entity.http.Statistic;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.ExitDialog;
import com.drarotro.gamesdk.view.FloatView;

import java.util.HashMap;

public class UGameSDK {
    private static UGameSDK instance;
    /**
     * Replaced on each successful-init `login` call and read back through `getLoginListener`.
     */
    private UGameListener<String> loginListener = null;
    /**
     * An empty string means no user is logged in; `pay` and `ApiUrls.fillParams` rely on this
     * default.
     */
    private String userID = "";
    private String sessionToken;

    private String gameID;
    private String gameName;
    private String channel;//渠道id

    private UGameOrientation orientation = UGameOrientation.AUTO;

    /**
     * Becomes true only when `initSDK` passes its id and name check; `login` refuses to run
     * otherwise.
     */
    private boolean initialized = false;

    /**
     * Each `createFloat` call replaces this with a new view for the given activity.
     */
    public FloatView floatView=null;

    /**
     * 单例模式，获取一个实例
     * @return UGameSDK
     */
    public final static UGameSDK getInstance() {
        if (null == instance) {
            synchronized (UGameSDK.class) {
                if (null == instance) {
                    instance = new UGameSDK();
                }
            }
        }
        return instance;
    }

    public String getSDKVersion() {
        return "2.2.2";
    }

    public UGameListener<String> getLoginListener() {
        return loginListener;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getUserID() {
        return userID;
    }

    void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGameID() {
        return gameID;
    }

    public String getGameName() {
        return gameName;
    }

    public String getChannel() {
        return channel;
    }

    public UGameOrientation getOrientation() {
        return orientation;
    }

    /**
     * 改变界面显示（横屏或竖）
     * @param orientation
     */
    public void setOrientation(UGameOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * 初始化SDK
     * @param context {@link android.content.Context}
     * @param channel {@link java.lang.String}
     */
    public void initSDK(Context context,String channel,UGameOrientation orientation,UGameListener<String> listener){
        gameID = SdkUtils.getGameId(context);//游戏id
        gameName = SdkUtils.getAppName(context);//游戏名称
        // A failure returns here, so URLs, channel and `initialized` keep their earlier values,
        // although `gameID` and `gameName` are already overwritten.
        if (TextUtils.isEmpty(gameID) || TextUtils.isEmpty(gameName)) {
            if (listener != null)
                listener.callback(UGameState.FAIL, "游戏ID 或 名称获取失败", "");
            return;
        }
        // A channel packed into the APK takes priority over the `channel` argument.
        String apkChannel=SdkUtils.getApkChannel(context);//优先从打包的渠道设置中获取
        if(!TextUtils.isEmpty(apkChannel)){
            this.channel=apkChannel;
        }else{
            this.channel = channel;
        }
        this.orientation = orientation;
        // baseUrl must be set before initUrls(), which copies it into every endpoint field. The
        // game's meta-data UGAME_BASE_URL, when present, chooses the server.
        ApiUrls.baseUrl = SdkUtils.getMetaData(context, "UGAME_BASE_URL", "https://sdk.example/");
        SdkUtils.sdkReady = false;
        ApiUrls.initUrls();

        SdkUtils.imageCacheDir=context.getFilesDir().getAbsolutePath();
        initialized = true;

        ShowMessageUtils.showInLogCat("channel--->"+this.channel);
        // Success is reported before the statistic and exit-popup requests are started.
        if (listener != null) {//初始化结果通知
            listener.callback(UGameState.SUCCESS, "初始化成功", "");
        }
        Statistic statistic=new Statistic();
        statistic.setGameid(gameID);
        statistic.setGameName(gameName);
        statistic.setDeviceId(SdkUtils.getDeviceId(context));
        statistic.setVersion(getSDKVersion());
        statistic.setPackage_name(SdkUtils.getPackageName(context));
        // The channel may carry a sub id after "#". For example, "100#7" gives uid 100 and suid 7,
        // and "100#" splits to one part, giving uid 100 only.
        if(this.channel.contains("#")){
            String[] parts=this.channel.split("#");
            if(parts.length>1){
                statistic.setUid(parts[0]);
                statistic.setSuid(parts[1]);
            }else{
                statistic.setUid(parts[0]);
            }
        }else{
            statistic.setUid(this.channel);
        }
        UserApi.reportStatistic(context, statistic);

        UserApi.loadExitPopup(context);
    }

    /**
     * 游戏登录
     * @param context 请使用Activity
     * @param fastLogin 快速登录标记
     * @param listener 登录监听
     */
    public void login(Context context, boolean fastLogin, final UGameListener<String> listener) {
        // Fails through the listener without touching `loginListener` or starting any activity.
        if (!initialized) {
            listener.callback(UGameState.FAIL, "SDK还未初始化", "");
            return;
        }
        loginListener = listener;
        Intent intent = new Intent(context, AuthActivity.class);
        // Passed to `AuthActivity` as the "FAST_LOGIN" extra.
        intent.putExtra("FAST_LOGIN", fastLogin);
        context.startActivity(intent);
    }

    /**
     * 支付
     * @param context 请使用Activity
     * @param data 支付订单
     */
    public void pay(Context context, HashMap<String, String> data) {
        // With no logged-in user, only a message is shown and no activity starts.
        if(TextUtils.isEmpty(getUserID())){
            ShowMessageUtils.show(context,"请先登录！");
        }else{
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra("PAY_PARA", data);
            context.startActivity(intent);
        }
    }

    /**
     * Each call builds a new view for the given activity and keeps it for `getFloatView`.
     */
    public FloatView createFloat(Activity activity) {
        floatView=new FloatView(activity);
        return floatView;
    }

    public FloatView getFloatView() {
        return floatView;
    }

    /**
     * 退出游戏，需要传一个{@link UGameListener}
     * @param context {@link Activity}
     * @param listener 退出游戏监听
     */
    public void exitGame(Context context, UGameListener<String> listener) {
        new ExitDialog(context, listener).show();
    }
}
