/*
 * Receives the picked feedback image on this handler's thread and hides the loading dialog. A File
 * in obj is stored on the activity and previewed through Universal Image Loader; a null obj means
 * picking failed.
 */
package com.drarotro.gamesdk.activity;

import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotro.gamesdk.utils.ShowMessageUtils;

import java.io.File;

class FeedbackImageHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackImageHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingDialog.hideDialog();
        if (msg.obj != null) {
            // Overwrites any earlier pick, so only the latest image stays on the activity.
            activity.imageFile = (File) msg.obj;
            String uri = "file:///" + activity.imageFile.getAbsolutePath();
            ImageLoader.getInstance().displayImage(uri, activity.selectImageView);
        } else {
            ShowMessageUtils.show(activity.context, "图片选取失败");
        }
    }
}
