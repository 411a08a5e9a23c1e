/*
 * Base for one-shot background jobs on AsyncTask with String inputs and an Integer result code.
 * Subclasses supply request, run on the worker thread, and onBeforeRequest and onResponse, run on
 * the UI thread before and after it. When built with cancelable true, a shared loading dialog is
 * shown first, and a CancelListener ties the dialog's cancellation to cancelling the task.
 */
package com.drarotro.gamesdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.drarotro.gamesdk.view.LoadingDialog;

public abstract class BaseTask extends AsyncTask<String, Integer, Integer> {
    protected boolean cancelable = false;
    protected String message = "";
    public Context context = null;
    LoadingDialog dialog;
    private boolean finished = false;
    Handler handler = new Handler();

    public BaseTask(Context context, boolean cancelable, String message) {
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
    }

    public abstract void onBeforeRequest();

    public abstract Integer request(String... urls);

    public abstract void onResponse(Integer result);

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (cancelable) {
            dialog = LoadingDialog.getInstance(context);
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new CancelListener(BaseTask.this));
            dialog.showDialog();
        }
        onBeforeRequest();
    }

    @Override
    protected Integer doInBackground(String... params) {
        return request(params);
    }

    /**
     * onPostExecute routes through here, so the dialog is released before onResponse sees the
     * result. After a cancel, AsyncTask skips this path.
     */
    protected void finish(Integer result) {
        super.onPostExecute(result);
        finished = true;
        if (dialog != null) {
            dialog.release();
        }
        onResponse(result);
    }

    @Override
    protected void onPostExecute(Integer result) {
        finish(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

}
