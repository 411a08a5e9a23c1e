/*
 * Opens the login screen of a logged-in game whose history also holds a mobile account and a named
 * account. It uses the account picker of EditableSpinner. Removing the named row through its
 * confirm dialog deletes the account, closes the list and puts the remaining mobile account in the
 * field. Picking the guest row fills its id and the saved-password marker, and logging in reuses
 * the stored token. Declining the bind prompt still reports SUCCESS. Emptying the history then
 * leaves the spinner with no user.
 */
package com.drarotro.gamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drarotro.gamesdk.ScreenTestBase;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.activity.AuthActivity;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.open.UGameState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SavedAccountPickerTest extends ScreenTestBase {

    @Test
    public void pickerListsHistoryRemovesAnAccountAndAPickLogsInWithTheToken() {
        Activity game = loggedInGame();
        String guestId = UGameSDK.getInstance().getUserID();
        // Ids stay unique per run: for example, nanoTime ending in 12345678 gives name
        // "n12345678", ids "mn12345678" and "un12345678", and mobile "1312345678".
        String name = "n" + System.nanoTime() % 100000000;
        UserHistoryDao dao = UserHistoryDao.getInstance(app);
        dao.saveUser(new UserHistoryEntity("m" + name, "", "13" + name.substring(1), UserHistoryEntity.mobileKey, ""));
        dao.saveUser(new UserHistoryEntity("u" + name, name, "", UserHistoryEntity.userNameKey, ""));
        Results login = new Results();
        UGameSDK.getInstance().login(game, false, login);
        // The login screen is built from the Intent that next(game) returns, after login was
        // called with false.
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, next(game)).setup().get();
        EditableSpinner spinner = view(auth, "es_mobile");
        EditText password = view(auth, "password");

        click(spinner, "username_more");
        assertTrue(spinner.dropdownPopup.isShowing());
        ListView list = (ListView) spinner.dropdownPopup.getContentView();
        assertEquals(3, list.getCount());
        // The guest account, saved by the earlier login, is the last of the three rows and carries
        // the bind marker.
        View guestRow = list.getAdapter().getView(2, null, list);
        assertEquals(guestId, text(guestRow, "username"));
        assertEquals(View.VISIBLE, view(guestRow, "bind_username").getVisibility());
        // The order of the two new accounts is not relied on, so the row holding the name is
        // looked up.
        int nameRow = name.equals(text(list.getAdapter().getView(0, null, list), "username")) ? 0 : 1;
        click(list.getAdapter().getView(nameRow, null, list), "remove_username");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(name, text(confirm.getWindow().getDecorView(), "text_username"));
        click(confirm.getWindow().getDecorView(), "btn_ok");
        // Idling runs the work the confirm queued before the history and the list are checked.
        idle();
        assertFalse(dao.hasUser("u" + name));
        assertFalse(spinner.dropdownPopup.isShowing());
        // The list is read again from the popup; after the removal it has two rows.
        list = (ListView) spinner.dropdownPopup.getContentView();
        assertEquals(2, list.getCount());
        assertEquals("13" + name.substring(1), spinner.getInputText());
        // The password field is empty after the remaining mobile account is put in the field.
        assertEquals("", password.getText().toString());

        click(spinner, "username_more");
        // After the removal, position 1 is the guest row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(spinner.dropdownPopup.isShowing());
        assertEquals(guestId, spinner.getInputText());
        // The saved-password marker fills the field; PasswordTextWatcher clears it once the
        // account text stops matching the picked id.
        assertEquals("~~*$$*~~", password.getText().toString());
        click(auth, "login_game");
        // It waits for a ConfirmDialog that is not the earlier removal dialog.
        waitFor("bind prompt of the trial account", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog() != confirm);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_cancel");
        // Declining the bind prompt still completes the login as the same guest.
        assertEquals(UGameState.SUCCESS, login.last());
        assertEquals(guestId, UGameSDK.getInstance().getUserID());
        assertTrue(auth.isFinishing());

        dao.deleteUser(guestId);
        dao.deleteUser("m" + name);
        spinner.loadUsers();
        // With both accounts deleted, loadUsers leaves no selected user and an empty id.
        assertNull(spinner.getUser());
        assertEquals("", spinner.getSelectUserID());
        // A spinner built directly on the screen must measure without throwing.
        new EditableSpinner(auth).measure(0, 0);
    }
}
