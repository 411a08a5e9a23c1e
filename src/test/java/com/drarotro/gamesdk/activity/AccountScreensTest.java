/*
 * Robolectric tests of the signed-in account screens, built on LoggedInTestBase helpers for phone
 * sign-up, guest login and switching to a new device. They cover the user centre and the account
 * security screen in its trial and formal layouts. They also cover setting a user name, binding a
 * phone with an SMS code read back from the test server, and modifying or setting a password. Each
 * screen finishes with RESULT_OK on success, and the tests check that the local user history or
 * the server matches what was entered.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.LoggedInTestBase;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class AccountScreensTest extends LoggedInTestBase {

    @Test
    public void userCentreShowsTheAccountAndOpensAccountSecurityForAnUnsetName() {
        String mobile = phoneSignUp("secret1");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // User info loads asynchronously; the phone row showing the signed-up number marks the
        // load as done.
        waitFor("user info", () -> text(mine, "text_phone_val").equals(mobile));
        assertEquals(UGameSDK.getInstance().getUserID(), text(mine, "text_user_id_val"));
        assertEquals("0", text(mine, "text_user_coin_val"));
        // The first page of the pager is a grid of four entries.
        assertEquals(4, ((GridView) ((ViewPager) view(mine, "view_pager")).getChildAt(0)).getCount());
        // A phone that is already set is shown but not clickable, while the unset user name below
        // opens AccountActivity.
        assertFalse(view(mine, "text_phone_val").hasOnClickListeners());
        click(mine, "text_username_val");
        assertEquals(AccountActivity.class.getName(), started(mine));
    }

    @Test
    public void accountSecurityOffersTheRowsOfTheGroupAndReloadsAfterANameIsSet() throws Exception {
        guestLogin();
        AccountActivity temp = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // A guest account gets the trial layout, recognised by its txt_temp_val row.
        waitFor("trial layout", () -> view(temp, "txt_temp_val") != null);
        click(temp, "txt_temp_val");
        assertEquals(SetUserMobileActivity.class.getName(), started(temp));
        HttpDataMobile otherGroup = new HttpDataMobile();
        otherGroup.setGroup("2");
        // Data whose group is 2 must make the trial screen finish.
        temp.showUserInfo(otherGroup);
        assertTrue(temp.isFinishing());

        newDevice();
        String mobile = phoneSignUp("secret1");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor("formal layout", () -> view(account, "text_password_val") != null);
        assertEquals(mobile, text(account, "text_phone_val"));
        assertEquals("修改密码", text(account, "text_password_val"));
        click(account, "text_password_val");
        Intent password = shadowOf(account).getNextStartedActivity();
        assertEquals(SetUserPwdActivity.class.getName(), password.getComponent().getClassName());
        // Title extra 1 is the modify mode, which asks for the old password; 0 is the set mode
        // used at the end of the password test.
        assertEquals("1", password.getStringExtra(SdkUtils.titleExtraKey));

        assertEquals("未设置", text(account, "text_username_val"));
        click(account, "text_username_val");
        Intent nameIntent = shadowOf(account).getNextStartedActivity();
        SetUserNameActivity name = Robolectric.buildActivity(SetUserNameActivity.class, nameIntent).setup().get();
        click(name, "submit");
        assertEquals("用户名不能为空", getTextOfLatestToast());
        // A phone-like number is refused with a format error toast, and the screen stays open.
        type(name, "edt_user_name", "13800000000");
        click(name, "submit");
        waitFor("format refusal", () -> "用户名格式不正确".equals(getTextOfLatestToast()));
        assertFalse(name.isFinishing());

        // nanoTime keeps the name unique across runs against the same server.
        String userName = "p" + System.nanoTime();
        type(name, "edt_user_name", userName);
        click(name, "submit");
        waitFor("name set", name::isFinishing);
        assertEquals(RESULT_OK, shadowOf(name).getResultCode());
        assertEquals(userName, UserHistoryDao.getInstance(app).getLastUser().userName);
        // Delivers the name screen's result back to the account screen, which then reloads and
        // itself reports RESULT_OK.
        shadowOf(account).receiveResult(nameIntent, RESULT_OK, null);
        waitFor("reload", () -> text(account, "text_username_val").equals(userName));
        assertEquals(RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void bindingAPhoneSendsTheCodeBindsAndRefusesAPhoneOfAnotherAccount() throws Exception {
        guestLogin();
        String mobile = newMobile();
        SetUserMobileActivity bind = bindPhone(mobile);
        waitFor("bound", bind::isFinishing);
        assertEquals(RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(mobile, UserHistoryDao.getInstance(app).getLastUser().mobile);

        // A second guest on a new device tries the same number; the refusal toast must appear and
        // the screen must stay open.
        newDevice();
        guestLogin();
        SetUserMobileActivity taken = bindPhone(mobile);
        waitFor("refusal", () -> "该手机号已经绑定,请更换后重试".equals(getTextOfLatestToast()));
        assertFalse(taken.isFinishing());
    }

    @Test
    public void passwordIsModifiedWithTheOldOneOrSetAndTheEyeToggles() throws Exception {
        String mobile = phoneSignUp("oldpass1");
        SetUserPwdActivity modify = passwordScreen("1");
        type(modify, "edt_old_pwd", "wrongpass");
        type(modify, "edt_user_pwd", "newpass2");
        click(modify, "submit");
        waitFor("old password refused", () -> "原密码错误".equals(getTextOfLatestToast()));
        type(modify, "edt_old_pwd", "oldpass1");
        click(modify, "submit");
        waitFor("modified", modify::isFinishing);
        assertEquals(RESULT_OK, shadowOf(modify).getResultCode());
        HashMap<String, String> login = new HashMap<>();
        login.put("mobile", mobile);
        login.put("password", "newpass2");
        // The new password is confirmed against the real login endpoint, where errno 0 means
        // success.
        assertEquals(0, new JSONObject(HttpUtils.doPostRequest(ApiUrls.loginByPasswordUrl, login)).getInt("errno"));

        EditText newPassword = (EditText) view(modify, "edt_user_pwd");
        click(modify, "show_new_password");
        // 144 is the visible-password variation flag (0x90) on its own, and 129 is text class plus
        // password variation (0x81); the eye button toggles between the two.
        assertEquals(144, newPassword.getInputType());
        click(modify, "show_new_password");
        assertEquals(129, newPassword.getInputType());

        newDevice();
        guestLogin();
        SetUserPwdActivity set = passwordScreen("0");
        // In set mode the old-password row is hidden, so only the new password is typed.
        assertEquals(View.GONE, view(set, "lin_old_password").getVisibility());
        type(set, "edt_user_pwd", "first01");
        click(set, "submit");
        waitFor("set", set::isFinishing);
        assertEquals("密码设置成功", getTextOfLatestToast());
        assertEquals(RESULT_OK, shadowOf(set).getResultCode());
    }

    private SetUserMobileActivity bindPhone(String mobile) {
        SetUserMobileActivity bind = Robolectric.buildActivity(SetUserMobileActivity.class).setup().get();
        // String.valueOf turns a missing code into the text null, so the first code ever sent to
        // this number still counts as a change.
        String earlier = String.valueOf(server.lastSmsCode(mobile));
        type(bind, "edt_user_mobile", mobile);
        click(bind, "get_auth_code");
        // The send button is disabled at once, before the code arrives.
        assertFalse(view(bind, "get_auth_code").isEnabled());
        waitFor("sms", () -> !earlier.equals(String.valueOf(server.lastSmsCode(mobile))));
        // The code is taken from the test server's record of SMS codes sent to this number.
        type(bind, "edt_auth_code", server.lastSmsCode(mobile));
        click(bind, "submit");
        return bind;
    }

    private SetUserPwdActivity passwordScreen(String isSetPassword) {
        // The title extra doubles as the mode flag: 1 to modify, 0 to set.
        Intent intent = new Intent(app, SetUserPwdActivity.class).putExtra(SdkUtils.titleExtraKey, isSetPassword);
        return Robolectric.buildActivity(SetUserPwdActivity.class, intent).setup().get();
    }
}
