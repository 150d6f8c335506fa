package code.com.handyman.notification;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.voip.helpers.NotificationCallVo;
import code.com.handyman.voip.service.SinchService;

/**
 * The app's push receiver. Each push's "message" is stored as an unread notification (2), with
 * its arrival time in the UTC ISO form NotificationsAdapter parses, and the stored count follows.
 */
public class PushReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A call push: SinchService takes the call and opens IncomingVoiceCallActivity.
        if (remoteMessage.getData().containsKey("callId")) {
            startService(new Intent(this, SinchService.class).putExtra("parcabledata", new NotificationCallVo(remoteMessage.getData())));
            return;
        }

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.insertNotification(remoteMessage.getData().get("message"), iso.format(new Date()), 2);
        sharedpreferences.updatenotificationcount(this, databaseHelper.getNumberOfUnreadNotifications());
        databaseHelper.close();
    }
}
