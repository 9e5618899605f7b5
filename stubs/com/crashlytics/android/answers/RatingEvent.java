// Stand-in for Crashlytics Answers' RatingEvent (unserved library): the attributes are dropped.
package com.crashlytics.android.answers;

public class RatingEvent {

    public RatingEvent putRating(int rating) {
        return this;
    }

    public RatingEvent putContentName(String contentName) {
        return this;
    }

    public RatingEvent putContentId(String contentId) {
        return this;
    }
}
