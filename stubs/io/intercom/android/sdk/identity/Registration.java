// Stand-in for the Intercom SDK's Registration (unserved library): the user data is dropped.
package io.intercom.android.sdk.identity;

import java.util.Map;

public class Registration {

    public Registration withUserId(String userId) {
        return this;
    }

    public Registration withEmail(String email) {
        return this;
    }

    public Registration withUserAttributes(Map<String, Object> attributes) {
        return this;
    }
}
