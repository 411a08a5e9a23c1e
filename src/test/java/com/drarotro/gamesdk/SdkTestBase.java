package com.drarotro.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.drarotro.gamesdk.open.UGameListener;
import com.drarotro.gamesdk.open.UGameOrientation;
import com.drarotro.gamesdk.open.UGameState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import sdkserver.SdkStubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gives each test a fresh SDK: the singletons, flags and the SDK folder are reset, as on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** The stand-in server on loopback, shared by all tests of a run. */
    protected static SdkStubServer server;
    protected Application app;

    @Before
    public void resetSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[]{UGameSDK.class, DataCache.class, UserHistoryDao.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        LoadingDialog.instance = null;
        SdkUtils.loginCancelled = false;
        SdkUtils.pageHandlesBack = false;
        UserApi.lastGuestLoginTime = 0;
        UserApi.lastPasswordLoginTime = 0;
        UserApi.lastMobileCodeLoginTime = 0;
        UserApi.lastTokenLoginTime = 0;
        delete(new File(SdkUtils.SDK_DIR));
        setMetaData("UGAME_GAME_ID", "1001");
        // A device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
    }

    @After
    public void releaseImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** Points the SDK at the stand-in server and runs initSDK as a game does; returns its results. */
    protected Results initSdk() {
        if (server == null) {
            server = SdkStubServer.start(0);
        }
        setMetaData("UGAME_BASE_URL", server.baseUrl());
        Results results = new Results();
        UGameSDK.getInstance().initSDK(app, "ch#sub", UGameOrientation.AUTO, results);
        idle();
        return results;
    }

    /** Idles the main looper until the condition holds, while background tasks and the server work. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** A listener that keeps every result it is given. */
    protected static class Results implements UGameListener<String> {
        public final List<UGameState> states = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();
        public final List<String> data = new ArrayList<>();

        public Results() {
        }

        @Override
        public void callback(UGameState state, String msg, String value) {
            states.add(state);
            messages.add(msg);
            data.add(value);
        }

        public UGameState last() {
            return states.isEmpty() ? null : states.get(states.size() - 1);
        }
    }

    /** The game's application meta-data, as its manifest would give it. */
    protected void setMetaData(String key, String value) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(key, value);
    }

    /** A view of the screen, found by its id's name. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, String id) {
        return (T) activity.findViewById(SdkUtils.getResourceId(activity, "id", id));
    }

    protected static void click(Activity activity, String id) {
        view(activity, id).performClick();
    }

    protected static void type(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    protected static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** A mobile number no other test has used. */
    protected static String newMobile() {
        return "13" + String.format("%09d", new Random().nextInt(1_000_000_000));
    }

    /** Runs what the main looper has queued, AsyncTask results included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
