/*
 * Records uncaught exceptions. init saves the current default handler and installs this singleton
 * in its place. When a thread dies, uncaughtException writes a report file under the SDK log
 * directory, passes the crash on to the saved handler, then kills the process. init must run
 * before any crash can be recorded, and it reduces the given context to the application context,
 * which is used to build the version line of the report.
 */
package com.drarotro.gamesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.drarotro.gamesdk.SdkUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so every getInstance call returns the same object.
     */
    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context appContext;

    private static final String logDir = SdkUtils.SDK_DIR + "/log/";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeps the application context rather than the caller's context, so the handler does not
        // keep an activity alive.
        appContext = context.getApplicationContext();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only IOException is caught here; dumpCrash handles its own write errors internally.
        try {
            dumpCrash(ex);
            cleanUp();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ex.printStackTrace();
        // The handler that was installed before this one still gets the crash (a second init
        // would have saved this handler itself).
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, ex);
        }
        // Ends the process itself, so the app does not keep running after the crash even when the
        // previous handler returns.
        Process.killProcess(Process.myPid());
    }

    private void cleanUp() throws IOException {

    }

    private void dumpCrash(Throwable ex) {

        String state = Environment.getExternalStorageState();
        // Reports need external storage; when it is not mounted, nothing is written.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ShowMessageUtils.showInLogCat("CrashHandler", "sdcard unmounted,skip dump exception");
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long current = System.currentTimeMillis();
        // The timestamp has one-second resolution, so two crashes in the same second map to the
        // same name, and FileWriter replaces the earlier file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = formatter.format(new Date(current));
        // Colons are not allowed in file names on external storage.
        File file = new File(logDir + "crash" + time.replace(':', '-') + ".txt");
        try {
            // Report layout: a timestamp line, the app and device lines, a blank line, then the
            // stack trace. If writing fails, including a failed package lookup, only a log line is
            // emitted.
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            pw.println(time);
            writeDeviceInfo(pw);
            pw.println();
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            Log.e("CrashHandler", "dump crash info failed");
        }
    }

    private void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        PackageManager pm = appContext.getPackageManager();
        // Looks up the app's own package, so the versionName and versionCode printed are those of
        // the host app, written as name_code.
        PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        pw.print("App Version: ");
        pw.print(pi.versionName);
        pw.print('_');
        pw.println(pi.versionCode);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }
}
