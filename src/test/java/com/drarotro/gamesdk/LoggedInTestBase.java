package com.drarotro.gamesdk;

import android.app.Activity;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.open.UGameState;

import org.robolectric.Robolectric;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logs a player in through the SDK's own login screen, as a game does, before the job under test. */
public abstract class LoggedInTestBase extends SdkTestBase {
    protected Activity game;
    private Results login;

    /** Trial (group "3") account. */
    protected void guestLogin() {
        click(startLogin(), "txt_try_game");
        waitFor("guest login", () -> login.last() != null);
        assertEquals(UGameState.SUCCESS, login.last());
    }

    /** Formal (group "1") account by phone sign-up and its first password; returns the mobile. */
    protected String phoneSignUp(String password) {
        String mobile = newMobile();
        AuthActivity auth = startLogin();
        click(auth, "telephone_login");
        type(auth, "telephone", mobile);
        click(auth, "get_auth_code");
        waitFor("sms code", () -> server.lastSmsCode(mobile) != null);
        type(auth, "auth_code", server.lastSmsCode(mobile));
        click(auth, "login_game");
        waitFor("set-password view", () -> view(auth, "lin_set_password") != null);
        type(auth, "password", password);
        click(auth, "lin_set_password");
        waitFor("sign-up login", () -> login.last() != null);
        assertEquals(UGameState.SUCCESS, login.last());
        return mobile;
    }

    /** Another device with an empty SDK folder, so the next login starts on the first-time screen. */
    protected void newDevice() throws Exception {
        resetSdk();
        game = null;
    }

    private AuthActivity startLogin() {
        if (game == null) {
            initSdk();
            game = Robolectric.buildActivity(Activity.class).setup().get();
        }
        login = new Results();
        UGameSDK.getInstance().login(game, true, login);
        return UGameSDKTest.startedAuthActivity(game);
    }


    protected static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
