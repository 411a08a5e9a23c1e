/*
 * Watches page titles in WebSubActivity and hides its loading dialog when a title looks like an
 * error page rather than waiting for a normal finish.
 */
package com.drarotro.gamesdk.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebSubChromeClient extends WebChromeClient {
    private final WebSubActivity activity;

    WebSubChromeClient(WebSubActivity activity) {
        this.activity = activity;
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Either text anywhere in the title, even "error 404 help", hides the dialog; other titles
        // leave it to the view client.
        if (title.contains("网页无法打开") || title.contains("404")) {
            try {
                this.activity.loadingDialog.hideDialog();
            } catch (Exception e) {
                //加载对话框加载失败无需处理
            }
        }
    }
}
