/*
 * Click handler that flips a password field between hidden and visible input types and swaps the
 * eye icon to match, then keeps the cursor at the end of the text.
 */
package com.drarotro.gamesdk.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarotro.gamesdk.SdkUtils;

class PasswordVisibilityToggle implements View.OnClickListener {
    final AuthActivity activity;
    final EditText passwordInput;
    final ImageView eyeIcon;

    PasswordVisibilityToggle(AuthActivity activity, EditText passwordInput, ImageView eyeIcon) {
        this.activity = activity;
        this.passwordInput = passwordInput;
        this.eyeIcon = eyeIcon;
    }

    @Override
    public void onClick(View v) {
        // Only an input type exactly equal to the visible-password variation counts as visible;
        // after hiding, the type is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which does not
        // match, so the next click shows the text again.
        if(this.passwordInput.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
            this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.eyeIcon.setImageResource(SdkUtils.getResourceId(this.activity.context,"drawable","uuuo_eye_normal"));
        }else{
            this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.eyeIcon.setImageResource(SdkUtils.getResourceId(this.activity.context,"drawable","uuuo_eye_press"));
        }
        // Places the cursor after the last character once the input type has changed.
        this.passwordInput.setSelection(this.passwordInput.getText().length());
    }
}
