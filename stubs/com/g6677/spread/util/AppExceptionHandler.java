// Stand-in for the Spread SDK crash handler: logs an uncaught exception and hands it to the handler it replaced.
package com.g6677.spread.util;

import android.content.Context;
import android.util.Log;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public AppExceptionHandler(Context context, Class<?> activityClass) {}

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.d("AppExceptionHandler", "uncaughtException " + thread.getName() + " " + e, e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
