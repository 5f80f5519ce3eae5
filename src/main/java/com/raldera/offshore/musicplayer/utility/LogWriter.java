/*
 * Thin static wrappers that send debug and info messages to Android's log.
 */
package com.raldera.offshore.musicplayer.utility;

import android.util.Log;

public class LogWriter {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
