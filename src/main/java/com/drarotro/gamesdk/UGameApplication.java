/*
 * Application base class for games: it records itself as a static instance, sets up the image
 * loader, and installs the crash handler unless the manifest meta-data flag
 * UGAME_ENABLE_CRASH_HANDLER is false.
 */
package com.drarotro.gamesdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarotro.gamesdk.utils.CrashHandler;

/**
 * 请继承此实现自己的Application
 */
public class UGameApplication extends Application {
    private static UGameApplication instance;

    public static UGameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned first so `getInstance()` is non-null for code run later in this method; it
        // returns null before `onCreate`.
        instance = this;
        ImageLoader.getInstance().init(SdkUtils.createImageLoaderConfig(this));
        // When the app declares no meta-data, `metaData` is null and the lookup throws; the catch
        // below then skips the crash handler entirely.
        try {
            ApplicationInfo info = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            boolean enableCrashHandler = info.metaData
                    .getBoolean("UGAME_ENABLE_CRASH_HANDLER",true);

            if (enableCrashHandler) {
                CrashHandler.getInstance().init(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
