/*
 * Drives WebFullActivity's loading dialog from page events: shown when a page starts, hidden when
 * it finishes or fails. Any navigation to a URL containing ApiUrls.orderFinishUrl closes the
 * activity instead of loading.
 */
package com.drarotro.gamesdk.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarotro.gamesdk.ApiUrls;

class WebFullViewClient extends WebViewClient {

    private final WebFullActivity activity;

    WebFullViewClient(WebFullActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            this.activity.loadingDialog.showDialog();
        }catch (Exception e){
            //加载对话框加载失败无需处理
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            this.activity.loadingDialog.hideDialog();
        }catch (Exception e){
            //加载对话框加载失败无需处理
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl){
        super.onReceivedError(view,errorCode,description,failingUrl);
        try {
            // Hiding the dialog here as well means a failed load does not rely on onPageFinished
            // alone to clear it.
            this.activity.loadingDialog.hideDialog();
        }catch (Exception e){
            //加载对话框加载失败无需处理
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // contains, not equals, so the finish URL matches even with extra text before or after it.
        // Returning true stops the WebView from loading it, while other URLs get the default
        // handling.
        if(url.contains(ApiUrls.orderFinishUrl)){
            this.activity.finish();
            return true;
        }else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
