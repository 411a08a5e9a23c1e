/*
 * If the QQ package is installed, opens a chat with the stored id by sending a view intent for an
 * mqqwpa chat URI. Otherwise it shows the uninstall_qq string resource.
 */
package com.drarotro.gamesdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class QqClickListener implements View.OnClickListener {
    final CusServicesActivity activity;
    final String qqId;

    QqClickListener(CusServicesActivity activity, String qqId) {
        this.activity = activity;
        this.qqId = qqId;
    }

    @Override
    public void onClick(View v) {
        boolean isInstalled = SdkUtils.isPackageInstalled(activity.context, "com.tencent.mobileqq");
        if (isInstalled) {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqId;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } else {
            ShowMessageUtils.show(activity.context, SdkUtils.getResourceId(activity.context,"string","uninstall_qq"));
        }
    }
}
