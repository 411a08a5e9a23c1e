/*
 * Handles messages for EditableSpinner: every message closes the dropdown, and what == 1 also
 * reloads accounts through loadUsers.
 */
package com.drarotro.gamesdk.view;

import android.os.Handler;
import android.os.Message;

class SpinnerHandler extends Handler {
    final EditableSpinner spinner;

    SpinnerHandler(EditableSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (spinner.dropdownPopup != null) {
            spinner.dropdownPopup.dismiss();
            if (msg.what == 1) {
                spinner.loadUsers();
            }
        }
    }
}
