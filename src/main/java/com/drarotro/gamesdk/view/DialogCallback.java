/*
 * Receives the dialog whose button was pressed, after ConfirmDialog dismisses it.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;

public interface DialogCallback {
    void onResult(Dialog dialog);
}
