/*
 * Handles a tap on the exit dialog's image by dismissing the dialog and opening the pair's second
 * element in the system browser, without invoking the dialog's callback.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.entity.Pair;

class ExitLinkClickListener implements View.OnClickListener {

	final ExitDialog dialog;
	final Pair<String, String> link;

	ExitLinkClickListener(ExitDialog dialog, Pair<String, String> link) {
		this.dialog = dialog;
		this.link = link;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		SdkUtils.openSystemBrowser(dialog.context, link.getSecond());
	}
}
