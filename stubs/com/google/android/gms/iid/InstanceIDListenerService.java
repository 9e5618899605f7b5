// Stand-in for Instance ID's InstanceIDListenerService (unserved library): a plain service;
// nothing calls onTokenRefresh but a direct call.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
