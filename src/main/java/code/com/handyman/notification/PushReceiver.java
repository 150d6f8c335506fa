/*
 * Handles each incoming push in one of two ways. Call pushes go straight to SinchService and
 * nothing is stored. Every other push is written to the local database before any notification is
 * shown. The unread count saved to shared preferences is read back from the database after the
 * insert, so it includes the new row. Each posted notification copies the push's whole data map
 * into its intent, so the screen it opens reads the same keys the push carried.
 */
package code.com.handyman.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.R;
import code.com.handyman.activity.PaybillActivity;
import code.com.handyman.activity.RateserviceActivity;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.voip.helpers.NotificationCallVo;
import code.com.handyman.voip.service.SinchService;

/**
 * The app's push receiver. Each push's "message" is stored as an unread notification (2), with
 * its arrival time in the UTC ISO form NotificationsAdapter parses, and the stored count follows.
 * An estimate (requestId) or a finished job (rateObjectid) also posts a notification whose tap
 * opens PaybillActivity or RateserviceActivity with the push's data as extras.
 */
public class PushReceiver extends FirebaseMessagingService {
    static final String CHANNEL_ID = "handyman";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A call push: SinchService takes the call and opens IncomingVoiceCallActivity.
        if (remoteMessage.getData().containsKey("callId")) {
            // Returns before the database step, so call pushes are never stored as notifications.
            startService(new Intent(this, SinchService.class).putExtra("parcabledata", new NotificationCallVo(remoteMessage.getData())));
            return;
        }

        // Locale.US keeps the digits ASCII whatever the device language, so the stored time always
        // matches the parsed pattern.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.insertNotification(remoteMessage.getData().get("message"), iso.format(new Date()), 2);
        sharedpreferences.updatenotificationcount(this, databaseHelper.getNumberOfUnreadNotifications());
        databaseHelper.close();

        // requestId takes precedence when both keys are present. A push with neither key is only
        // stored.
        if (remoteMessage.getData().containsKey("requestId")) {
            showNotification(remoteMessage.getData(), PaybillActivity.class);
        } else if (remoteMessage.getData().containsKey("rateObjectid")) {
            showNotification(remoteMessage.getData(), RateserviceActivity.class);
        }
    }

    void showNotification(Map<String, String> data, Class<?> screen) {
        // NEW_TASK is required because the activity is started from a service rather than from an
        // activity.
        Intent intent = new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id does not duplicate it, so
            // doing this on every push is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The millisecond clock cut to an int gives each notification its own id and request code.
        // A new notification therefore neither replaces an older one nor, through
        // FLAG_UPDATE_CURRENT, overwrites the older one's extras.
        int id = (int) System.currentTimeMillis();
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_orangedot)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(data.get("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
