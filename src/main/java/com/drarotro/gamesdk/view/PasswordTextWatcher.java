package com.drarotro.gamesdk.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Once the account field no longer shows the picked account, the saved-password marker is cleared
 * so a password has to be typed.
 */
class PasswordTextWatcher implements TextWatcher {
    final EditableSpinner spinner;
    final EditText passwordInput;

    PasswordTextWatcher(EditableSpinner spinner, EditText passwordInput) {
        this.spinner = spinner;
        this.passwordInput = passwordInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.equals(s.toString(), spinner.getSelectUserID())
                && TextUtils.equals(passwordInput.getText(), "~~*$$*~~")) {
            passwordInput.setText("");
        }
    }
}
