/*
 * Web screen for payment pages. The url is read only after LoadStateView reports success, and the
 * screen shows a toast and finishes if that url is missing or empty. Otherwise it wires the back
 * button, gets the loading dialog and builds a WebView that runs JavaScript with the AndroidObject
 * bridge and its own client classes, then loads the url.
 */
package com.drarotro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.jsbridge.JavaScriptObject;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.LoadStateView;
import com.drarotro.gamesdk.view.LoadingDialog;

/**
 * 网页浏览 WebPayActivity
 *
 */
public class WebPayActivity extends BaseWebActivity implements LoadStateView.OnReloadListener {

    private String url;
    private ImageView backButton;    
    /**
     * Stays null when the url check fails, which is why onDestroy tests it before releasing.
     */
    LoadingDialog loadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        LoadStateView loadView = new LoadStateView(this,SdkUtils.getResourceId(context,"layout","uuuo_activity_web_full_common"),SdkUtils.getResourceId(context,"layout","uuuo_activity_web_pay"));
        loadView.setOnReloadListener(WebPayActivity.this);
        loadView.load();
    }

    @Override
    public void onReloadSuccess() {
        if(getIntent().hasExtra(SdkUtils.urlExtraKey)){
            url = getIntent().getStringExtra(SdkUtils.urlExtraKey);
        }
        // Covers both a missing extra, where url stays null, and an empty string.
        if(TextUtils.isEmpty(url)){
            ShowMessageUtils.show(context,"地址错误！！！");
            // All setup lives in the else branch, so an empty url never builds the WebView.
            finish();
        }else{
            /**
             * 设置标题栏
             */
            backButton = (ImageView) findViewById(SdkUtils.getResourceId(context, "id","img_back"));
            backButton.setOnClickListener(new WebPayBackClickListener(WebPayActivity.this));
            loadingDialog = LoadingDialog.getInstance(context);
            initWebView();
        }

    }
    
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void initWebView() {   
        // Needs a pay_web_view in the inflated layout, or the settings calls below throw
        // NullPointerException.
        webView = (WebView) findViewById(SdkUtils.getResourceId(context, "id","pay_web_view"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(true);
        // Pages reach the Java bridge as window.AndroidObject, built from this activity and the
        // WebView.
        webView.addJavascriptInterface(new JavaScriptObject(activity,webView), "AndroidObject");
        webView.setOnLongClickListener(new WebPayLongClickListener(WebPayActivity.this));
        // 这样对网页进行内嵌的， 不然会自动跳入系统内置的浏览器  
        webView.setWebViewClient(new WebPayViewClient(WebPayActivity.this));
        webView.setWebChromeClient(new WebPayChromeClient(WebPayActivity.this));
        webView.loadUrl(url);
    }
    @Override
    protected void onDestroy() {
        if(loadingDialog != null){
            loadingDialog.release();
        }
        releaseWebView();
        super.onDestroy();

    }
}
