package com.drarotro.gamesdk.view;

import android.app.Dialog;

import com.drarotro.gamesdk.db.UserHistoryDao;

/**
 * On confirm, it sends message 1 to the adapter's handler, then deletes the history entry by userId.
 */
class RemoveUsernameConfirmListener implements DialogCallback {

	final RemoveUsernameClickListener owner;

	RemoveUsernameConfirmListener(RemoveUsernameClickListener removeUsernameClickListener) {
		this.owner = removeUsernameClickListener;
	}

	@Override
	public void onResult(Dialog dialog) {
		owner.adapter.handler.sendEmptyMessage(1);
		UserHistoryDao.getInstance(owner.adapter.context).deleteUser(owner.account.userId);
	}

}
