/*
 * Shows an exit prompt with an image and three controls, and reports the user's choice to a
 * UGameListener. initViews binds the controls and loads the image from DataCache's exit popup
 * pair: the first element is the image URI and the second the link that ExitLinkClickListener
 * opens. Button clicks dismiss the dialog and then report SUCCESS, FAIL or CANCLE through the
 * callback.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.entity.Pair;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameState;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;
    private TextView cancelButton;
    private TextView closeButton;
    private ImageView imageView;
    Context context;
    private UGameListener<String> callback;

    public ExitDialog(Context context, UGameListener<String> callback) {
        super(context, SdkUtils.getResourceId(context, "style", "uuuo_alert_dialog"));
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_view_game_exit"));
        initViews();
        // Only taps outside are blocked; the back key can still cancel the dialog, and that path
        // does not go through onClick, so no result is sent.
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        imageView = (ImageView) findViewById(SdkUtils.getResourceId(context, "id", "image_content"));
        okButton = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "btn_ok"));
        cancelButton = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "btn_cancel"));
        closeButton = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "menu_close"));
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Pair<String, String> exitPopup = DataCache.getInstance().getExitPopup();

        // Loading, an empty URI and a failed load all show the same default drawable. Images are
        // cached on disk but not in memory and are decoded at a power-of-two sample size with 4
        // bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(SdkUtils.getResourceId(context, "drawable", "uuuo_exit_default"))
                .showImageForEmptyUri(SdkUtils.getResourceId(context, "drawable", "uuuo_exit_default"))
                .showImageOnFail(SdkUtils.getResourceId(context, "drawable", "uuuo_exit_default"))
                .cacheInMemory(false).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        ImageLoader.getInstance().displayImage(exitPopup.getFirst(), imageView,options);
        // Tapping the image dismisses the dialog without calling the callback.
        imageView.setOnClickListener(new ExitLinkClickListener(this, exitPopup));
    }

    @Override
    public void onClick(View view) {
        // With a null callback no branch runs, so the dialog is not even dismissed.
        if (this.callback != null) {
            // Each branch dismisses before calling back. btn_cancel reports FAIL and then opens a
            // fixed web page in the system browser.
            if (view.getId() == SdkUtils.getResourceId(context, "id", "btn_cancel")) {
                dismiss();
                callback.callback(UGameState.FAIL, "用户点击官网", "");
                SdkUtils.openSystemBrowser(context, "http://www.game-portal.example/?from=sdk");
            } else if (view.getId() == SdkUtils.getResourceId(context, "id", "btn_ok")) {
                dismiss();
                callback.callback(UGameState.SUCCESS, "用户确认退出", "");
            } else {
                // The only other view wired to this listener is menu_close, which reports CANCLE.
                dismiss();
                callback.callback(UGameState.CANCLE, "用户取消操作", "");
            }
        }
    }
}
