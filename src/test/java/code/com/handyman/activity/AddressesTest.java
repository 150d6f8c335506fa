/*
 * Walks the address screens as a user would. setUp gives each test a fresh backend and a newly
 * signed-up user. next() follows the intent the last screen started, type() fills a field, and
 * pin() taps the map dialog and confirms. Each change is then checked on both sides: in
 * backend.users() and in the addresses kept in sharedpreferences.
 */
package code.com.handyman.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.dialogs.SomewhereMapDialog;
import code.com.handyman.model.AddressInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the address list from the drawer; add with a pin, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // The leading plus exercises the URL-encoding in logIn.
        TestSupport.logIn("+96170000013");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong navigation fail here, before the activity
        // is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen's views are ready.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The cast fails if the id is not an EditText.
     */
    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opens the map, taps it at (x, y) and confirms the pin. */
    static void pin(android.support.v4.app.FragmentActivity a, float x, float y) throws Exception {
        a.findViewById(R.id.lin_pinyourlocation).performClick();
        // Idling lets the map dialog attach before it is looked up by its tag.
        TestSupport.waitFor(() -> true);
        SomewhereMapDialog map = (SomewhereMapDialog) a.getSupportFragmentManager().findFragmentByTag("fragment_name");
        // The map fragment is looked up in the fragment manager the dialog belongs to, not in the
        // dialog's child manager.
        View mapView = map.getFragmentManager().findFragmentById(R.id.mapfragm).getView();
        // Down and up with the same time and position make a single tap at (x, y) in the map
        // view's pixels.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        map.getView().findViewById(R.id.btconfirm).performClick();
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void addEditAndDeleteAnAddressFromTheDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.lv_drawer);
        // Drawer position 0 opens the address list.
        drawer.performItemClick(null, 0, 0);
        ActivityController<AddressesActivity> list = Robolectric.buildActivity(AddressesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.lv_addresses);
        // A newly signed-up user has no addresses.
        assertEquals(0, rows.getAdapter().getCount());

        list.get().findViewById(R.id.btn_addaddress).performClick();
        final AddNewAddressActivity add = next(list.get(), AddNewAddressActivity.class);
        type(add, R.id.ed_nickname, "home");
        type(add, R.id.edarea, "Beirut");
        type(add, R.id.ed_street, "Hamra");
        pin(add, 20, 30);
        add.findViewById(R.id.btconfirm).performClick();
        // The add screen finishes only after the save succeeds, so this also waits for the
        // server's answer.
        TestSupport.waitFor(add::isFinishing);
        // Index 0 is the only user, the one signed up in setUp.
        JSONObject stored = backend.users().getJSONObject(0).getJSONArray("addresses").getJSONObject(0);
        assertEquals("home", stored.getString("nickname"));
        // A nonzero latitude shows the tapped pin was saved rather than a default.
        assertTrue(Double.parseDouble(stored.getString("lat")) != 0);
        // The id the server gave the address is also kept in preferences.
        assertEquals(stored.getString("_id"), sharedpreferences.getaddresses(RuntimeEnvironment.getApplication()).get(0).getId());

        // Pausing and resuming makes the list screen reload its addresses.
        list.pause().resume();
        View row = rows.getAdapter().getView(0, null, rows);
        // The nickname is stored as "home" but shown capitalised as "Home".
        assertEquals("Home", ((TextView) row.findViewById(R.id.tvnickname)).getText().toString());
        row.findViewById(R.id.tvaddressinfo).performClick();
        final EditAddressActivity edit = next(list.get(), EditAddressActivity.class);
        type(edit, R.id.ed_nickname, "office");
        // The map opens on the address's own point.
        edit.findViewById(R.id.lin_pinyourlocation).performClick();
        // Confirming without a tap keeps the point the map opened on.
        TestSupport.waitFor(() -> true);
        ((SomewhereMapDialog) edit.getSupportFragmentManager().findFragmentByTag("fragment_name")).getView().findViewById(R.id.btconfirm).performClick();
        TestSupport.waitFor(() -> true);
        // A delta of 0 requires the exact stored latitude.
        assertEquals(Double.parseDouble(stored.getString("lat")), edit.latitude, 0);
        // A tap at a different point, (60, 90), must move the pin, which the next assertions
        // check.
        pin(edit, 60, 90);
        edit.findViewById(R.id.btconfirm).performClick();
        TestSupport.waitFor(edit::isFinishing);
        JSONObject edited = backend.users().getJSONObject(0).getJSONArray("addresses").getJSONObject(0);
        assertEquals("office", edited.getString("nickname"));
        assertTrue(!edited.getString("lat").equals(stored.getString("lat")));
        AddressInfo saved = sharedpreferences.getaddresses(RuntimeEnvironment.getApplication()).get(0);
        assertEquals("office", saved.getNickname());
        assertEquals(edited.getString("lat"), saved.getLatitude());

        // the same address saved twice: deleting it drops both entries
        sharedpreferences.saveaddress(RuntimeEnvironment.getApplication(), saved);
        // With the address now stored twice, the reload shows the duplicate.
        list.pause().resume();
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Office", ((TextView) row.findViewById(R.id.tvnickname)).getText().toString());
        row.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion waits on the list, which empties only when both copies are gone.
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 0);
        assertEquals(0, backend.users().getJSONObject(0).getJSONArray("addresses").length());
        assertEquals(0, sharedpreferences.getaddresses(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void aMissingNicknameOrPinStopsTheSave() throws Exception {
        // Built directly, without the list screen, and with nothing typed.
        AddNewAddressActivity add = Robolectric.buildActivity(AddNewAddressActivity.class).setup().get();
        add.findViewById(R.id.btconfirm).performClick();
        // An empty nickname sets the field's error and stops the save before anything else is
        // checked.
        assertEquals(add.getString(R.string.requiredfield), ((EditText) add.findViewById(R.id.ed_nickname)).getError());

        type(add, R.id.ed_nickname, "home");
        type(add, R.id.edarea, "Beirut");
        type(add, R.id.ed_street, "Hamra");
        // Every field is filled but no pin has been set.
        add.findViewById(R.id.btconfirm).performClick();
        assertEquals("Please pin your location", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        // Comparing against an empty JSONArray's text, "[]", shows nothing reached the server.
        assertEquals(new JSONArray().toString(), backend.users().getJSONObject(0).getJSONArray("addresses").toString());
    }
}
