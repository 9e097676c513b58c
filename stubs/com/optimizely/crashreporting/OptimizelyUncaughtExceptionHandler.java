// Stands in for the missing OptimizelyUncaughtExceptionHandler of the A/B-testing SDK: a crash
// that passes through SDK code is recorded for this app and SDK version, so that
// OptimizelyUtils.isDisabled keeps the SDK off for that version; the crash then goes on to the
// handler that was installed before.
package com.optimizely.crashreporting;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;

import java.io.PrintWriter;
import java.io.StringWriter;

public class OptimizelyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Optimizely optimizely;
    private final Thread.UncaughtExceptionHandler previous;

    private OptimizelyUncaughtExceptionHandler(Optimizely optimizely, Thread.UncaughtExceptionHandler previous) {
        this.optimizely = optimizely;
        this.previous = previous;
    }

    /** Installs the handler once; a later start replaces it rather than chaining to itself */
    public static void start(Optimizely optimizely) {
        Thread.UncaughtExceptionHandler current = optimizely.getUncaughtExceptionHandler();
        if (current instanceof OptimizelyUncaughtExceptionHandler) {
            current = ((OptimizelyUncaughtExceptionHandler) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new OptimizelyUncaughtExceptionHandler(optimizely, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (transformStackTraceToString(throwable).contains("at com.optimizely.")) {
                OptimizelyUtils.recordCrash(optimizely);
            }
        } catch (RuntimeException ignored) {
            // the crash itself must still reach the previous handler
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static String transformStackTraceToString(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
