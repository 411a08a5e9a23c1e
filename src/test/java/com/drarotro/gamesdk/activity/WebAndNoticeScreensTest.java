/*
 * Checks the full-screen web page and the crash notice. Offline, WebFullActivity shows its failure
 * layout, shows a toast and loads nothing. After the connection is back, a tap on that layout
 * loads the URL and sets the title. The JavaScript bridge registered on the WebView then shows
 * toasts, copies to the clipboard, reports the device id, sets the back flag and closes the page.
 * The crash notice stays open on OK and finishes only on cancel.
 */
package com.drarotro.gamesdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.drarotro.gamesdk.ScreenTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.jsbridge.JavaScriptObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebAndNoticeScreensTest extends ScreenTestBase {

    @Test
    public void webPageShowsFailureOfflineReloadsOnlineAndServesTheJsBridge() {
        // The active network info is kept so it can be restored later; setting it to null makes
        // the page see no connection while it is being created.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String url = "http://sdk.vendor.example/aboutUs/index";
        Intent intent = new Intent(app, WebFullActivity.class).putExtra("URL", url).putExtra("TITLE", "关于我们");
        WebFullActivity page = Robolectric.buildActivity(WebFullActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, view(page, "fail_load_layout").getVisibility());
        assertEquals(View.GONE, view(page, "need_load_layout").getVisibility());
        assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
        // While offline no URL reaches the WebView at all, so the failure layout is the only
        // content.
        assertNull(shadowOf((WebView) view(page, "pay_web_view")).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the saved network info back in place, tapping the failure layout retries the load.
        click(page, "fail_load_layout");
        assertEquals(View.GONE, view(page, "fail_load_layout").getVisibility());
        assertEquals(View.VISIBLE, view(page, "need_load_layout").getVisibility());
        assertEquals("关于我们", text(page, "web_title"));
        WebView web = view(page, "pay_web_view");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The bridge is fetched by the name the page registered it under, so these calls reach the
        // same object the page's script would.
        JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("AndroidObject");
        bridge.showToast("来自网页");
        // The bridge's toast only shows after the main looper runs its queued work.
        idle();
        assertEquals("来自网页", ShadowToast.getTextOfLatestToast());
        bridge.copyText("礼包码");
        idle();
        assertEquals("礼包码", clipboardText());
        assertEquals("内容复制成功", ShadowToast.getTextOfLatestToast());
        // Null input: the last toast after both calls is the copy-failure message, so
        // copyText(null) reports failure.
        bridge.showToast(null);
        bridge.copyText(null);
        idle();
        assertEquals("内容复制失败,请稍候重试", ShadowToast.getTextOfLatestToast());
        assertEquals(SdkUtils.getDeviceId(app), bridge.getDeviceId());
        bridge.setBackFlag(true);
        assertTrue(SdkUtils.pageHandlesBack);
        // closeView takes effect only after the looper is idled, which is why the finishing check
        // follows idle().
        bridge.closeView();
        idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void crashNoticeAsksAndCancelCloses() {
        DialogActivity notice = Robolectric.buildActivity(DialogActivity.class).setup().get();
        assertEquals(string("crash_text"), text(notice, "text_hint"));
        // OK leaves the notice open.
        click(notice, "btn_ok");
        assertFalse(notice.isFinishing());
        click(notice, "btn_cancel");
        assertTrue(notice.isFinishing());
    }
}
