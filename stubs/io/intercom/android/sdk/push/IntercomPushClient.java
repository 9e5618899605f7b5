// Stand-in for the Intercom SDK's IntercomPushClient (unserved library): recognises an Intercom
// push by its "receiver" key and shows nothing for it.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.os.Bundle;

public class IntercomPushClient {

    public boolean isIntercomPush(Bundle bundle) {
        return bundle != null && "intercom_sdk".equals(bundle.getString("receiver"));
    }

    public void handlePush(Application application, Bundle bundle) {
    }
}
