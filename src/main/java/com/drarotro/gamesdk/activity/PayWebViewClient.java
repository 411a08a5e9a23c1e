/*
 * Routes each navigation in the pay WebView. Links starting with the weixin pay prefix go to an
 * external app when it is installed. URLs from which the Alipay SDK extracts order info go either
 * to WebPayActivity or to a background H5PayRunnable, and all other URLs load in place. The client
 * also shows and hides the activity's loading dialog around page loads.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * 加载支付地址
 */
class PayWebViewClient extends WebViewClient {

    /**
     * Package-visible so H5PayRunnable and its UI runnables can reach the activity.
     */
    final PayActivity activity;

    PayWebViewClient(PayActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Only URLs with this exact prefix take this branch. The view intent is fired only when
        // package com.tencent.mm is installed; otherwise a toast asks the user to install it and
        // retry.
        if (url.startsWith("weixin://wap/pay?")) {
            if (SdkUtils.isPackageInstalled(activity.context, "com.tencent.mm")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }else{
                ShowMessageUtils.show(activity.context,"未检测到微信客户端,请安装后重试");
            }
        } else {
            PayTask alipay = new PayTask(activity.activity);
            // A null or empty result sends the URL down the plain loadUrl branch below.
            String orderInfo = alipay.fetchOrderInfoFromH5PayUrl(url);
            if(!TextUtils.isEmpty(orderInfo)){
                if(!SdkUtils.isPackageInstalled(activity.context,"com.eg.android.AlipayGphone")){
                    //没有安装支付宝客户端时读取支付宝支付页面
                    Intent intent = new Intent(activity.context, WebPayActivity.class);
                    intent.putExtra(SdkUtils.urlExtraKey,url);
                    activity.startActivity(intent);
                }else{
                    // With the app installed, the extracted order info, not the raw URL, goes to
                    // H5PayRunnable on a new thread, which keeps h5Pay off the UI thread.
                    new Thread(new H5PayRunnable(this, alipay, orderInfo, view)).start();
                }
            }else {
                view.loadUrl(url);
            }
        }
        // Returning true in every branch means the WebView never loads the URL by itself; loading
        // in place happens only through the explicit loadUrl.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            activity.loadingDialog.showDialog();
        }catch (Exception e){
            //加载对话框加载失败无需处理
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            activity.loadingDialog.hideDialog();
        }catch (Exception e){
            //加载对话框加载失败无需处理
        }
    }
}
