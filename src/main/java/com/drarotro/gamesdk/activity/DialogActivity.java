/*
 * Shows a two-button dialog whose hint text is the crash_text string resource. Cancel closes the
 * activity, and ok starts a DialogThread given this activity, leaving any further work to that
 * thread.
 */
package com.drarotro.gamesdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;

public class DialogActivity  extends BaseActivity implements View.OnClickListener{
    private TextView okButton;
    private TextView cancelButton;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.getResourceId(context,"layout","uuuo_view_dialog"));
        initViews();
    }

    private void initViews() {
        okButton=(TextView)findViewById(SdkUtils.getResourceId(context,"id","btn_ok"));
        cancelButton=(TextView)findViewById(SdkUtils.getResourceId(context,"id","btn_cancel"));
        resultText=(TextView)findViewById(SdkUtils.getResourceId(context,"id","text_hint"));
        // setText receives an int here, so the value is used as a string resource id rather than
        // shown as a number.
        resultText.setText(SdkUtils.getResourceId(context,"string","crash_text"));
        SdkUtils.resetView(context,okButton);
        SdkUtils.resetView(context,cancelButton);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked id is compared with ids looked up by name again at run time, the same lookup
        // that initViews used to find the buttons.
        if(v.getId()==SdkUtils.getResourceId(context,"id","btn_cancel")){
            finish();
        }else if(v.getId()==SdkUtils.getResourceId(context,"id","btn_ok")){

            new DialogThread(this).start();
        }


    }
}
