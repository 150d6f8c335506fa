/*
 * Exercises the Orders tab of MainActivity against a local backend: listing an order with its
 * timeline, rescheduling, cancelling and filtering by service. Each test logs in a user, places
 * orders directly through TestSupport.order, then drives the UI through helpers that open the tab,
 * tap a row's dots and confirm the result alert. Background requests are tracked two ways: by a
 * request-queue listener that increments finished, and by polling the list adapter, which the
 * fragment replaces whenever it reloads. What the app sent is checked against backend.requests().
 */
package code.com.handyman.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.activity.FilterActivity;
import code.com.handyman.activity.FilterResultActivity;
import code.com.handyman.activity.MainActivity;
import code.com.handyman.model.OrdersData;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 11: the upcoming orders with their timeline, reschedule, cancel and the filter. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Category ids the backend knows; the filter test expects Plumbing at row 0 and Cleaning at
     * row 1 of the service list.
     */
    static final String PLUMBING = "5b03e9f175a1232ce23e9a01", CLEANING = "5b03e9f275a1232ce23e9a02";
    BackendServer backend;
    String token;
    MainActivity main;
    /**
     * Incremented for every finished request on the app's shared queue; a test records it before
     * an action and waits for it to grow.
     */
    int finished;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Logging in saves the user, so MainActivity starts signed in, and the token authorizes
        // the direct order posts.
        token = TestSupport.logIn("+15550100").getToken();
        MySingleton.getmInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(r -> finished++);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Orders a service with AM as its time preference, as the order screen posts it. */
    void order(String category) throws Exception {
        // The AM option with its id, as the order screen posts it; the reschedule dialog later
        // restores it as the current choice.
        JSONObject am = new JSONObject().put("_id", "5b03ea8f75a1232ce23e9a5b").put("name_en", "AM");
        // The body has a category plus one requestData entry, labelled Time Preference, whose
        // dropdown_selected holds the chosen options.
        JSONObject body = new JSONObject().put("category", category).put("requestData", new JSONArray()
                .put(new JSONObject().put("label", "Time Preference").put("dropdown_selected", new JSONArray().put(am))));
        TestSupport.order(token, body);
    }

    ListView ordersList() {
        // Reads through MainActivity's static ordersFragment, so it follows whichever instance
        // that field holds now, including the one rebuilt after an update alert.
        return MainActivity.ordersFragment.getView().findViewById(R.id.lv_upcoming);
    }

    View row(int position) {
        // Builds a row view from the adapter rather than reading laid-out children, so it works
        // even if the list was never laid out.
        return ordersList().getAdapter().getView(position, null, ordersList());
    }

    String status(int position) {
        return ((TextView) row(position).findViewById(R.id.tvstatus)).getText().toString();
    }

    /** Shows the Orders tab and waits for the list it reads on being shown. */
    void openOrders() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment loads once when created; its first adapter is kept so the wait after the
        // tab click can tell the reload apart from it.
        TestSupport.waitFor(() -> ordersList().getAdapter() != null);
        ListAdapter loaded = ordersList().getAdapter();
        main.findViewById(R.id.btn_orders).performClick();
        // A new adapter instance means the load triggered by showing the tab has finished.
        TestSupport.waitFor(() -> ordersList().getAdapter() != loaded);
    }

    /** The dots install their click on touch-down; then the tap opens dotsDialogUpcoming. */
    void tapDots() {
        // The row is built once and kept, so the touch-down and the click reach the same dots
        // view.
        View dots = row(0).findViewById(R.id.iv_dots);
        dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        dots.performClick();
    }

    String serverStatus() throws Exception {
        // Reads currentStatus.title._id of the first stored request, the raw status id the app's
        // update left on the server.
        return backend.requests().getJSONObject(0).getJSONObject("currentStatus").getJSONObject("title").getString("_id");
    }

    /** The update's alert; its button shows ordersFragment again, rebuilt (the commit runs on idle). */
    void confirmAlert() throws Exception {
        // Waits until the latest dialog is an AlertDialog, which appears once the update has been
        // answered.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fragment transaction commits when the main looper goes idle; without this, the old
        // fragment would still be in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderIsListedWithItsTimeline() throws Exception {
        openOrders();
        // This order is placed after the tab's first load, so it shows only after switching to
        // Home and back reloads the list.
        order(PLUMBING);
        main.findViewById(R.id.btn_home).performClick();
        main.findViewById(R.id.btn_orders).performClick();
        TestSupport.waitFor(() -> ordersList().getAdapter().getCount() == 1);
        assertEquals("Pending", status(0));
        assertEquals("Plumbing", ((TextView) row(0).findViewById(R.id.tvservicename)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_dots).getVisibility());
        // Tapping the row opens a dialog with the status timeline; one status record gives one
        // timeline item.
        row(0).findViewById(R.id.relativeContainer).performClick();
        RecyclerView timeline = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        assertEquals(1, timeline.getAdapter().getItemCount());
        assertEquals("Pending", ((OrdersData) ordersList().getAdapter().getItem(0)).getStatusRecords().get(0).getTitle());
    }

    @Test
    public void rescheduleChangesTheTimeAndTheStatus() throws Exception {
        // Here the order is placed before the tab opens, so the first load already lists it.
        order(PLUMBING);
        openOrders();
        tapDots();
        // The reschedule dialog loads its options through a request and restores the saved AM, so
        // the count is recorded before the tap and the taps wait for it to grow.
        int before = finished;
        ShadowDialog.getLatestDialog().findViewById(R.id.tvreschedule).performClick();
        TestSupport.waitFor(() -> finished > before);
        // The restored AM, then PM, AM again and Weekdays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btpm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btam).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btweekday).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btconfirm).performClick();
        confirmAlert();
        assertEquals("5b2a3772874f10208aaea6dc", serverStatus());
        JSONArray time = backend.requests().getJSONObject(0).getJSONArray("requestData").getJSONObject(0).getJSONArray("dropdown_selected");
        // PM was switched on and then off, AM kept and Weekdays added, leaving two options in
        // selection order.
        assertEquals(2, time.length());
        assertEquals("AM", time.getJSONObject(0).getString("name_en"));
        assertEquals("Weekdays", time.getJSONObject(1).getString("name_en"));
        // After the alert the fragment is rebuilt and its adapter is null until it reloads, so the
        // wait checks for both.
        TestSupport.waitFor(() -> ordersList().getAdapter() != null && status(0).equals("Reschedule Request"));
        // Confirming the alert leaves the Orders tab as the active fragment.
        assertEquals(MainActivity.ordersFragment, MainActivity.active);
    }

    @Test
    public void cancelSetsTheCanceledStatus() throws Exception {
        order(PLUMBING);
        openOrders();
        tapDots();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvcancel).performClick();
        confirmAlert();
        assertEquals("5b2a3a62874f10208aaea6e0", serverStatus());
        TestSupport.waitFor(() -> ordersList().getAdapter() != null && status(0).equals("Canceled"));
        // A canceled order hides its dots, so no further action is offered from that row.
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_dots).getVisibility());
    }

    /** Filters by the services whose rows are tapped, in this order (none: no filter). */
    ListView filter(Intent toFilter, int... tappedServices) throws Exception {
        // Built from the intent started by the Orders tab's filter button.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
        if (tappedServices.length > 0) {
            // Opens the services dialog; each tapped row toggles its service, and confirm applies
            // the selection.
            filter.findViewById(R.id.linearservices).performClick();
            ListView services = ShadowDialog.getLatestDialog().findViewById(R.id.lv_subservices);
            for (int row : tappedServices) {
                // Each row view is built fresh and then discarded, so the toggle must be recorded
                // outside the view for the filter to see it.
                services.getAdapter().getView(row, null, services).findViewById(R.id.l_layout).performClick();
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.btconfirm).performClick();
        }
        filter.findViewById(R.id.btfilter).performClick();
        // The result screen is built from the intent the filter button started, and its list loads
        // asynchronously.
        FilterResultActivity result = Robolectric.buildActivity(FilterResultActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        ListView list = result.findViewById(R.id.lv_filtered);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void filterByOneServiceOrByNothing() throws Exception {
        order(PLUMBING);
        order(CLEANING);
        openOrders();
        // The filter's service list comes from saved services info, which is loaded in the
        // background after MainActivity opens.
        TestSupport.waitFor(() -> sharedpreferences.getservicesinfo(main).size() > 0);
        MainActivity.ordersFragment.getView().findViewById(R.id.btfilter).performClick();
        // Kept so the second, unfiltered run can reuse the same intent.
        Intent toFilter = shadowOf(main).getNextStartedActivity();
        ListView plumbing = filter(toFilter, 0);
        assertEquals(1, plumbing.getAdapter().getCount());
        assertEquals("Plumbing", ((OrdersData) plumbing.getAdapter().getItem(0)).getService());
        // With no service tapped there is no service filter, so both orders are listed.
        assertEquals(2, filter(toFilter).getAdapter().getCount());
        // Each tap flips its own row: Plumbing on, Cleaning on, Plumbing off.
        MainActivity.ordersFragment.getView().findViewById(R.id.btfilter).performClick();
        ListView cleaning = filter(shadowOf(main).getNextStartedActivity(), 0, 1, 0);
        assertEquals(1, cleaning.getAdapter().getCount());
        assertEquals("Cleaning", ((OrdersData) cleaning.getAdapter().getItem(0)).getService());
    }
}
