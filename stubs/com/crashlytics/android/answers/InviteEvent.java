// Stand-in for Crashlytics Answers' InviteEvent (unserved library): the attributes are dropped.
package com.crashlytics.android.answers;

public class InviteEvent {

    public InviteEvent putMethod(String method) {
        return this;
    }
}
