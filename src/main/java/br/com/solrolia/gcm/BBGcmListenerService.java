/*
 * Receives GCM push messages and routes each one. Pushes the Intercom client recognizes go to that
 * client. Other pushes that carry a "message" string are parsed with Gson into a PushMessage and
 * shown as a system notification, but only while a current user exists. The notification's title,
 * tap intent and text all come from the parsed PushMessage.
 */
package br.com.solrolia.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import br.com.solrolia.R;
import br.com.solrolia.model.PushMessage;
import br.com.solrolia.model.User;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Random;

public class BBGcmListenerService extends GcmListenerService {

    /**
     * Created once per service instance in the constructor and reused for every received message.
     */
    private final IntercomPushClient intercomPushClient;

    public BBGcmListenerService() {
        this.intercomPushClient = new IntercomPushClient();
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        new StringBuilder().append(getClass().getSimpleName())
                           .append(" received a message!");

        String bbGcmMessage = data.getString("message");

        // Intercom pushes are checked first, so they are never parsed as app messages, even when
        // they carry a "message" key.
        if (intercomPushClient.isIntercomPush(data)) {
            intercomPushClient.handlePush(getApplication(), data);
        } else if (bbGcmMessage != null && User.getCurrent(this) != null) {
            PushMessage pushMessage = null;
            // Malformed JSON is swallowed and leaves pushMessage null, so the message is dropped
            // without a notification.
            try {
                pushMessage = new Gson().fromJson(bbGcmMessage, PushMessage.class);
            } catch (Exception ignored) {
            }

            if(pushMessage != null) {
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent contentIntent = pushMessage.getNotificationIntent(this);
                // A random request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
                // does not overwrite the intent of an earlier notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(BBGcmListenerService.this, new Random().nextInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                String title = pushMessage.getNotificationTitle(this);
                String content = pushMessage.messageData.alertMessage;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setAutoCancel(true)
                        .setColor(this.getResources().getColor(R.color.primary))
                        .setSmallIcon(R.drawable.intercom_push_icon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title));
                builder.setContentIntent(pendingIntent);

                // A random notification id makes each push appear as its own notification instead
                // of replacing the previous one.
                notificationManager.notify(new Random().nextInt(), builder.build());
            }
        }
    }
}
