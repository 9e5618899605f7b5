// Stand-in for Google Cloud Messaging's GcmListenerService (unserved library): a plain service;
// nothing delivers messages to it but a direct onMessageReceived call.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
