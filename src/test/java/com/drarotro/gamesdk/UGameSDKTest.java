/*
 * Robolectric tests of UGameSDK start-up and guest login, run against the test server provided by
 * SdkTestBase. For initialisation, they check the callback state and message, the statistics
 * reported (the first run flagged as first, later runs not), the cached exit popup, failure on an
 * empty game id, and a channel read from a marker entry inside the APK. The login test builds the
 * SDK's AuthActivity from the intent the game started, taps the trial button, and checks the
 * session token, the stored guest account and its ticket.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.widget.TextView;

import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.open.UGameState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UGameSDKTest extends SdkTestBase {

    @Test
    public void initReportsTheStartupAndReadsTheExitPopup() {
        // The server may already hold statistics from earlier tests, so the count is taken first
        // and the new records are indexed from it.
        int before = initSdkAndCount();
        Results results = initSdk();
        // Three inits run; the test waits until two new statistics exist, the first with is_first
        // 1 and the second with 0.
        initSdk();
        assertEquals(UGameState.SUCCESS, results.last());
        assertEquals("初始化成功", results.messages.get(0));
        waitFor("second statistic", () -> server.statistics().size() == before + 2);
        Map<String, String> first = server.statistics().get(before);
        assertEquals("1", first.get("is_first"));
        assertEquals("ch", first.get("uid"));
        assertEquals("sub", first.get("suid"));
        assertEquals("1001", first.get("gameid"));
        assertFalse(first.get("signature").isEmpty());
        assertEquals("0", server.statistics().get(before + 1).get("is_first"));
        // The popup is filled in asynchronously, so the test polls until its first value is
        // non-empty, then checks that it points at the test server.
        waitFor("exit popup", () -> !DataCache.getInstance().getExitPopup().getFirst().isEmpty());
        assertTrue(DataCache.getInstance().getExitPopup().getFirst().startsWith(server.baseUrl()));
    }

    @Test
    public void initFailsWithoutAGameIdAndPrefersTheApkChannel() throws Exception {
        // An empty game id must make init report FAIL and nothing else: the states list holds
        // exactly that one entry.
        setMetaData("UGAME_GAME_ID", "");
        Results failed = initSdk();
        assertEquals(Collections.singletonList(UGameState.FAIL), failed.states);

        setMetaData("UGAME_GAME_ID", "1001");
        File apk = new File(app.getCacheDir(), "game.apk");
        // Builds a minimal zip whose only entry is META-INF/ugamechannel_apk7; the channel
        // expected afterwards is the part after the ugamechannel_ prefix, apk7.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/ugamechannel_apk7"));
            zip.closeEntry();
        }
        // Both the package manager's record and the live ApplicationInfo point at the fake APK, so
        // either source leads to the marker.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir = apk.getPath();
        app.getApplicationInfo().sourceDir = apk.getPath();
        // The marker channel apk7 then takes the place of the channel ch used in the statistics
        // above.
        assertEquals(UGameState.SUCCESS, initSdk().last());
        assertEquals("apk7", UGameSDK.getInstance().getChannel());
    }

    private int initSdkAndCount() {
        // Zero when no test server is running yet.
        return server == null ? 0 : server.statistics().size();
    }

    @Test
    public void guestLoginSavesTheAccountAndReportsTheSession() {
        initSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Results login = new Results();
        UGameSDK.getInstance().login(game, true, login);
        // login is expected to have started AuthActivity from the game; the helper builds that
        // activity from the recorded intent.
        AuthActivity auth = startedAuthActivity(game);
        // txt_try_game is the trial entry; the login result arrives asynchronously, hence the
        // wait.
        auth.findViewById(SdkUtils.getResourceId(auth, "id", "txt_try_game")).performClick();
        waitFor("login result", () -> login.last() != null);

        assertEquals(UGameState.SUCCESS, login.last());
        // The data delivered on success is the session token itself.
        assertEquals(UGameSDK.getInstance().getSessionToken(), login.data.get(0));
        assertTrue(auth.isFinishing());
        String userId = UGameSDK.getInstance().getUserID();
        assertFalse(userId.isEmpty());
        // A guest account is stored in history with category temp and a non-empty ticket for its
        // user id.
        assertEquals("temp", UserHistoryDao.getInstance(app).getLastUser().category);
        assertFalse(UserHistoryDao.getInstance(app).getTicket(userId).isEmpty());
    }

    /**
     * Shared with other tests: builds and runs AuthActivity from the next intent the game started,
     * which must be the one login issued.
     */
    static AuthActivity startedAuthActivity(Activity game) {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        return controller.get();
    }
}
