/*
 * Fills the login fields from the account picked in the EditableSpinner's dropdown, closing the
 * dropdown first.
 */
package com.drarotro.gamesdk.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {

    final EditableSpinner spinner;

    SpinnerItemClickListener(EditableSpinner spinner) {

        this.spinner = spinner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        spinner.dismissPopup();
        AccountInfo entity = spinner.adapter.getAccountAt(position);
        if (entity != null) {
            // The chosen AccountInfo is kept on the username field as its tag, alongside the shown
            // text.
            spinner.usernameInput.setTag(entity);
            // The shown field depends on type. Any type other than mobile or username shows the
            // userId.
            if (TextUtils.equals(entity.category, UserHistoryEntity.mobileKey)) {
                spinner.usernameInput.setText(entity.mobile);
            } else if (TextUtils.equals(entity.category, UserHistoryEntity.userNameKey)) {
                spinner.usernameInput.setText(entity.userName);
            } else {
                spinner.usernameInput.setText(entity.userId);
            }
        }
        if (spinner.passwordInput != null) {
            // The ticket itself is never put in the field. An empty ticket clears the field, and
            // any other ticket sets the fixed marker text that SpinnerTouchListener clears on
            // touch.
            if (TextUtils.isEmpty(entity.ticket)) {
                spinner.passwordInput.setText("");
            } else {
                spinner.passwordInput.setText("~~*$$*~~");
            }
        }
    }

}
