/*
 * Writes debug messages to Android's log under the tag "Lannebex" and hands out log4j loggers by
 * name.
 */
package com.lannebex.utils;

import android.util.Log;

import org.apache.log4j.Logger;

public class LogUtils {
    private static final String TAG = "Lannebex";

    public static void showLog(String message) {
        Log.d(TAG, message);
    }

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
