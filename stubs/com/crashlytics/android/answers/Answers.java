// Stand-in for Crashlytics Answers (unserved library): accepts events and drops them.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
    }

    public void logRating(RatingEvent event) {
    }

    public void logInvite(InviteEvent event) {
    }
}
