/*
 * Drives a push notification through the app and into the notifications list. push() hands a
 * message to whichever service the app registers for the messaging action. The test then checks
 * the unread count in the local database and on the saved user, opens the list from MainActivity,
 * and reads each row's dot through dot(). A backend must be running and a user logged in before
 * the pushes arrive, and stop() shuts the backend after each test.
 */
package code.com.handyman;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import code.com.handyman.LocalDatabase.DatabaseHelper;
import code.com.handyman.activity.MainActivity;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: a push is stored unread, listed newest first with the unread mark, then read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Assigned inside the test so that stop() can shut it down afterwards.
     */
    BackendServer backend;

    @After
    public void stop() {
        // The field is still null if the test failed before startBackend returned.
        if (backend != null) backend.stop();
    }

    @SuppressWarnings("unchecked")
    static void push(String message) throws Exception {
        // Restricting the intent to the app's own package means only this app's service for the
        // action can resolve.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        // The service class is loaded by its resolved name, so the test never names the receiver
        // class. create() and startCommand() then run onCreate and onStartCommand with the message
        // extra.
        Robolectric.buildService((Class<Service>) Class.forName(receiver.serviceInfo.name), intent.putExtra("message", message))
                .create().startCommand(0, 1);
    }

    static int dot(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition answers null for a row that is not laid out, so this
        // only works for rows on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The dot is compared by the resource id its drawable was created from, as recorded by the
        // Robolectric shadow.
        return shadowOf(row.findViewById(R.id.iv_orangedot).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pushIsStoredUnreadThenListedAndRead() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("15550001201");
        push("Your estimate is ready");
        push("The worker is on the way");
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Both pushes are stored unread, and the saved user's counter below agrees with the
        // database.
        assertEquals(2, db.getNumberOfUnreadNotifications());
        assertEquals(2, sharedpreferences.getuserinfo(RuntimeEnvironment.getApplication()).getNotificationCount());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_notifications).performClick();
        // The condition holds at once, so this only idles the main looper once, letting the list
        // load.
        TestSupport.waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.rv_notifications);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvmessage);
        // Newest first: the second push is at position 0.
        assertEquals("The worker is on the way", first.getText().toString());
        // The older row still shows the orange mark on this first opening, while showing the list
        // has already set the database's unread count to zero.
        assertEquals(R.drawable.ic_orangedot, dot(list, 1));
        assertEquals(0, db.getNumberOfUnreadNotifications());

        push("Rate your service");
        // Going home and back reloads the same RecyclerView with the new push.
        main.findViewById(R.id.btn_home).performClick();
        main.findViewById(R.id.btn_notifications).performClick();
        TestSupport.waitFor(() -> true);
        // After the reload, only the new push at position 0 is marked unread, and the previously
        // seen row turns grey.
        assertEquals(R.drawable.ic_orangedot, dot(list, 0));
        assertEquals(R.drawable.ic_greydot, dot(list, 1));
    }
}
