/*
 * Secondary web screen that follows the same sequence as the full-page one but uses its own
 * layouts and listener classes. onCreate takes the url and optional title from intent extras and
 * starts a LoadStateView with this activity as reload listener. onReloadSuccess wires the back
 * button, sets the title only if one was given, gets the loading dialog and builds a
 * JavaScript-enabled WebView with the AndroidObject bridge before loading the url. onDestroy
 * releases the dialog and the WebView.
 */
package com.drarotro.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.jsbridge.JavaScriptObject;
import com.drarotro.gamesdk.view.LoadStateView;
import com.drarotro.gamesdk.view.LoadingDialog;

/**
 * 网页浏览 WebSubActivity
 *
 */
public class WebSubActivity extends BaseWebActivity implements LoadStateView.OnReloadListener {

    /**
     * Read before the layout loads, so both are ready when onReloadSuccess runs; a missing extra
     * leaves the field null.
     */
    private String url;
    private String title;

    private ImageView backButton;
    private TextView titleText;
    
    /**
     * Set only in onReloadSuccess; onDestroy guards against the null it keeps if that never ran.
     */
    LoadingDialog loadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        Intent intent = getIntent();
        if(intent.hasExtra(SdkUtils.urlExtraKey)){
            url = intent.getStringExtra(SdkUtils.urlExtraKey);
        }
        if(intent.hasExtra(SdkUtils.titleExtraKey)){
            title = intent.getStringExtra(SdkUtils.titleExtraKey);
        }
        LoadStateView loadView = new LoadStateView(this,SdkUtils.getResourceId(context,"layout","uuuo_activity_web_sub_common"),SdkUtils.getResourceId(context,"layout","uuuo_activity_pay"));
        loadView.setOnReloadListener(WebSubActivity.this);
        loadView.load();
        
    }

    @Override
    public void onReloadSuccess() {
        /**
         * 设置标题栏
         */
        backButton = (ImageView) findViewById(SdkUtils.getResourceId(context, "id","img_back"));
        backButton.setOnClickListener(new WebSubBackClickListener(WebSubActivity.this));
        // An empty or null title leaves the layout's own title text untouched and titleText null.
        if(!TextUtils.isEmpty(title)){
            titleText = (TextView)findViewById(SdkUtils.getResourceId(context, "id","web_title"));
            titleText.setText(title);
        }
        loadingDialog = LoadingDialog.getInstance(context);
        initWebView();
    }
    
    @SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
    private void initWebView() {   
        // Looks up pay_web_view in the inflated sub layout; if it is absent, the settings calls
        // below throw NullPointerException.
        webView = (WebView) findViewById(SdkUtils.getResourceId(context, "id","pay_web_view"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(true);
        // Page scripts call into Java as window.AndroidObject; the bridge holds this activity and
        // the WebView.
        webView.addJavascriptInterface(new JavaScriptObject(activity,webView), "AndroidObject");
        webView.setOnLongClickListener(new WebSubLongClickListener(WebSubActivity.this));
        // 这样对网页进行内嵌的， 不然会自动跳入系统内置的浏览器  
        webView.setWebViewClient(new WebSubViewClient(WebSubActivity.this));
        webView.setWebChromeClient(new WebSubChromeClient(WebSubActivity.this));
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
