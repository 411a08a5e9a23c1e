/*
 * Exposes native calls to H5 pages loaded in a WebView. Calls arrive through the
 * @JavascriptInterface methods on the WebView's bridge thread. The calls that touch the UI post a
 * Message to a Handler created in the constructor, which finishes the activity, shows a toast or
 * copies text on the thread that built this object. getDeviceId and setBackFlag run directly on
 * the bridge thread.
 */
package com.drarotro.gamesdk.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * 用于H5调用原生的方法
 * 
 */
public class JavaScriptObject {

    Activity activity;

    private Handler handler;

    private static final int APP_CLOSE_VIEW = 1;
    private static final int APP_SHOW_TOAST = 2;
    private static final int APP_COPY_TEXT = 3;

    private WebView webView;

    public JavaScriptObject(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // The no-argument Handler binds to the Looper of the constructing thread, so this object
        // must be created on a thread that has a Looper, normally the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case APP_CLOSE_VIEW:
                        activity.finish();
                        break;
                    case APP_SHOW_TOAST:
                        if (msg.obj != null) {
                            ShowMessageUtils.show(activity, msg.obj.toString());
                        }
                        break;
                    case APP_COPY_TEXT:
                        // A null text skips the copy and goes to the failure toast.
                        if(msg.obj != null && SdkUtils.copyAndVerifyClipboard(activity,msg.obj.toString())){
                            ShowMessageUtils.show(activity, "内容复制成功");
                        }else{
                            ShowMessageUtils.show(activity, "内容复制失败,请稍候重试");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @JavascriptInterface
    public String getDeviceId() {
        return SdkUtils.getDeviceId(activity);
    }

    /**
     * 关闭当前页
     */
    @JavascriptInterface
    public void closeView() {
        // Only queues the request: the activity finishes later, when the Handler processes the
        // message, after this call has already returned to JavaScript.
        Message.obtain(handler, APP_CLOSE_VIEW).sendToTarget();
    }

    @JavascriptInterface
    public void showToast(String text) {
        Message.obtain(handler, APP_SHOW_TOAST, text).sendToTarget();
    }

    @JavascriptInterface
    public void copyText(String text){
        Message.obtain(handler,APP_COPY_TEXT,text).sendToTarget();
    }


    @JavascriptInterface
    public void setBackFlag(boolean flag) {
      // Writes a static flag that the whole SDK shares, not a setting of this page alone.
      SdkUtils.pageHandlesBack = flag;
    }
}
