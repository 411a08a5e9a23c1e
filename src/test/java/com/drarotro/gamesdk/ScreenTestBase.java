/*
 * Helpers for screen tests that find views by resource name under any root View, so they work in
 * dialogs and popups as well as activities. They also read strings and the clipboard, and reach a
 * logged-in game screen through the SDK's guest login. Every id and string is resolved by name
 * through SdkUtils.getResourceId.
 */
package com.drarotro.gamesdk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/** Screen tests: finds views by name, also inside dialogs and popups. */
public abstract class ScreenTestBase extends LoggedInTestBase {

    /** Runs initSDK, then a guest login from a game screen; returns the game screen. */
    protected Activity loggedInGame() {
        guestLogin();
        return game;
    }

    protected String string(String name) {
        return app.getString(SdkUtils.getResourceId(app, "string", name));
    }

    protected String clipboardText() {
        // Reads the first item of the primary clip. With nothing copied, getPrimaryClip gives null
        // and this throws.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    protected int id(String name) {
        return SdkUtils.getResourceId(app, "id", name);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(View root, String name) {
        return (T) root.findViewById(id(name));
    }

    protected String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    protected void click(View root, String name) {
        view(root, name).performClick();
    }

    /**
     * Robolectric's getNextStartedActivity consumes the intent, so each call returns the next one
     * started, or null once none remain.
     */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
