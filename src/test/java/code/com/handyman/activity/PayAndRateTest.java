package code.com.handyman.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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


import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs 16 and 17: an estimate paid or declined, and a finished service rated. */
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
        JSONObject request = backend.requests().getJSONObject(backend.requests().length() - 1);
        backend.updateRequest(id, new JSONObject().put("worker", new JSONObject().put("fullName", "Omar"))
                .put("currentStatus", request.getJSONObject("currentStatus").put("description", "Two pipes to replace")));
        return id;
    }

    String status(String id) throws Exception {
        for (int i = 0; i < backend.requests().length(); i++) {
            JSONObject request = backend.requests().getJSONObject(i);
            if (request.getString("_id").equals(id)) return request.getJSONObject("currentStatus").getJSONObject("title").getString("title_en");
        }
        return null;
    }

    PaybillActivity paybill(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaybillActivity.class)
                .putExtra("requestId", id).putExtra("recMoney", "150").putExtra("recCurrency", "USD");
        final PaybillActivity paybill = Robolectric.buildActivity(PaybillActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> paybill.serviceNameView.getText().length() > 0);
        return paybill;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void payAcceptsAndDeclineRejectsTheEstimate() throws Exception {
        final String paid = order(), declined = order();
        PaybillActivity paybill = paybill(paid);
        assertEquals("150", paybill.moneyView.getText().toString());
        assertEquals("USD", paybill.currencyView.getText().toString());
        assertEquals("Plumbing", paybill.serviceNameView.getText().toString());
        assertEquals("Two pipes to replace", paybill.commentView.getText().toString());
        assertFalse(paybill.dateView.getText().toString().isEmpty());
        paybill.findViewById(R.id.btpay).performClick();
        TestSupport.waitFor(() -> "Accepted".equals(status(paid)));
        assertEquals("Estimation has been accepted", dialogMessage());

        paybill(declined).findViewById(R.id.btdecline).performClick();
        TestSupport.waitFor(() -> "Rejected".equals(status(declined)));
        assertEquals("Estimation has been declined", dialogMessage());
        assertEquals("Accepted", status(paid));
    }

    @Test
    public void ratingSendsReviewedWithTheReviewAndNeedsAStar() throws Exception {
        final String id = order();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateserviceActivity.class).putExtra("rateObjectid", id);
        final RateserviceActivity rate = Robolectric.buildActivity(RateserviceActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> rate.workerNameView.getText().length() > 0);
        assertEquals("Plumbing", rate.serviceNameView.getText().toString());
        assertEquals("Omar", rate.workerNameView.getText().toString());

        ((EditText) rate.findViewById(R.id.edreview)).setText("Quick and tidy");
        rate.findViewById(R.id.btconfirm).performClick();
        assertEquals("In order to proceed, you need to rate our service", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> true);
        assertEquals("Pending", status(id));

        rate.findViewById(R.id.relative4).performClick();
        rate.findViewById(R.id.btconfirm).performClick();
        TestSupport.waitFor(rate::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(rate).getResultCode());
        JSONObject review = backend.requests().getJSONObject(0).getJSONObject("review");
        assertEquals("Reviewed", status(id));
        assertEquals(4, review.getInt("rate"));
        assertEquals("Quick and tidy", review.getString("comment"));
    }
}
