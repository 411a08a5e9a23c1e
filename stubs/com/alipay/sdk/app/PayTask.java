/*
 * Stand-in for the Alipay client's PayTask (billing service, not rebuilt here). The served client's
 * h5Pay takes another first argument than the SDK calls, so this stand-in keeps the SDK's calls
 * running: it recognises an Alipay H5 pay URL from the URL itself, and h5Pay always answers
 * unpaid (no success code, no return URL).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * The order part of an Alipay H5 pay URL (host *.alipay.com, path with "pay"); "" for any other URL.
     */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"))
                && uri.getPath() != null && uri.getPath().contains("pay") && uri.getQuery() != null) {
            return uri.getQuery();
        }
        return "";
    }

    /**
     * No payment can be made here: the answer is always unpaid.
     */
    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel("6001", "");
    }
}
