/*
 * Receives the callback a share chooser sends after the user picks a target, and reports that
 * target's package name to ApiClient.inviteByMethod.
 */
package br.com.solrolia.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.solrolia.api.ApiClient;

public class ShareBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intent.EXTRA_CHOSEN_COMPONENT exists only from API level 22, so older devices report
        // nothing.
        if (Build.VERSION.SDK_INT >= 22) {
            ComponentName componentName = (ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT);

            if (componentName != null) {
                ApiClient.inviteByMethod(componentName.getPackageName(), 1);
            }
        }
    }

}
