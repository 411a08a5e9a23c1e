/*
 * Shows a two-button confirmation dialog whose style, layout and view ids are all looked up by
 * name through SdkUtils.getResourceId. Views are bound only in onCreate, so the text setters do
 * nothing until the dialog has been created, which is why each setter null-checks its view. A
 * click on either button dismisses the dialog first and only then hands it to the matching
 * callback.
 */
package com.drarotro.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private DialogCallback okCallback;
    private DialogCallback cancelCallback;

    private TextView usernameText;
    private TextView questionMarkText;
    private TextView hintText;
    private TextView okButton;
    private TextView cancelButton;

    /**
     * Either callback may be null; that button then only dismisses the dialog.
     */
    public ConfirmDialog(Context context, DialogCallback okCallback, DialogCallback cancelCallback) {
        super(context, SdkUtils.getResourceId(context, "style", "uuuo_alert_dialog"));
        this.context = context;
        this.okCallback = okCallback;
        this.cancelCallback = cancelCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_view_dialog"));
        bindViews();
        // Outside taps are ignored, but cancelable is left at its default, so a back press still
        // closes the dialog without calling either callback.
        setCanceledOnTouchOutside(false);
    }


    private void bindViews() {
        okButton = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "btn_ok"));
        cancelButton = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "btn_cancel"));

        hintText = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_hint"));
        usernameText = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_username"));
        questionMarkText = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "text_question_mark"));
        SdkUtils.resetView(context, okButton);
        SdkUtils.resetView(context, cancelButton);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 设置温馨提示
     */
    public void setHint(String hint) {
        if (hintText != null) {
            this.hintText.setText(hint);
        }
    }

    /**
     * 设置提示的用户名
     */
    public void setUsername(String username) {
        if (usernameText != null) {
            this.usernameText.setText(username);
        }
    }

    public void setQuestionMark(String questionMark) {
        if (questionMarkText != null) {
            this.questionMarkText.setText(questionMark);
        }
    }

    public void setOkText(String text) {
        if (okButton != null) {
            okButton.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name again on every click; a view matching neither button id is
        // ignored.
        if (v.getId() == SdkUtils.getResourceId(context, "id", "btn_cancel")) {
            dismiss();
            if (cancelCallback != null) {
                cancelCallback.onResult(this);
            }
        } else if (v.getId() == SdkUtils.getResourceId(context, "id", "btn_ok")) {
            dismiss();
            if (okCallback != null) {
                okCallback.onResult(this);
            }
        }
    }
}
