/*
 * A process-wide singleton loading dialog holding an LVCircular indicator that is started when the
 * dialog window gains focus and stopped when it loses it. getInstance builds the dialog on its
 * first call with the context given then; later calls return that instance and ignore their
 * context until release clears it. It is centred, not closed by outside taps but cancelable by
 * back. showDialog, hideDialog and release each catch and print any exception they hit.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.drarotro.gamesdk.SdkUtils;

public class LoadingDialog extends Dialog {

    private Context context;
    private LVCircular progressView;
    /**
     * Public and static, it keeps the first caller's context alive until release sets it to null.
     */
    public static LoadingDialog instance;

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static LoadingDialog getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingDialog(context, SdkUtils.getResourceId(context, "style", "uuuo_progrss_dialog"));
            instance.setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_view_custom_progress_dialog"));
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            instance.setCanceledOnTouchOutside(false);
            instance.setCancelable(true);
        }
        return instance;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance != null) {
            if (hasFocus) {
                if (progressView == null) {
                    // Looked up on the first focus gain, when the content view already exists, and
                    // then cached.
                    progressView = (LVCircular) instance.findViewById(SdkUtils.getResourceId(context, "id", "sf_iv_progress_dialog_loading"));
                }
                progressView.start();
            } else {
                if (progressView != null) {
                    progressView.stop();
                }
            }
        }
    }

    public void showDialog() {
        try {
            if (instance != null) {
                // Dismissing first means repeated calls leave one showing dialog.
                instance.dismiss();
                instance.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideDialog() {
        try {
            if (instance != null) {
                instance.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release the next getInstance builds a new dialog with the new caller's context.
     */
    public void release() {
        try {
            if (instance != null) {
                instance.dismiss();
                instance = null;
                context = null;
            }
            if (progressView != null) {
                progressView.stop();
                progressView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
