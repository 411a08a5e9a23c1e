package com.drarotro.gamesdk.task;

import android.content.DialogInterface;

import com.drarotro.gamesdk.utils.ShowMessageUtils;

/**
 * Cancels the task when its loading dialog is cancelled (back key). After cancel, AsyncTask skips
 * onPostExecute, so the dialog is released here rather than in finish.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final BaseTask task;

    CancelListener(BaseTask baseTask) {
        task = baseTask;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
        if (!task.context.equals(null)) {
            ShowMessageUtils.show(task.context, "您已取消该操作！");
        }
        task.dialog.release();
    }
}
