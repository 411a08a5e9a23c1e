package com.drarotro.gamesdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.drarotro.gamesdk.db.DataCache;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.view.LoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Gives each test a fresh SDK: the singletons, flags and the SDK folder are reset, as on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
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
        SdkUtils.sdkInitialized = false;
        SdkUtils.debugEnabled = false;
        UserApi.lastGuestLoginTime = 0;
        UserApi.lastPasswordLoginTime = 0;
        UserApi.lastMobileCodeLoginTime = 0;
        UserApi.lastTokenLoginTime = 0;
        delete(new File(SdkUtils.SDK_DIR));
        setMetaData("UGAME_GAME_ID", "1001");
    }

    @After
    public void releaseImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    /** The game's application meta-data, as its manifest would give it. */
    protected void setMetaData(String key, String value) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(key, value);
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
