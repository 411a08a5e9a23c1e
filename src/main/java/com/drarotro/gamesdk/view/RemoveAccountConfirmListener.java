package com.drarotro.gamesdk.view;

import android.app.Dialog;

import com.drarotro.gamesdk.db.UserHistoryDao;

/**
 * On confirm, it first notifies the adapter's handler, then deletes the history entry by userId.
 */
class RemoveAccountConfirmListener implements DialogCallback {

	final RemoveAccountClickListener owner;

	RemoveAccountConfirmListener(RemoveAccountClickListener removeAccountClickListener) {
		this.owner = removeAccountClickListener;
	}

	@Override
	public void onResult(Dialog dialog) {
		owner.adapter.handler.sendEmptyMessage(1);
		UserHistoryDao.getInstance(owner.adapter.context).deleteUser(owner.account.userId);
	}

}
