/*
 * Stores the application context and sorts the device into a memory tier once, at start-up, in
 * static fields that other code reads.
 */
package com.miribex.fontover.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Holds the application context and the memory tier that SysConfig reads.
 */
public class FontOverApplication extends Application {
    private static Context context;
    public static boolean isLowMemoryDevice;
    public static boolean isMiddleMemoryDevice;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // getMemoryClass is the per-app heap limit in megabytes: 32 or less is low, 33 to 64 is
        // middle, and above 64 neither flag is set.
        int memoryClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
        isLowMemoryDevice = memoryClass <= 32;
        isMiddleMemoryDevice = !isLowMemoryDevice && memoryClass <= 64;
    }

    public static Context getContext() {
        return context;
    }
}
