/*
 * Tests checks around login. Client-side input checks must stop before any request, and server
 * errors must reach the user as toasts. Repeated login calls are throttled through UserApi's
 * last-request timestamps and minRequestInterval, and logins without a network must tell the user.
 * Requests are counted through started, and assertToast resets the toast record, so an old toast
 * cannot pass a later check.
 */
package com.drarotro.gamesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginRulesTest extends LoginTestBase {

    @Test
    public void inputChecksStopTheRequest() {
        // The set-password screen is opened before `before` is read, so its own requests are not
        // counted; its checks run at the end.
        AuthActivity setPassword = phoneLogin(newMobile());
        AuthActivity auth = openLogin(false);
        click(auth, "telephone_login");
        int before = started.get();
        String bad = "12" + newMobile().substring(2);
        type(auth, "telephone", bad);
        click(auth, "get_auth_code");
        assertToast("手机号格式不正确!");
        // No countdown starts, so the send button stays enabled.
        assertTrue(view(auth, "get_auth_code").isEnabled());
        click(auth, "login_game");
        assertToast("手机号格式不正确!");
        type(auth, "telephone", newMobile());
        // A five-digit code is refused locally. The six-digit code in the next test passes this
        // check and is refused by the server instead.
        type(auth, "auth_code", "12345");
        click(auth, "login_game");
        assertToast("验证码错误!");

        click(auth, "other_login");
        type(auth, "username", "");
        click(auth, "login_game");
        assertToast("帐号或手机号不能为空!");
        type(auth, "username", newMobile());
        type(auth, "password", "");
        click(auth, "login_game");
        assertToast("密码不能为空");
        type(auth, "password", "12345");
        click(auth, "login_game");
        assertToast("密码不能低于6位！");

        type(setPassword, "password", "");
        click(setPassword, "lin_set_password");
        assertToast("密码不能为空");
        type(setPassword, "password", "12345");
        click(setPassword, "lin_set_password");
        assertToast("密码不能低于6位！");
        settle();
        // No request started since `before`, so every refusal above came from the client.
        assertEquals(before, started.get());
        assertNull(server.lastSmsCode(bad));
    }

    @Test
    public void theServersErrorsReachTheUser() {
        AuthActivity auth = openLogin(false);
        click(auth, "telephone_login");
        type(auth, "telephone", newMobile());
        type(auth, "auth_code", "123456");
        click(auth, "login_game");
        settle();
        assertToast("验证码错误");
        click(auth, "other_login");
        type(auth, "username", newMobile());
        type(auth, "password", "secret1");
        click(auth, "login_game");
        settle();
        assertToast("账号不存在");

        AuthActivity bind = bindView(fastLoginOfTrial());
        type(bind, "telephone", newMobile());
        type(bind, "auth_code", "123456");
        click(bind, "login_game");
        settle();
        assertToast("验证码错误");
        assertTrue(login.states.isEmpty());
    }

    @Test
    public void loginRequestsAreThrottledUntilAnswered() {
        AuthActivity first = openLogin(true);
        int before = started.get();
        // Two quick taps start a single request, and only one result arrives. Once answered, the
        // guest timestamp is back at 0.
        click(first, "txt_try_game");
        click(first, "txt_try_game");
        assertEquals(before + 1, started.get());
        settle();
        assertEquals(1, login.states.size());
        assertEquals(0, UserApi.lastGuestLoginTime);

        AuthActivity auth = openLogin(false);
        AccountInfo trial = UserHistoryDao.getInstance(app).getLastUser();
        String mobile = newMobile();
        before = started.get();
        UserApi.mobilePasswordLogin(auth, mobile, "secret1");
        UserApi.mobilePasswordLogin(auth, mobile, "secret1");
        UserApi.mobileCodeLogin(auth, mobile, "123456");
        UserApi.mobileCodeLogin(auth, mobile, "123456");
        UserApi.tokenLogin(auth, trial);
        UserApi.tokenLogin(auth, trial);
        // Two calls of each of the three kinds start three requests, because the second call of
        // each pair is dropped while the first is pending. After the answers, every timestamp is
        // reset to 0.
        assertEquals(before + 3, started.get());
        settle();
        assertEquals(0, UserApi.lastPasswordLoginTime);
        assertEquals(0, UserApi.lastMobileCodeLoginTime);
        assertEquals(0, UserApi.lastTokenLoginTime);

        long now;
        int tries = 0;
        // The password timestamp is set to exactly minRequestInterval before now, and the call is
        // refused. The loop repeats, up to 20 times, until the clock did not tick between setting
        // and calling, so the elapsed time is exactly the interval.
        do {
            before = started.get();
            now = System.currentTimeMillis();
            UserApi.lastPasswordLoginTime = now - UserApi.minRequestInterval;
            UserApi.mobilePasswordLogin(auth, mobile, "secret1");
        } while (System.currentTimeMillis() != now && ++tries < 20);
        assertEquals(before, started.get());
        // With its timestamp set the same way, a guest login is still started.
        UserApi.lastGuestLoginTime = System.currentTimeMillis() - UserApi.minRequestInterval;
        UserApi.guestLogin(auth);
        assertEquals(before + 1, started.get());
        settle();
    }

    @Test
    public void offlineLoginsTellTheUser() {
        click(openLogin(true), "txt_try_game");
        settle();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fast login after its delay shows the check_net string and
        // falls back to the password view. A password login then shows the network-failure toast,
        // and no result is reported.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AuthActivity auth = openLogin(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertToast(app.getString(SdkUtils.getResourceId(app, "string", "check_net")));
        assertNotNull(view(auth, "forget_password"));
        type(auth, "username", newMobile());
        type(auth, "password", "secret1");
        click(auth, "login_game");
        settle();
        assertToast("网络连接失败,请检测网络设置");
        assertTrue(login.states.isEmpty());
    }

    private static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }
}
