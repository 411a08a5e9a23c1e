/*
 * Asks for confirmation before removing a username account row. The dialog shows the account's
 * userName, and on confirm RemoveAccountConfirmListener sends message 1 to the adapter's handler
 * and deletes the entry by userId.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

import com.drarotro.gamesdk.entity.history.AccountInfo;

class RemoveAccountClickListener implements View.OnClickListener {
	final AccountListAdapter adapter;
	final AccountInfo account;

	RemoveAccountClickListener(AccountListAdapter adapter, AccountInfo account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onClick(View view) {
		ConfirmDialog confirmDialog = new ConfirmDialog(adapter.context, new RemoveAccountConfirmListener(this), null);
		confirmDialog.show();
		confirmDialog.setHint("确定删除账户信息");
		confirmDialog.setUsername(account.userName);
		confirmDialog.setQuestionMark("?");
	}

}
