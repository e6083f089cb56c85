// Stand-in for Crashlytics: log() and logException() write to Logcat instead of a crash-report service.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /** Priority 0 is the highest: 0 -> ERROR, 1 -> WARN, 2 -> INFO, anything else -> DEBUG. */
    public static void log(int priority, String tag, String message) {
        int logPriority;
        // Crashlytics itself hands the priority to Log.println unchanged; this stub remaps 0 to 2
        // first.
        switch (priority) {
            case 0: logPriority = Log.ERROR; break;
            case 1: logPriority = Log.WARN; break;
            case 2: logPriority = Log.INFO; break;
            default: logPriority = Log.DEBUG; break;
        }
        Log.println(logPriority, tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
