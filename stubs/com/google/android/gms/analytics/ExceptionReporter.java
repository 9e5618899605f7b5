// Stand-in for Google Analytics' ExceptionReporter (unserved library): reports nothing and hands
// every uncaught exception on to the handler it wraps.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler originalHandler;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        // Wrapping another reporter would only lengthen the chain each time an application starts
        // (Robolectric starts one a test), so this one wraps what that one wraps.
        if (originalHandler instanceof ExceptionReporter) {
            originalHandler = ((ExceptionReporter) originalHandler).originalHandler;
        }
        this.originalHandler = originalHandler;
    }

    /** The handler this one hands exceptions on to. */
    Thread.UncaughtExceptionHandler getOriginalHandler() {
        return this.originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (this.originalHandler != null) {
            this.originalHandler.uncaughtException(thread, throwable);
        } else {
            // What the JVM prints when there is no default handler.
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            throwable.printStackTrace(System.err);
        }
    }
}
