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

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UGameSDKTest extends SdkTestBase {

    @Test
    public void initReportsTheStartupAndReadsTheExitPopup() {
        int before = initSdkAndCount();
        Results results = initSdk();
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
        waitFor("exit popup", () -> !DataCache.getInstance().getKeyValue().getFirst().isEmpty());
        assertTrue(DataCache.getInstance().getKeyValue().getFirst().startsWith(server.baseUrl()));
    }

    private int initSdkAndCount() {
        return server == null ? 0 : server.statistics().size();
    }

    @Test
    public void guestLoginSavesTheAccountAndReportsTheSession() {
        initSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Results login = new Results();
        UGameSDK.getInstance().login(game, true, login);
        AuthActivity auth = startedAuthActivity(game);
        auth.findViewById(SdkUtils.getResourceId(auth, "id", "txt_try_game")).performClick();
        waitFor("login result", () -> login.last() != null);

        assertEquals(UGameState.SUCCESS, login.last());
        assertEquals(UGameSDK.getInstance().getSessionToken(), login.data.get(0));
        assertTrue(auth.isFinishing());
        String userId = UGameSDK.getInstance().getUserID();
        assertFalse(userId.isEmpty());
        assertEquals("temp", UserHistoryDao.getInstance(app).getLastUser().category);
        assertFalse(UserHistoryDao.getInstance(app).getTicket(userId).isEmpty());
    }

    static AuthActivity startedAuthActivity(Activity game) {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        return controller.get();
    }
}
