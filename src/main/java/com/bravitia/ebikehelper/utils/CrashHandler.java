package com.bravitia.ebikehelper.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes each uncaught exception to dir + "crash-yyyy-MM-dd.log", then hands it to the handler
 * that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private String mDir;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * @param dir the log folder, ending with the separator
     */
    public void init(Context context, String dir) {
        mDir = dir;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not chain this handler to itself.
        if (previous != this) mDefaultHandler = previous;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Date now = new Date();
        new File(mDir).mkdirs();
        String fileName = mDir + "crash-" + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".log";
        try (PrintWriter writer = new PrintWriter(new FileWriter(fileName, true))) {
            writer.println("时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            writer.println("设备:" + Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                    + " (SDK " + Build.VERSION.SDK_INT + ")");
            ex.printStackTrace(writer);
            writer.println();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, ex);
    }
}
