package com.drarotro.gamesdk.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UGameSDK;
import com.drarotro.gamesdk.activity.PayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android host for the example game under Robolectric: it starts the stand-in server,
 * gives the game its meta-data, starts the game and walks it through trial login, pay and exit,
 * printing each listener result and the screen each step leaves open.
 * Run: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class, shadows = PayActivityTest.PostingWebView.class)
public class ExampleRun {
    private int printed;

    @Test
    public void playTheGame() throws Exception {
        SdkStubServer server = SdkStubServer.start(0);
        System.out.println("stand-in server: " + server.baseUrl());
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("UGAME_GAME_ID", "1001");
        info.applicationInfo.metaData.putString("UGAME_BASE_URL", server.baseUrl());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Activity login = open(game);
        System.out.println("tap 试玩 (txt_try_game)");
        login.findViewById(SdkUtils.getResourceId(login, "id", "txt_try_game")).performClick();
        waitForLines(game, 2);
        System.out.println("float shown: " + (UGameSDK.getInstance().getFloatView() != null));

        game.payButton.performClick();
        Activity pay = open(game);
        WebView web = pay.findViewById(SdkUtils.getResourceId(pay, "id", "pay_web_view"));
        PayActivityTest.PostingWebView posted = Shadow.extract(web);
        System.out.println("pay centre posted to: " + posted.url + " with " + new String(posted.data, "UTF-8"));
        pay.finish();

        game.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        System.out.println("screen: " + exit.getClass().getSimpleName() + ", tap 确定 (btn_ok)");
        exit.findViewById(SdkUtils.getResourceId(game, "id", "btn_ok")).performClick();
        waitForLines(game, 3);
        System.out.println("game finishing: " + game.isFinishing());
        server.stop();
    }

    /** Runs the screen the game started, as the host would, and prints it. */
    private Activity open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return screen;
    }

    private void waitForLines(GameActivity game, int lines) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        String[] shown;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = game.status.getText().toString().split("\n");
        } while (shown.length < lines && System.currentTimeMillis() < end);
        for (; printed < shown.length; printed++) {
            System.out.println("listener " + shown[printed]);
        }
    }
}
