/*
 * Clears the fixed marker text set by SpinnerItemClickListener when the password field gets any
 * touch event, then returns false so the EditText still handles the touch itself.
 */
package com.drarotro.gamesdk.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class SpinnerTouchListener implements View.OnTouchListener {

    final EditableSpinner spinner;

    SpinnerTouchListener(EditableSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText edittext = (EditText) v;
        if (edittext.getText().toString().equals("~~*$$*~~")) {
            edittext.setText("");
        }
        return false;
    }
}
