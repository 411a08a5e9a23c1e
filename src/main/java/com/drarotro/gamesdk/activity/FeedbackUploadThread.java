/*
 * Worker thread that sends the feedback text, the current user's login ticket and an optional
 * image as an upload to the advice URL. It then reports the reply's errno to the feedback
 * activity's handler as the message's what. Any exception in the upload, the parsing or the errno
 * read is reported as -1 instead, so the handler still gets a result to act on.
 */
package com.drarotro.gamesdk.activity;

import android.os.Message;

import com.drarotro.gamesdk.ApiUrls;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.utils.HttpUtils;
import com.drarotro.gamesdk.utils.JsonTool;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

class FeedbackUploadThread extends Thread {
    final FeedbackActivity activity;
    final String content;
    final File image;

    FeedbackUploadThread(FeedbackActivity activity, String content, File image) {
        this.activity = activity;
        this.content = content;
        this.image = image;
    }

    @Override
    public void run() {
        super.run();
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        // The ticket is looked up in the local user-history store by the SDK's current user ID.
        params.put("login_token", UserHistoryDao.getInstance(activity.context).getTicket(UGameSDK.getInstance().getUserID()));
        // Stays null when no image was chosen, so only the text fields are passed to uploadFile.
        HashMap<String, File> files = null;
        if (image != null) {
            files = new HashMap<>();
            // Keyed by the file's own name.
            files.put(image.getName(), image);
        }
        try {
            String response = HttpUtils.uploadFile(ApiUrls.adviceUrl, params, files);
            JSONObject jsonObject = JsonTool.parse(response);
            Message msg = activity.handler.obtainMessage();
            // A reply with no errno field makes getInt throw JSONException, which the catch below
            // reports as -1.
            msg.what = jsonObject.getInt("errno");
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed upload or an unreadable answer is a failure for the handler too.
            activity.handler.sendEmptyMessage(-1);
        }
    }
}
