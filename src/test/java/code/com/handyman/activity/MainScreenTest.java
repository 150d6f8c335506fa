/*
 * Exercises MainActivity against either the local backend or a one-answer HTTP server bound to the
 * same port, with a user logged in before each test. grid waits until the services adapter is set,
 * shownName renders one grid cell to read its name, and answering starts a server with a fixed
 * status and body so that error paths can be forced. The tests cover the home grid and its search,
 * the saved service fields, the profile refresh, maintenance and expired-token redirects,
 * switching to Arabic, logging out and how error answers reach the dialogs. tearDown restores
 * English and stops whichever server is still running.
 */
package code.com.handyman.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.dialogs.DialogErrorMessage;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.remote.ApiContract;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6, 20, 21 and 22: the main screen's services, profile refresh, language, log out and error messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    BackendServer backend;
    /**
     * Set only while a test runs a fixed-answer server; tearDown stops it when non-null, so a test
     * that stops it itself also sets it back to null.
     */
    HttpServer fixed;
    Context app = RuntimeEnvironment.getApplication();

    /** A server on the backend's port that answers every request with this status and body. */
    static HttpServer answering(int code, String body) throws Exception {
        // Takes the port from ApiContract.BASE_URL so the app's requests land here; the backend
        // must be stopped first, since binding a port already in use throws.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(ApiContract.BASE_URL).getPort()), 0);
        server.createContext("/", ex -> {
            // The content length sent is the UTF-8 byte count of the body, which for non-ASCII
            // text differs from its character count.
            byte[] bytes = body.getBytes("UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        // Every test starts logged in, so the screen's requests carry a saved token.
        TestSupport.logIn("+15550100");
    }

    @After
    public void tearDown() {
        // SPUtils keeps its preferences object across tests: leave the language as later tests expect it.
        SPUtils.setLocalLanguageType(app, "en");
        backend.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    static GridView grid(MainActivity main) throws Exception {
        GridView grid = main.findViewById(R.id.gv_services);
        // The adapter is set only after the services arrive off the main thread, so the helper
        // waits for it.
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    static String shownName(GridView grid, int position) {
        // Passing a null convertView makes the adapter inflate a fresh cell, so a name can be read
        // even for a cell that is not laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tvserviceName)).getText().toString();
    }

    @Test
    public void homeShowsTypedServicesSearchesAndRefreshesTheUser() throws Exception {
        // An old name is seeded so that the final wait can pass only once the profile refresh has
        // overwritten it.
        sharedpreferences.updateuserinfo(app, "Old Name", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = grid(main);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Plumbing", shownName(grid, 0));
        ArrayList<ServiceInfo> saved = sharedpreferences.getservicesinfo(app);
        // Collects the types of the first six fields of the first saved service; the expected
        // array shows that the saved fields keep their order from the server.
        int[] types = new int[6];
        for (int i = 0; i < 6; i++) {
            types[i] = saved.get(0).getServiceFields().get(i).getType();
        }
        assertEquals("[1, 5, 8, 7, 3, 2]", java.util.Arrays.toString(types));
        assertEquals(4, saved.get(1).getServiceFields().get(0).getType());

        EditText search = main.findViewById(R.id.ed_search);
        search.setText("carpet");
        // Filtering happens at once on text change: "carpet" leaves only the Cleaning cell, and
        // clearing the text brings both back.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Cleaning", shownName(grid, 0));
        search.setText("");
        assertEquals(2, grid.getAdapter().getCount());

        // The profile refresh may finish after the grid is filled, so it is waited for separately.
        TestSupport.waitFor(() -> sharedpreferences.getuserinfo(app).getFullName().equals("Sam Tester"));
    }

    @Test
    public void maintenanceOn503And777AndLogOutOnUnknownToken() throws Exception {
        // The backend is stopped so that answering can bind the same port.
        backend.stop();
        // Both 503 and 777 must lead to the maintenance screen.
        for (int code : new int[] {503, 777}) {
            fixed = answering(code, "{\"message\":\"Down for maintenance\"}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(MaintenaceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Each pass stops its server before the next one binds the port, and the null keeps
            // tearDown from stopping it a second time.
            fixed.stop(0);
            fixed = null;
        }
        // A new backend does not know the saved token: it answers 401.
        backend = TestSupport.startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Besides opening the tutorial, the 401 clears the saved login.
        assertFalse(sharedpreferences.isUserLoggedIn(app));
    }

    @Test
    public void arabicFromTheDrawerTurnsTheScreenRtlWithArabicNames() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        grid(controller.get());
        ListView drawer = controller.get().findViewById(R.id.lv_drawer);
        // Drawer position 4 opens the language dialog, whose Arabic button is clicked next.
        drawer.performItemClick(null, 4, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_arabic).performClick();
        // Draining the main looper lets the work posted by the language change run before the
        // activity is read again through the controller.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = controller.get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        // grid is called again so the check waits for an adapter that may have been rebuilt after
        // the change.
        assertEquals("السباكة", shownName(grid(main), 0));
        // One set of screens, and the Orders tab shows only ordersFragment.
        ViewGroup screens = main.findViewById(R.id.main_container);
        assertEquals(3, screens.getChildCount());
        main.findViewById(R.id.btn_orders).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < screens.getChildCount(); i++) {
            // For each child, it is visible exactly when it is the view of MainActivity's static
            // ordersFragment.
            assertEquals(screens.getChildAt(i) == MainActivity.ordersFragment.getView(), screens.getChildAt(i).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void logOutFromTheDrawer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_drawer)).performItemClick(null, 5, 5);
        // Drawer position 5 opens the logout dialog; logging out takes effect at once, so no wait
        // comes before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
        assertFalse(sharedpreferences.isUserLoggedIn(app));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverMessagesReachTheErrorDialogs() throws Exception {
        backend.stop();
        // A 500 with a JSON body shows that body's message field in the app's error dialog.
        fixed = answering(500, "{\"message\":\"Server is down\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogErrorMessage);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Server is down", ((TextView) shown.findViewById(R.id.tvidtext)).getText().toString());
        // A body that is not JSON: the status text
        fixed.stop(0);
        fixed = answering(502, "<html>Bad gateway</html>");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a dialog other than the one already shown, since that one already matches any
        // check on type.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        // "Bad Gateway" is the standard reason phrase for status 502, shown because the body
        // cannot be read as JSON.
        assertEquals("Bad Gateway", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvidtext)).getText().toString());

        // error_parser is called directly with a ServerError built from a JSON body; this path
        // shows an alert that uses android.R.id.message rather than tvidtext.
        constants.error_parser(main, new ServerError(new NetworkResponse("{\"message\":\"Card declined\"}".getBytes("UTF-8"))));
        assertEquals("Card declined", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // No network: the alert once at a time, and again after it was backed out of.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        constants.error_parser(main, new NetworkError());
        Dialog alert = ShadowDialog.getLatestDialog();
        constants.error_parser(main, new NetworkError());
        // A second NetworkError while the alert is still up opens no new dialog.
        assertEquals(alert, ShadowDialog.getLatestDialog());
        alert.cancel();
        // Idling lets the cancel's listeners run, so the app knows the alert is gone before the
        // next error.
        shadowOf(Looper.getMainLooper()).idle();
        constants.error_parser(main, new NetworkError());
        assertNotEquals(alert, ShadowDialog.getLatestDialog());
        // The last alert is dismissed and the looper drained, so no alert is left showing when the
        // test ends.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
