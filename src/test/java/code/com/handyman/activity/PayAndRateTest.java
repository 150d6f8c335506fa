/*
 * Tests the screens reached by tapping a push notification. order creates a plumbing request and
 * then edits it on the backend the way the worker side would, status reads a request's current
 * English status title back, and openedByPush hands a push to PushReceiver, sends the single
 * notification's content intent and builds whatever activity it started. paybill opens the
 * estimate screen from a push carrying an amount and a currency, and dialogMessage waits for the
 * app's AlertDialog. Each test has a fresh backend and a logged-in user whose token order uses.
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.notification.PushReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 and 17: a push's notification opens an estimate, paid or declined, or a finished service, rated. */
@RunWith(RobolectricTestRunner.class)
public class PayAndRateTest {
    BackendServer backend;
    String token;

    @Before
    public void start() throws Exception {
        backend = TestSupport.startBackend();
        token = TestSupport.logIn("15550001601").getToken();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** A plumbing request, then the worker's side: a worker, and a comment on its status. */
    String order() throws Exception {
        String id = TestSupport.order(token, new JSONObject().put("category", "5b03e9f175a1232ce23e9a01"));
        // The last stored request is the one just created.
        JSONObject request = backend.requests().getJSONObject(backend.requests().length() - 1);
        backend.updateRequest(id, new JSONObject().put("worker", new JSONObject().put("fullName", "Omar"))
                .put("currentStatus", request.getJSONObject("currentStatus").put("description", "Two pipes to replace")));
        return id;
    }

    String status(String id) throws Exception {
        for (int i = 0; i < backend.requests().length(); i++) {
            JSONObject request = backend.requests().getJSONObject(i);
            // A linear search by _id; null when no stored request has it.
            if (request.getString("_id").equals(id)) return request.getJSONObject("currentStatus").getJSONObject("title").getString("title_en");
        }
        return null;
    }

    /** A push reaches PushReceiver; its one notification is tapped, and the screen it starts is shown. */
    static Activity openedByPush(Map<String, String> push) throws Exception {
        Robolectric.buildService(PushReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Exactly one notification must exist; cancelAll afterwards lets the next push in the same
        // test pass this check too.
        assertEquals(1, notifications.size());
        // Sending the PendingIntent makes Robolectric record the started activity on the
        // application.
        notifications.get(0).contentIntent.send();
        manager.cancelAll();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The class is taken from the started intent, so the same helper builds PaybillActivity or
        // RateserviceActivity.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
    }

    PaybillActivity paybill(String id) throws Exception {
        Map<String, String> push = new HashMap<>();
        push.put("message", "Your estimate is ready");
        push.put("requestId", id);
        push.put("recMoney", "150");
        push.put("recCurrency", "USD");
        final PaybillActivity paybill = (PaybillActivity) openedByPush(push);
        // The service name is filled only after a server request, so the screen is returned once
        // that text is set.
        TestSupport.waitFor(() -> paybill.serviceNameView.getText().length() > 0);
        return paybill;
    }

    /** The message of the app's answer dialog, once the server's answer has reached the app. */
    static String dialogMessage() throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void payAcceptsAndDeclineRejectsTheEstimate() throws Exception {
        // Two requests, so one can be paid and one declined; the last check shows that declining
        // the second leaves the first accepted.
        final String paid = order(), declined = order();
        PaybillActivity paybill = paybill(paid);
        // Amount and currency come straight from the push's recMoney and recCurrency.
        assertEquals("150", paybill.moneyView.getText().toString());
        assertEquals("USD", paybill.currencyView.getText().toString());
        assertEquals("Plumbing", paybill.serviceNameView.getText().toString());
        assertEquals("Two pipes to replace", paybill.commentView.getText().toString());
        assertFalse(paybill.dateView.getText().toString().isEmpty());
        paybill.findViewById(R.id.btpay).performClick();
        assertEquals("Estimation has been accepted", dialogMessage());
        assertEquals("Accepted", status(paid));

        paybill(declined).findViewById(R.id.btdecline).performClick();
        assertEquals("Estimation has been declined", dialogMessage());
        assertEquals("Rejected", status(declined));
        assertEquals("Accepted", status(paid));
    }

    @Test
    public void ratingSendsReviewedWithTheReviewAndNeedsAStar() throws Exception {
        final String id = order();
        // A star and confirm with no request to rate: nothing is sent.
        RateserviceActivity early = Robolectric.buildActivity(RateserviceActivity.class).setup().get();
        // relative4 is the star that gives a rating of 4, as the stored review shows at the end.
        early.findViewById(R.id.relative4).performClick();
        early.findViewById(R.id.btconfirm).performClick();
        // The screen stays open because nothing was sent.
        assertFalse(early.isFinishing());

        Map<String, String> push = new HashMap<>();
        push.put("message", "Rate your service");
        push.put("rateObjectid", id);
        final RateserviceActivity rate = (RateserviceActivity) openedByPush(push);
        TestSupport.waitFor(() -> rate.workerNameView.getText().length() > 0);
        assertEquals("Plumbing", rate.serviceNameView.getText().toString());
        assertEquals("Omar", rate.workerNameView.getText().toString());

        ((EditText) rate.findViewById(R.id.edreview)).setText("Quick and tidy");
        rate.findViewById(R.id.btconfirm).performClick();
        // A review with no star gives this toast, and the request stays Pending.
        assertEquals("In order to proceed, you need to rate our service", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        assertEquals("Pending", status(id));

        rate.findViewById(R.id.relative4).performClick();
        rate.findViewById(R.id.btconfirm).performClick();
        TestSupport.waitFor(rate::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(rate).getResultCode());
        // Index 0 is the only request this test created.
        JSONObject review = backend.requests().getJSONObject(0).getJSONObject("review");
        assertEquals("Reviewed", status(id));
        assertEquals(4, review.getInt("rate"));
        assertEquals("Quick and tidy", review.getString("comment"));
    }
}
