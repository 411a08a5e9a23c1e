package com.drarotro.gamesdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;

import java.util.HashMap;

/**
 * The example game's one screen: it starts the SDK, logs in, shows the float after login, pays a
 * small order from its button and asks the SDK's exit dialog on back.
 */
public class GameActivity extends Activity {
    TextView status;
    Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        payButton = new Button(this);
        payButton.setText("支付 1 元");
        payButton.setOnClickListener(v -> UGameSDK.getInstance().pay(this, order()));
        root.addView(payButton);
        root.addView(status);
        setContentView(root);

        UGameSDK.getInstance().initSDK(this, "example#1", UGameOrientation.AUTO, result("init"));
        UGameSDK.getInstance().login(this, true, new UGameListener<String>() {
            @Override
            public void callback(UGameState state, String msg, String sessionToken) {
                show("login: " + state + " " + msg + " session=" + sessionToken);
                if (state == UGameState.SUCCESS) {
                    UGameSDK.getInstance().createFloat(GameActivity.this).initAndShow();
                }
            }
        });
    }

    private static HashMap<String, String> order() {
        HashMap<String, String> order = new HashMap<>();
        order.put("order_no", "EX" + System.currentTimeMillis());
        order.put("amount", "1.00");
        order.put("subject", "100 金币");
        return order;
    }

    @Override
    public void onBackPressed() {
        UGameSDK.getInstance().exitGame(this, result("exit"));
    }

    private UGameListener<String> result(final String step) {
        return new UGameListener<String>() {
            @Override
            public void callback(UGameState state, String msg, String data) {
                show(step + ": " + state + " " + msg);
                if (step.equals("exit") && state == UGameState.SUCCESS) {
                    finish();
                }
            }
        };
    }

    void show(String line) {
        status.append(line + "\n");
    }
}
