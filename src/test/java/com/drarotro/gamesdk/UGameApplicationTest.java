/*
 * Robolectric tests of the application's onCreate. One test checks that onCreate initialises the
 * shared ImageLoader and installs a CrashHandler as the JVM default uncaught-exception handler. It
 * then crashes a thread and checks that the handler writes one log file under the SDK directory,
 * kills the process and passes the throwable on to the handler that was set before. The other test
 * switches the crash handler off through manifest metadata. Both tests change a JVM-wide setting,
 * so the field captures the original handler and the @After method puts it back.
 */
package com.drarotro.gamesdk;

import android.os.Environment;
import android.os.Process;

import com.drarotro.gamesdk.utils.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UGameApplicationTest extends SdkTestBase {
    /**
     * Captured when JUnit builds the test instance, before any test body replaces the global
     * default handler.
     */
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void startInstallsTheImageLoaderAndACrashHandlerThatWritesTheCrashLog() throws Exception {
        // Destroying the singleton first means the isInited check below proves that onCreate
        // initialised it, not an earlier test.
        ImageLoader.getInstance().destroy();
        List<Throwable> earlier = new ArrayList<>();
        // Stands in as the previous handler; the CrashHandler is expected to forward the crash
        // here, which the check on earlier.get(0) relies on.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> earlier.add(ex));
        app.onCreate();
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // The crash log is checked on disk below, so external storage is reported as mounted
        // before the crash happens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in game");
        });
        crashing.start();
        // join makes the handler's work (log file, process kill, forwarding) finish before the
        // assertions run.
        crashing.join();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        File[] logs = new File(SdkUtils.SDK_DIR, "log").listFiles();
        assertEquals(1, logs.length);
        // Any colon anywhere in the log file name fails this check.
        assertFalse(logs[0].getName().contains(":"));
        assertEquals("boom in game", earlier.get(0).getMessage());
        String log = new String(Files.readAllBytes(logs[0].toPath()));
        // The log must carry the app version as name and code joined by an underscore, here
        // 2.2.2_1.
        assertTrue(log.contains("App Version: 2.2.2_1"));
        assertTrue(log.contains("IllegalStateException: boom in game"));
    }

    @Test
    public void metaDataFalseLeavesTheCrashHandlerOut() {
        // Clearing the handler stops a CrashHandler left over from another test from passing the
        // check below.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Writes the disabling flag into the package's application metadata before onCreate runs
        // and reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("UGAME_ENABLE_CRASH_HANDLER", false);
        app.onCreate();
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
