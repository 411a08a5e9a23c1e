/*
 * Toggles the new-password field of SetUserPwdActivity between masked and visible text and keeps
 * the eye icon in step. The field's current input type is the only state, and it is checked on
 * every click.
 */
package com.drarotro.gamesdk.activity;

import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import com.drarotro.gamesdk.SdkUtils;

class PasswordVisibilityClickListener implements View.OnClickListener {
    private final ImageView imageView;
    private final SetUserPwdActivity activity;

    PasswordVisibilityClickListener(SetUserPwdActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // Any type other than exactly the visible-password variation, including the initial one,
        // switches to visible.
        if (this.activity.newPwdEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            // Masking uses the text class combined with the password variation, and the icon
            // returns to uuuo_eye_normal_black.
            this.activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.imageView.setImageResource(SdkUtils.getResourceId(this.activity.context, "drawable", "uuuo_eye_normal_black"));
        } else {
            this.activity.newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.imageView.setImageResource(SdkUtils.getResourceId(this.activity.context, "drawable", "uuuo_eye_press"));
        }
        // The cursor is moved to the end of the text, for example position 5 for "hello", so
        // typing resumes after the last character once the type has changed.
        this.activity.newPwdEdit.setSelection(this.activity.newPwdEdit.getText().length());
    }
}
