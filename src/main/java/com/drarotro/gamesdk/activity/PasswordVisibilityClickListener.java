package com.drarotro.gamesdk.activity;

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
        // 129 is text input with the password variation, which hides it; 144 is the
        // visible-password variation. Any type other than exactly 144, including the initial one,
        // switches to visible.
        if (this.activity.newPwdEdit.getInputType() == 144) {
            this.activity.newPwdEdit.setInputType(129);
            this.imageView.setImageResource(SdkUtils.getResourceId(this.activity.context, "drawable", "uuuo_eye_normal_black"));
        } else {
            this.activity.newPwdEdit.setInputType(144);
            this.imageView.setImageResource(SdkUtils.getResourceId(this.activity.context, "drawable", "uuuo_eye_press"));
        }
        // Keeps the cursor at the end of the text after the switch.
        this.activity.newPwdEdit.setSelection(this.activity.newPwdEdit.getText().length());
    }
}
