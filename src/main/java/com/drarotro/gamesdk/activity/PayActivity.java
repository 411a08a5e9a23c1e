/*
 * Hosts the payment web page. onCreate picks the sub layout when the activity's theme is
 * uuuo_activity_dialog, or the full-screen layout otherwise, and hands it to a LoadStateView. When
 * loading succeeds, that view calls onReloadSuccess, which reads the PAY_PARA map from the intent,
 * adds the user id, login ticket, game id and channel parameters, and loads the page. loadPayPage
 * enables JavaScript, exposes a JavaScriptObject as AndroidObject and POSTs the parameters as a
 * UTF-8 query string to payCenterUrl. Back either calls the page's history function or closes, and
 * onDestroy releases the dialog and the WebView.
 */
package com.drarotro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.jsbridge.JavaScriptObject;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.LoadStateView;
import com.drarotro.gamesdk.view.LoadingDialog;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * 支付页面
 */
public class PayActivity extends BaseWebActivity implements LoadStateView.OnReloadListener {
    LoadingDialog loadingDialog = null;
    private HashMap<String,String> payParams;


    @Override
    public void onReloadSuccess() {
        if (getIntent().hasExtra("PAY_PARA")) {
            payParams = (HashMap<String, String>) getIntent().getSerializableExtra("PAY_PARA");
        }


        // Missing or empty parameters stop here with a toast; no page is loaded and the activity
        // stays open.
        if(payParams==null||payParams.isEmpty()){
            ShowMessageUtils.show(context,"支付参数错误！！！");
            return;
        }
        String curUserId = UGameSDK.getInstance().getUserID();
        // The ticket is read from local history for the current user and sent as login_token.
        String ticket = UserHistoryDao.getInstance(
                context).getTicket(curUserId);
        String gameId = SdkUtils.getGameId(context);// 游戏id

        // These puts overwrite any same-named keys the caller passed in PAY_PARA.
        payParams.put("user_id", curUserId);
        payParams.put("login_token", ticket);
        payParams.put("game_id", gameId);
        SdkUtils.putChannelParams(payParams);
        loadingDialog = LoadingDialog.getInstance(context);

        findViewById(SdkUtils.getResourceId(context, "id", "img_back")).setOnClickListener(new PayBackClickListener(this));

        loadPayPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = SdkUtils.getResourceId(context, "layout", "uuuo_activity_web_full_common");
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), 0);
            // If the theme lookup throws, the catch leaves the full-screen layout in place.
            if (activityInfo.theme == SdkUtils.getResourceId(context, "style", "uuuo_activity_dialog")) {
                layoutId = SdkUtils.getResourceId(context, "layout", "uuuo_activity_web_sub_common");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoadStateView loadPayStateView = new LoadStateView(this, layoutId
                , SdkUtils.getResourceId(context, "layout", "uuuo_activity_pay"));
        loadPayStateView.setOnReloadListener(this);
        loadPayStateView.load();

    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void loadPayPage() {
        webView = (WebView) findViewById(SdkUtils.getResourceId(context, "id", "pay_web_view"));
        // 启用javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(true);
        // 注入供页面调用的JS接口
        webView.addJavascriptInterface(new JavaScriptObject(activity, webView),
                "AndroidObject");
        webView.setOnLongClickListener(new PayLongClickListener(this));
        webView.setWebViewClient(new PayWebViewClient(this));

        // 以POST方式提交支付参数
        String query = SdkUtils.toQueryString(payParams);
        // postUrl takes a byte body, so the query string built from payParams is encoded as UTF-8
        // bytes.
        webView.postUrl(ApiUrls.payCenterUrl, query.getBytes(Charset.forName("utf-8")));

    }

    @Override
    public void onBackPressed() {
        // When pageHandlesBack is set, back calls the page's appHisBack() instead of closing.
        if (SdkUtils.pageHandlesBack) {
            webView.loadUrl("javascript:appHisBack();");
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // loadingDialog is created only in onReloadSuccess, so it is still null here if that never
        // ran.
        if (loadingDialog != null) {
            loadingDialog.release();
        }
        releaseWebView();
        super.onDestroy();
    }
}
