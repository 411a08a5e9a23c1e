/*
 * Handles taps on LoadStateView's failure layout: when connected it tells the reload listener,
 * switches to the content and hides the current message; otherwise it shows the network error
 * again.
 */
package com.drarotro.gamesdk.view;

import android.view.View;

import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class ReloadClickListener implements View.OnClickListener {

    final LoadStateView loadView;

    ReloadClickListener(LoadStateView loadView) {
        this.loadView = loadView;
    }

    @Override
    public void onClick(View v) {
        if (HttpUtils.isNetworkConnected(loadView.activity)) {
            if (loadView.reloadListener != null) {
                loadView.reloadListener.onReloadSuccess();
            }
            loadView.showContent();
            ShowMessageUtils.hide();
        } else {
            ShowMessageUtils.show(loadView.activity, "网络连接失败,请检查网络");
        }
    }
}
