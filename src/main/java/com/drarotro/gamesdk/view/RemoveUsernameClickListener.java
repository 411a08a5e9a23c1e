/*
 * Asks for confirmation before removing a mobile account row. The dialog shows the account's
 * mobile number, and on confirm RemoveUsernameConfirmListener sends message 1 to the adapter's
 * handler and deletes the entry by userId.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

import com.drarotro.gamesdk.entity.history.AccountInfo;

class RemoveUsernameClickListener implements View.OnClickListener {
	final AccountListAdapter adapter;
	final AccountInfo account;

	RemoveUsernameClickListener(AccountListAdapter adapter, AccountInfo account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View view) {
		ConfirmDialog confirmDialog = new ConfirmDialog(adapter.context, new RemoveUsernameConfirmListener(this), null);
		confirmDialog.show();
		confirmDialog.setHint("确定删除账户信息");
		confirmDialog.setUsername(account.mobile);
		confirmDialog.setQuestionMark("?");
	}

}
