package com.drarotro.gamesdk;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.open.UGameState;

import org.robolectric.Robolectric;

import java.util.Random;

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
        text(auth, "telephone", mobile);
        click(auth, "get_auth_code");
        waitFor("sms code", () -> server.lastSmsCode(mobile) != null);
        text(auth, "auth_code", server.lastSmsCode(mobile));
        click(auth, "login_game");
        waitFor("set-password view", () -> view(auth, "lin_set_password") != null);
        text(auth, "password", password);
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

    protected static String newMobile() {
        return "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    protected static View view(Activity activity, String id) {
        return activity.findViewById(SdkUtils.getResourceId(activity, "id", id));
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    protected static void text(Activity activity, String id, String value) {
        ((TextView) view(activity, id)).setText(value);
    }

    protected static String textOf(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
