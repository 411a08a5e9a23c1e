/*
 * Robolectric tests of the payment flow. UGameSDK.pay refuses to start before login; after login,
 * PayActivity posts the order to the pay centre inside a WebView. A custom WebView shadow records
 * the posted URL and body so that the form fields can be parsed back. The second test calls the
 * page's WebViewClient directly with WeChat, Alipay, help and finish URLs and checks which screen
 * or page each one leads to.
 */
package com.drarotro.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.LoggedInTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.UserHistoryDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@Config(shadows = PayActivityTest.PostingWebView.class)
public class PayActivityTest extends LoggedInTestBase {
    /**
     * An Alipay H5 cashier URL; without the Alipay app it goes to WebPayActivity, and with the app
     * installed the page loads the order-cancel URL instead.
     */
    private static final String ALIPAY_H5 = "https://mclient.alipay.com/cashier/mobilepay.htm?x=1";

    /** ShadowWebView keeps no record of postUrl. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last URL and body given to postUrl; the body holds the form-encoded order.
         */
        public String url;
        public byte[] data;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            this.url = url;
            this.data = data;
        }
    }

    @Test
    public void payPostsTheOrderWithTheAccountToThePayCenter() {
        initSdk();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UGameSDK.getInstance().pay(game, new HashMap<>());
        // Without a login, pay only shows a toast and starts nothing.
        assertEquals("请先登录！", getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());

        guestLogin();
        PayActivity pay = openPay();
        PostingWebView web = Shadow.extract(pay.webView);
        assertEquals(ApiUrls.payCenterUrl, web.url);
        // Prefixing ? lets Uri parse the form-encoded body as a query string.
        Uri posted = Uri.parse("?" + new String(web.data));
        String userId = UGameSDK.getInstance().getUserID();
        assertEquals("G-1", posted.getQueryParameter("order_id"));
        // user_id is the logged-in user even though the order passed in carries forged.
        assertEquals(userId, posted.getQueryParameter("user_id"));
        assertEquals(UserHistoryDao.getInstance(app).getTicket(userId), posted.getQueryParameter("login_token"));
        assertEquals("1001", posted.getQueryParameter("game_id"));
        // The channel is sent as channel and sub-channel joined by #, here ch#sub.
        assertEquals("ch#sub", posted.getQueryParameter("channel"));
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void thePayPageRoutesWeChatAlipayAndTheFinishPage() {
        guestLogin();
        PayActivity pay = openPay();
        WebView web = pay.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // No WeChat app is installed, so a weixin: URL only shows a toast.
        client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepay_id=1");
        assertEquals("未检测到微信客户端,请安装后重试", getTextOfLatestToast());

        client.shouldOverrideUrlLoading(web, ALIPAY_H5);
        Intent webPay = shadowOf(pay).getNextStartedActivity();
        assertEquals(ALIPAY_H5, webPay.getStringExtra(SdkUtils.urlExtraKey));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Installing the Alipay package switches the same URL to the app path.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        client.shouldOverrideUrlLoading(web, ALIPAY_H5);
        // The cancel page loads asynchronously, hence the wait; this time no activity is started.
        waitFor("cancel page", () -> ApiUrls.orderCancelUrl.equals(shadowOf(web).getLastLoadedUrl()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        String page = server.baseUrl() + "page/help";
        // Any other URL loads in the same WebView.
        client.shouldOverrideUrlLoading(web, page);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        click(pay, "img_back");
        assertTrue(pay.isFinishing());

        // An order-finish URL closes the page that meets it; this is checked for both
        // WebPayActivity and WebFullActivity.
        String finish = ApiUrls.orderFinishUrl + "?order_no=STUB1";
        // Built from the intent recorded before Alipay was installed; it must load the Alipay URL
        // it was given.
        WebPayActivity alipayPage = Robolectric.buildActivity(WebPayActivity.class, webPay).setup().get();
        assertEquals(ALIPAY_H5, shadowOf(alipayPage.webView).getLastLoadedUrl());
        shadowOf(alipayPage.webView).getWebViewClient().shouldOverrideUrlLoading(alipayPage.webView, finish);
        assertTrue(alipayPage.isFinishing());
        WebFullActivity full = Robolectric.buildActivity(WebFullActivity.class,
                new Intent(app, WebFullActivity.class).putExtra(SdkUtils.urlExtraKey, page)).setup().get();
        shadowOf(full.webView).getWebViewClient().shouldOverrideUrlLoading(full.webView, finish);
        assertTrue(full.isFinishing());
    }

    private PayActivity openPay() {
        HashMap<String, String> order = new HashMap<>();
        order.put("order_id", "G-1");
        // A forged user id, which the post must replace with the logged-in one.
        order.put("user_id", "forged");
        UGameSDK.getInstance().pay(game, order);
        // pay starts PayActivity from the game, and the recorded intent is used to build it.
        return Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }
}
