/*
 * Tests the SDK's login screens end to end, as a game opens them, against the test server. The
 * tests cover phone sign-up with a code and a first password, and password login by mobile or by
 * user name. They also cover fast login with its delay and bind prompt, binding a phone to a trial
 * account, and the forgot-password page. Each test acts through view ids and calls settle() to
 * wait for requests. It reads outcomes from the login Results, toasts, dialogs and the user
 * history store.
 */
package com.drarotro.gamesdk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.activity.WebFullActivity;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.open.UGameState;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.view.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginFlowTest extends LoginTestBase {

    @Test
    public void phoneCodeLoginSignsUpWithAPasswordThenLogsIn() {
        String mobile = newMobile();
        AuthActivity auth = phoneLogin(mobile);
        // Once the code has been sent, the send button is disabled and shows a digit countdown. No
        // login result exists yet, because a new number must set a password first.
        assertTrue(ShadowToast.showedToast("验证码发送成功,请注意查收"));
        assertFalse(sendButton.isEnabled());
        assertTrue(sendButton.getText().toString().matches("\\d+秒后重发"));
        assertTrue(login.states.isEmpty());
        type(auth, "password", "secret1");
        click(auth, "lin_set_password");
        settle();
        assertEquals(UGameState.SUCCESS, login.last());
        // The data of the success callback is the SDK's session token.
        assertEquals(UGameSDK.getInstance().getSessionToken(), login.data.get(0));
        assertTrue(auth.isFinishing());

        // The number now has a password, so a second code login of it succeeds right after
        // login_game, with no set-password step.
        AuthActivity again = phoneLogin(mobile);
        assertEquals(UGameState.SUCCESS, login.last());
        assertTrue(again.isFinishing());
    }

    @Test
    public void passwordLoginByMobileAndByUserName() {
        // Prefixing the fresh mobile keeps the user name unique to this test.
        String mobile = newMobile(), name = "u" + mobile;
        signUp(mobile, "secret1");
        UserApi.changeUserName(game, name, null);
        settle();
        AuthActivity auth = openLogin(false);
        // A non-fast login fills the username field with the last account's mobile.
        assertEquals(mobile, text(auth, "username"));
        type(auth, "password", "wrong12");
        click(auth, "login_game");
        settle();
        // A wrong password brings the server's toast and no login result; the retry on the same
        // screen then succeeds.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        type(auth, "password", "secret1");
        click(auth, "login_game");
        settle();
        assertEquals(UGameState.SUCCESS, login.last());

        AuthActivity byName = openLogin(false);
        type(byName, "username", name);
        type(byName, "password", "secret1");
        click(byName, "login_game");
        settle();
        assertEquals(UGameState.SUCCESS, login.last());
        assertTrue(byName.isFinishing());
    }

    @Test
    public void fastLoginOfATrialOffersTheBindPromptAndHandlesAStaleTicket() {
        click(openLogin(true), "txt_try_game");
        settle();
        String userId = UGameSDK.getInstance().getUserID();
        AuthActivity auth = openLogin(true);
        // A fast login shows the saved user id in the username field while it counts down.
        assertEquals("正在登录  " + userId, text(auth, "username"));
        // This checks the delay: at 1900 ms no request has started, and after 100 ms more, at 2000
        // ms, the fast login request goes out.
        int before = started.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(before, started.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
        // A trial account gets a confirm dialog offering to bind or keep playing, and no result is
        // reported until one is chosen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof ConfirmDialog);
        assertEquals("立即绑定", text(prompt, "btn_ok"));
        assertEquals("继续试玩", text(prompt, "btn_cancel"));
        assertTrue(login.states.isEmpty());
        prompt.findViewById(SdkUtils.getResourceId(app, "id", "btn_cancel")).performClick();
        assertEquals(UGameState.SUCCESS, login.last());
        assertTrue(auth.isFinishing());

        // Tapping change_username during the countdown cancels the fast login. Three idle seconds
        // start no request, and the password view with forget_password is shown.
        AuthActivity changed = openLogin(true);
        click(changed, "change_username");
        before = started.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, started.get());
        assertNotNull(view(changed, "forget_password"));

        // Backing out of a fast-login screen and then opening a normal login also starts no
        // delayed request.
        openLogin(true).onBackPressed();
        openLogin(false);
        before = started.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, started.get());

        // Swapping the saved ticket for one the server does not know makes the fast login fail.
        // The SDK shows the expired-login toast, clears the stored ticket to "", falls back to the
        // password view and reports nothing.
        UserHistoryDao.getInstance(app).updateUser(new UserHistoryEntity(userId, "", "", "", "unknown-ticket"));
        AuthActivity stale = fastLogin();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserHistoryDao.getInstance(app).getTicket(userId));
        assertNotNull(view(stale, "forget_password"));
        assertTrue(login.states.isEmpty());
    }

    @Test
    public void bindPromptBindsAPhoneOrLetsTheTrialPlayOn() throws Exception {
        // The bind view offers to skip binding, and tapping other_login reports success for the
        // trial account.
        AuthActivity auth = bindView(fastLoginOfTrial());
        String userId = UGameSDK.getInstance().getUserID();
        assertEquals("手机号绑定", text(auth, "telephone_login_title"));
        assertEquals("暂不绑定,继续游戏", text(auth, "other_login"));
        click(auth, "other_login");
        assertEquals(UGameState.SUCCESS, login.last());

        // The number is registered straight through the HTTP API, so binding it to the trial fails
        // and a popup appears instead.
        String taken = newMobile();
        HashMap<String, String> other = new HashMap<>();
        other.put("mobile", taken);
        HttpUtils.doPostRequest(ApiUrls.sendSmsUrl, other);
        other.put("code", server.lastSmsCode(taken));
        HttpUtils.doPostRequest(ApiUrls.signUpByMobileUrl, other);
        auth = bindView(fastLogin());
        bindMobile(auth, taken);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(login.states.isEmpty());
        popup.getContentView().findViewById(SdkUtils.getResourceId(app, "id", "btn_temp")).performClick();
        assertEquals(UGameState.SUCCESS, login.last());

        // A fresh number goes on to set a password. The saved account then keeps the trial's user
        // id, with category "mobile" and the new number.
        String mobile = newMobile();
        auth = bindView(fastLogin());
        bindMobile(auth, mobile);
        type(auth, "password", "secret1");
        click(auth, "lin_set_password");
        settle();
        assertEquals(UGameState.SUCCESS, login.last());
        assertTrue(auth.isFinishing());
        AccountInfo saved = UserHistoryDao.getInstance(app).getLastUser();
        assertEquals(userId, saved.userId);
        assertEquals("mobile", saved.category);
        assertEquals(mobile, saved.mobile);

        // The next fast login shows the bound mobile and logs in after its two-second delay.
        AuthActivity again = openLogin(true);
        assertEquals("正在登录  " + mobile, text(again, "username"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(UGameState.SUCCESS, login.last());
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        AuthActivity auth = openLogin(false);
        click(auth, "register_user");
        click(auth, "forget_password");
        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(WebFullActivity.class.getName(), intent.getComponent().getClassName());
        WebFullActivity web = Robolectric.buildActivity(WebFullActivity.class, intent).setup().get();
        assertEquals("忘记密码", text(web, "web_title"));
        assertEquals(server.baseUrl() + "user/resetPassword", shadowOf((WebView) view(web, "pay_web_view")).getLastLoadedUrl());
    }

    /**
     * Dialogs need their own helper because the base lookups take an Activity or a View; the id is
     * resolved through the dialog's context.
     */
    static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(SdkUtils.getResourceId(dialog.getContext(), "id", id))).getText().toString();
    }
}
