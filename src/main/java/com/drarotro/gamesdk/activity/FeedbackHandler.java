/*
 * Handles the result of a feedback upload on this handler's thread. It always hides the loading
 * dialog first. On success it closes the screen; on failure it re-enables the submit button so the
 * user can try again.
 */
package com.drarotro.gamesdk.activity;

import android.os.Handler;
import android.os.Message;

import com.drarotro.gamesdk.utils.ShowMessageUtils;

class FeedbackHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingDialog.hideDialog();
        // what carries the server's errno: 0 means success, and any other value, including the -1
        // sent by the upload thread on an exception, counts as failure.
        if (msg.what == 0) {
            ShowMessageUtils.show(activity.context, "反馈提交成功");
            activity.finish();
        } else {
            activity.submitButton.setEnabled(true);
            activity.submitButton.setText("提交");
            ShowMessageUtils.show(activity.context, "反馈提交失败,请稍候再试");
        }
    }
}
