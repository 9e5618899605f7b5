// Stand-in for Google Analytics' internal service holder (unserved library), which the app's
// start-up code reaches as GoogleAnalytics.f and calls as f.c().b(). Which public call that stands
// for can't be told with confidence; here it does nothing.
package com.google.android.gms.analytics;

public class zzf {

    private final Logger logger = new Logger();

    public Logger c() {
        return this.logger;
    }

    /** The internal object reached by c(); b() does nothing. */
    public static class Logger {
        public void b() {
        }
    }
}
