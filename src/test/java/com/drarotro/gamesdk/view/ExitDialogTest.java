/*
 * Drives the exit dialog that exitGame opens once initSdk has loaded the exit-popup config. Each
 * choose call opens a new ExitDialog, taps one view, checks that the dialog closed, and returns
 * the last reported state. OK reports SUCCESS, cancel reports FAIL and opens the portal page, and
 * close reports CANCLE. A tap on the image reports nothing but opens the popup's own link.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.drarotro.gamesdk.ScreenTestBase;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.open.UGameState;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExitDialogTest extends ScreenTestBase {

    @Test
    public void exitDialogReportsEachChoiceAndOpensItsLinks() {
        initSdk();
        Pair<String, String> popup = DataCache.getInstance().getExitPopup();
        // The Pair fetched before the wait is polled, so the config loaded in the background must
        // fill this same object in place.
        waitFor("exit popup config", () -> !popup.getSecond().isEmpty());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Results results = new Results();

        assertEquals(UGameState.SUCCESS, choose(game, results, "btn_ok"));
        // By now the popup's image is stored in ImageLoader's disk cache under the Pair's first
        // value.
        waitFor("popup image", () -> ImageLoader.getInstance().getDiskCache().get(popup.getFirst()).exists());
        assertEquals(UGameState.FAIL, choose(game, results, "btn_cancel"));
        Intent portal = next(game);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("http://www.game-portal.example/?from=sdk", portal.getDataString());
        assertEquals(UGameState.CANCLE, choose(game, results, "menu_close"));
        choose(game, results, "image_content");
        // Four choices but three results, because the image tap reports no state.
        assertEquals(3, results.states.size());
        assertEquals(popup.getSecond(), next(game).getDataString());
    }

    private UGameState choose(Activity game, Results results, String button) {
        UGameSDK.getInstance().exitGame(game, results);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each call must put up a fresh, showing ExitDialog, and each tap must dismiss it.
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        click(dialog.getWindow().getDecorView(), button);
        assertFalse(dialog.isShowing());
        return results.last();
    }
}
