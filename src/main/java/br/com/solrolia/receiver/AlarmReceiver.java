/*
 * Runs a daily check for vouchers about to expire. scheduleDailyAlarm registers a repeating
 * wake-up broadcast to this receiver at 7:30 local time, and each broadcast asks ApiClient for the
 * active vouchers. If one expires within the next 24 hours a notification opens the promo code
 * deep link. If the list is empty, the alarm is cancelled and the warning preference is cleared.
 */
package br.com.solrolia.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.VoucherData;
import br.com.solrolia.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlarmReceiver extends BroadcastReceiver {

    public static void scheduleDailyAlarm(Context context) {
        // Today's date at 7:30:00 local time, with milliseconds left as they are. If that moment
        // has already passed, the alarm manager fires the first alarm at once and then daily.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 7);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and an intent aimed only at this class give the same PendingIntent that
        // cancelDailyAlarm rebuilds. Scheduling again therefore replaces the earlier alarm rather
        // than adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    public static void cancelDailyAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ApiClient.getActiveVouchers(new Callback<ArrayList<VoucherData>>() {
            @Override
            public void success(ArrayList<VoucherData> vouchers, Response response) {
                // The break after the first match means several expiring vouchers still produce
                // one notification per run.
                if (!vouchers.isEmpty()) {
                    for (VoucherData voucherData : vouchers) {
                        // dayMillis is 24 × 60 × 60 × 1000. A voucher expiring in 5 hours gives
                        // diff 18,000,000, inside the range. One already expired gives a negative
                        // diff and is skipped, as is one more than a day away.
                        int dayMillis = 86400000;
                        long diff = voucherData.expirationDate.getTime() - new Date().getTime();
                        if (diff > 0 && diff < dayMillis) {
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("solrolia://promocode"));
                            // A random request code gives each notification its own PendingIntent
                            // instead of updating an earlier one.
                            PendingIntent promoNotificationIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            String notificationTitle = context.getString(R.string.notification_promo_code_expiring_title);
                            String notificationText = context.getString(R.string.notification_promo_code_expiring_message);

                            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                                    .setAutoCancel(true)
                                    .setColor(context.getResources().getColor(R.color.primary))
                                    .setSmallIcon(R.drawable.intercom_push_icon)
                                    .setContentTitle(notificationTitle)
                                    .setContentText(notificationText)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText).setBigContentTitle(notificationTitle));
                            notificationBuilder.setContentIntent(promoNotificationIntent);

                            // A random notification id keeps this notification from replacing one
                            // already shown.
                            notificationManager.notify(new Random().nextInt(), notificationBuilder.build());

                            break;
                        }
                    }
                } else {
                    // With no active vouchers nothing can expire, so the daily check stops until
                    // it is scheduled again.
                    cancelDailyAlarm(context);
                    PreferenceUtils.setPromoWarningConfigured(context, false);
                }
            }

            // Request failures are ignored; the next daily alarm tries again.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
