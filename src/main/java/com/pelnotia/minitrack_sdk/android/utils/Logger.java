/*
 * Sends debug and error messages to logcat under one tag, but only while isLogEnable is true;
 * otherwise each call does nothing.
 */
package com.pelnotia.minitrack_sdk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "idrive_logger";
    private static boolean isLogEnable = false;

    public static void logD(String message){
        if(isLogEnable)
            Log.d(TAG, message);
    }

    public static void logE(String message){
        if(isLogEnable)
            Log.e(TAG, message);
    }
}
