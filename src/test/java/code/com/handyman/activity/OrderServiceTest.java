/*
 * Walks an order from the home grid to the server: openOrder taps a grid cell and builds the
 * OrderServiceActivity that tap started, and row, tap, click, checkItem and touch drive each field
 * row, its picker dialog or the map. The first test fills six fields in turn (a service list, an
 * address added by pinning the map, a third picker confirmed as it opens, a time preference,
 * photos and free text), first hits an expired token and then submits, and checks the request the
 * backend stored field by field. The second test switches to Arabic, submits with nothing chosen
 * and checks that no request was stored. Each test stops the backend and restores English
 * afterwards.
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Locale;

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
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.SPUtils;
import code.com.handyman.dialogs.DialogErrorMessage;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import static code.com.handyman.TestSupport.logIn;
import static code.com.handyman.TestSupport.startBackend;
import static code.com.handyman.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: a service ordered from the home grid through its field pickers. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The language setting outlives the test, so English is restored for later tests.
        SPUtils.setLocalLanguageType(RuntimeEnvironment.getApplication(), "en");
    }

    /** Taps the service at this place in the home grid and opens the screen it starts. */
    static OrderServiceActivity openOrder(int position) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_services);
        // Grid children exist only after the services load and the grid lays out, and getChildAt
        // counts laid-out children, so the wait is for that cell to exist.
        waitFor(() -> grid.getChildCount() > position);
        grid.getChildAt(position).findViewById(R.id.ivserviceUrl).performClick();
        // getNextStartedActivity consumes the intent MainActivity fired, and building from it
        // hands its extras to the order screen.
        return Robolectric.buildActivity(OrderServiceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static View row(Activity order, int field) {
        return ((LinearLayout) order.findViewById(R.id.lin_fields)).getChildAt(field);
    }

    /** Taps a field's row; returns the dialog it opens. */
    static Dialog tap(Activity order, int field) {
        row(order, field).findViewById(R.id.tvvalue).performClick();
        // The dialog may be shown by posted work, so the looper is drained before the newest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item's row. */
    static void checkItem(Dialog dialog, int item) {
        ((ListView) dialog.findViewById(R.id.lv_subservices)).getChildAt(item).findViewById(R.id.l_layout).performClick();
    }

    static void touch(View view, int action) {
        // A touch at (5, 5) inside the view with down time 0; a DOWN followed by an UP makes one
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void ordersAServiceWithEveryKindOfField() throws Exception {
        UsefInfo user = logIn("+15550101");
        // The validated card's _id is what the final request must carry as its customer token.
        JSONObject card = backend.validateCard(user.getToken(), "4242", "VISA");
        OrderServiceActivity order = openOrder(0);
        assertEquals("Select the service", ((TextView) row(order, 0).findViewById(R.id.tvlabel)).getText().toString());

        // The single-select keeps the last item ticked.
        Dialog services = tap(order, 0);
        // Ticking item 0 and then item 2 must leave only item 2, whose name becomes the row's
        // value.
        checkItem(services, 0);
        checkItem(services, 2);
        click(services, R.id.btconfirm);
        assertEquals("Water heater", ((TextView) row(order, 0).findViewById(R.id.tvvalue)).getText().toString());

        // A new address pinned on the map becomes the order's.
        click(tap(order, 1), R.id.btn_somewhereelse);
        // The direction extra tells AddNewAddressActivity which choice opened it.
        Intent adding = shadowOf(order).getNextStartedActivity();
        assertEquals("somewhereelse", adding.getStringExtra("direction"));
        AddNewAddressActivity address = Robolectric.buildActivity(AddNewAddressActivity.class, adding).setup().get();
        address.findViewById(R.id.lin_pinyourlocation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Touching the map pins a point and opens the dialog fragment tagged "fragment_name",
        // whose confirm button is clicked next.
        View map = address.getSupportFragmentManager().findFragmentById(R.id.mapfragm).getView();
        touch(map, MotionEvent.ACTION_DOWN);
        touch(map, MotionEvent.ACTION_UP);
        ((DialogFragment) address.getSupportFragmentManager().findFragmentByTag("fragment_name")).getView()
                .findViewById(R.id.btconfirm).performClick();
        ((EditText) address.findViewById(R.id.ed_nickname)).setText("Home");
        ((EditText) address.findViewById(R.id.edarea)).setText("Hamra");
        ((EditText) address.findViewById(R.id.ed_street)).setText("Bliss");
        address.findViewById(R.id.btconfirm).performClick();
        // Saving the address answers off the main thread, so the test waits until the screen
        // finishes.
        waitFor(address::isFinishing);
        // The two activities are built separately, so the address screen's result is delivered to
        // the order screen by hand, paired with the intent that started it.
        shadowOf(order).receiveResult(adding, Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("Home", ((TextView) row(order, 1).findViewById(R.id.tvvalue)).getText().toString());
        // The saved addresses, read again, hold it too.
        click(tap(order, 1), R.id.btn_savedaddresses);
        Dialog saved = ShadowDialog.getLatestDialog();
        // One saved address, the one just added, shows that it was stored on the backend.
        assertEquals(1, ((ListView) saved.findViewById(R.id.lv_savedaddresses)).getAdapter().getCount());
        click(saved, R.id.btconfirm);

        // The third field's dialog is confirmed without changes.
        click(tap(order, 2), R.id.btconfirm);
        Dialog time = tap(order, 3);
        click(time, R.id.btam);
        click(time, R.id.btweekday);
        // AM and weekdays together give "AM, Weekdays", and the request later holds two selected
        // entries for this field.
        click(time, R.id.btconfirm);
        assertEquals("AM, Weekdays", ((TextView) row(order, 3).findViewById(R.id.tvvalue)).getText().toString());

        // Two photos picked, one removed.
        row(order, 4).findViewById(R.id.tvvalue).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        // Tapping the photo row fires a content picker, whose result is supplied by hand below.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        // Two URIs in ClipData form a multi-item pick result; removing the first cell then leaves
        // only the second, as checked at the end.
        picked.setClipData(ClipData.newRawUri("", Uri.parse("content://media/1")));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/2")));
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) row(order, 4).findViewById(R.id.rv_images)).getChildAt(0).findViewById(R.id.tvremove).performClick();
        ((EditText) row(order, 5).findViewById(R.id.edvalue)).setText("The kitchen tap drips");

        // A server error shows its message.
        UsefInfo expired = logIn("+15550101");
        // The saved user gets a token the backend refuses, so the next submit must fail with its
        // message.
        expired.setToken("expired");
        sharedpreferences.saveuserinfo(order, expired);
        order.findViewById(R.id.btconfirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogErrorMessage);
        assertEquals("Unauthorized", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvidtext)).getText().toString());

        // Logging in again saves a valid token before the same order is resent.
        logIn("+15550101");
        order.findViewById(R.id.btconfirm).performClick();
        waitFor(order::isFinishing);
        assertEquals(order.getString(R.string.thanks), ShadowToast.getTextOfLatestToast());
        // Index 0 is this order, so the refused submission left nothing stored.
        JSONObject request = backend.requests().getJSONObject(0);
        assertEquals("5b03e9f175a1232ce23e9a01", request.getJSONObject("category").getString("_id"));
        assertEquals(backend.users().getJSONObject(0).getJSONArray("addresses").getJSONObject(0).getString("_id"),
                request.getJSONObject("address").getString("_id"));
        assertNotEquals("33.8564979", request.getJSONObject("address").getString("lat"));
        assertEquals(card.getString("_id"), request.getString("customerToken"));
        JSONArray data = request.getJSONArray("requestData");
        // The stored selection holds only the chosen item, with both of its names.
        assertEquals("[{\"_id\":\"5b03ea1375a1232ce23e9a23\",\"name_en\":\"Water heater\",\"name_ar\":\"سخان المياه\"}]",
                data.getJSONObject(0).getJSONArray("dropdown_selected").toString());
        assertEquals("Time Preference", data.getJSONObject(3).getString("label"));
        assertEquals(2, data.getJSONObject(3).getJSONArray("dropdown_selected").length());
        // The escaped slashes come from org.json, which writes "/" as "\/".
        assertEquals("[\"content:\\/\\/media\\/2\"]", data.getJSONObject(4).getJSONArray("imageURL").toString());
        assertEquals("The kitchen tap drips", data.getJSONObject(5).getString("inputText"));
    }

    @Test
    public void aRequiredFieldLeftEmptyShowsItsMessageAndSendsNothing() throws Exception {
        logIn("+15550102");
        // Both the saved preference and the running locale are switched before the screen opens.
        SPUtils.setLocalLanguageType(RuntimeEnvironment.getApplication(), "ar");
        LanguageUtil.changeLanguageType(RuntimeEnvironment.getApplication(), new Locale("ar"));
        OrderServiceActivity order = openOrder(1);
        // The label appears in Arabic once the language is switched.
        assertEquals("اختر الخدمات", ((TextView) row(order, 0).findViewById(R.id.tvlabel)).getText().toString());
        order.findViewById(R.id.btconfirm).performClick();
        // Idling lets the error dialog appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("الرجاء اختيار خدمة", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvidtext)).getText().toString());
        assertEquals(0, backend.requests().length());
    }
}
