/*
 * Opens login screens as a game does and counts the SDK's AsyncTask requests, so tests can wait
 * for their answers. countRequests sends every AsyncTask to a pool and counts each start and each
 * finish. settle waits until the two counts meet while running the main looper. The flow helpers
 * chain openLogin, clicks and settle into phone login, sign-up, trial and fast login, and phone
 * binding. game is made once per test and reused, while login is replaced on each openLogin, so it
 * holds only the latest screen's results.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.open.UGameState;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Login screens as a game opens them, with a count of the SDK's requests (its AsyncTasks). */
abstract class LoginTestBase extends SdkTestBase {
    /**
     * Daemon threads keep a request still running at the end from holding the JVM open.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    });
    AtomicInteger started, finished;
    Activity game;
    Results login;
    Button sendButton;

    @Before
    public void countRequests() {
        // The executor captures these locals rather than the fields. A task from an earlier test
        // that finishes late therefore bumps that test's counters, not the new ones.
        AtomicInteger begun = new AtomicInteger(), done = new AtomicInteger();
        started = begun;
        finished = done;
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The start is counted before the task is handed to the pool, so started never lags.
            // finished counts in finally, so a failing task cannot make settle wait forever.
            begun.incrementAndGet();
            POOL.execute(() -> {
                try {
                    task.run();
                } finally {
                    done.incrementAndGet();
                }
            });
        });
    }

    /** Waits until every request has been answered and its answer handled. */
    void settle() {
        // Handling an answer on the main looper may start another request, so the counts are
        // checked again after idle. For example, with started 1 and finished 1, idle runs a
        // handler that starts request 2; now started is 2 and finished is 1, and the wait repeats.
        do {
            waitFor("requests", () -> finished.get() == started.get());
            idle();
        } while (finished.get() != started.get());
    }

    AuthActivity openLogin(boolean fast) {
        if (game == null) {
            initSdk();
            game = Robolectric.buildActivity(Activity.class).setup().get();
        }
        login = new Results();
        UGameSDK.getInstance().login(game, fast, login);
        return UGameSDKTest.startedAuthActivity(game);
    }

    /** Phone login through the telephone view up to the answer of user/signUpByMobile. */
    AuthActivity phoneLogin(String mobile) {
        AuthActivity auth = openLogin(false);
        click(auth, "telephone_login");
        type(auth, "telephone", mobile);
        // The send button is kept so callers can check its countdown state.
        sendButton = (Button) view(auth, "get_auth_code");
        sendButton.performClick();
        settle();
        type(auth, "auth_code", server.lastSmsCode(mobile));
        click(auth, "login_game");
        settle();
        return auth;
    }

    void signUp(String mobile, String password) {
        AuthActivity auth = phoneLogin(mobile);
        type(auth, "password", password);
        click(auth, "lin_set_password");
        settle();
        assertEquals(UGameState.SUCCESS, login.last());
    }

    /** A trial account through the guest button, then a fast login of it, run until its answer. */
    AuthActivity fastLoginOfTrial() {
        click(openLogin(true), "txt_try_game");
        settle();
        return fastLogin();
    }

    AuthActivity fastLogin() {
        AuthActivity auth = openLogin(true);
        // A fast login waits two seconds before its request, so the looper is idled that long
        // before settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        return auth;
    }

    /** Taps 立即绑定 on the bind prompt the fast login of a trial shows. */
    AuthActivity bindView(AuthActivity auth) {
        // This uses the latest dialog, so it must follow a fast login of a trial that showed the
        // prompt.
        ShadowDialog.getLatestDialog().findViewById(SdkUtils.getResourceId(app, "id", "btn_ok")).performClick();
        return auth;
    }

    void bindMobile(AuthActivity auth, String mobile) {
        type(auth, "telephone", mobile);
        click(auth, "get_auth_code");
        settle();
        type(auth, "auth_code", server.lastSmsCode(mobile));
        click(auth, "login_game");
        settle();
    }

}
