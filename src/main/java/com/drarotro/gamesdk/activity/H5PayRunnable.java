/*
 * Runs the Alipay SDK's h5Pay on a worker thread and posts exactly one UI-thread runnable with the
 * outcome: H5PayReturnRunnable when the result code equals "9000", otherwise
 * H5PayFallbackRunnable. Its fields are package-visible so those runnables can reach the WebView
 * and the client's activity.
 */
package com.drarotro.gamesdk.activity;

import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

class H5PayRunnable implements Runnable {
    final PayTask payTask;
    final String payUrl;
    final WebView webView;
    final PayWebViewClient client;

    H5PayRunnable(PayWebViewClient client, PayTask payTask, String payUrl, WebView webView) {
        this.client = client;
        this.payTask = payTask;
        this.payUrl = payUrl;
        this.webView = webView;
    }

    @Override
    public void run() {
        try {
            // payUrl here is the order info that PayWebViewClient extracted, not the raw page URL.
            H5PayResultModel model = payTask.h5Pay(payUrl, true);
            if (TextUtils.equals(model.getResultCode(), "9000")) {
                client.activity.runOnUiThread(new H5PayReturnRunnable(this, model));
            }else{
                client.activity.runOnUiThread(new H5PayFallbackRunnable(this));
            }
        }catch (Exception e){
            // Any exception, including a null model, is only printed; no runnable is posted, so
            // the page stays as it was.
            e.printStackTrace();
        }
    }
}
