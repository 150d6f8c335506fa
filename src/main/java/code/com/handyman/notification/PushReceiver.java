package code.com.handyman.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.sharedpref.sharedpreferences;

/**
 * The app's push receiver. Each push's "message" is stored as an unread notification (2), with
 * its arrival time in the UTC ISO form NotificationsAdapter parses, and the stored count follows.
 */
public class PushReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Call pushes: the calls work hands them on to SinchService here (a NotificationCallVo in
        // the "parcabledata" extra of startService).

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        databaseHelper.insertNotification(remoteMessage.getData().get("message"), iso.format(new Date()), 2);
        sharedpreferences.updatenotificationcount(this, databaseHelper.getNumberOfUnreadNotifications());
        databaseHelper.close();
    }
}
