/*
 * If the WeChat package is installed, copies the stored WeChat id to the clipboard and opens
 * WeChat whether or not the copy succeeded. The toast uses the copy_wechat or find_wechat string,
 * depending on the result of copyAndVerifyClipboard. Without the package it only shows the
 * uninstall_wechat string.
 */
package com.drarotro.gamesdk.activity;

import android.view.View;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

class WechatClickListener implements View.OnClickListener {
    final CusServicesActivity activity;
    final String wechatId;

    WechatClickListener(CusServicesActivity activity, String wechatId) {
        this.activity = activity;
        this.wechatId = wechatId;
    }

    @Override
    public void onClick(View v) {
        boolean isInstalled = SdkUtils.isPackageInstalled(activity.context, "com.tencent.mm");
        if (isInstalled) {
            // This result changes only which string resource the toast shows; WeChat is opened in
            // both branches.
            boolean copied = SdkUtils.copyAndVerifyClipboard(activity.context, wechatId);
            if (copied) {
                // openWeChat is given activity.activity, while the toasts use activity.context.
                SdkUtils.openWeChat(activity.activity);
                ShowMessageUtils.show(activity.context, SdkUtils.getResourceId(activity.context,"string","copy_wechat"));
            } else {
                SdkUtils.openWeChat(activity.activity);
                ShowMessageUtils.show(activity.context, SdkUtils.getResourceId(activity.context,"string","find_wechat"));
            }
        } else {
            ShowMessageUtils.show(activity.context, SdkUtils.getResourceId(activity.context,"string","uninstall_wechat"));
        }
    }
}
