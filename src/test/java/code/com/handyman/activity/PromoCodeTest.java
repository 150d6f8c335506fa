/*
 * Opens the promo-code screen from MainActivity's drawer and enters codes against a local backend
 * with a user logged in. enter types a code, clicks add, waits for a dialog different from the
 * last one and returns its message, so each call must produce a new dialog. An unknown code leaves
 * the screen open with the server's message; a valid one shows the added message, and that
 * dialog's neutral button finishes the screen with RESULT_OK and stores the code in the user's
 * promo history.
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: a promo code from the drawer; an unknown one is refused with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("+96170000015");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static String enter(PromoCodeActivity promo, String code) throws Exception {
        // The dialog shown before the click is kept so the wait can tell a new one from it.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) promo.findViewById(R.id.edpromocode)).setText(code);
        promo.findViewById(R.id.btadd).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anUnknownCodeIsRefusedAndAValidOneAdded() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.lv_drawer)).performItemClick(null, 2, 0);
        // Gets the PromoCodeActivity that the drawer tap started.
        PromoCodeActivity promo = AddressesTest.next(main, PromoCodeActivity.class);

        assertEquals("This promo code does not exist", enter(promo, "NOPE"));
        // A refused code keeps the screen open.
        assertTrue(!promo.isFinishing());

        assertEquals(promo.getString(R.string.addedmsg), enter(promo, "WELCOME10"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The screen finishes only after the neutral button is pressed.
        TestSupport.waitFor(promo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());
        // Index 0 is the only user, the one logged in by setUp.
        assertEquals("WELCOME10", backend.users().getJSONObject(0)
                .getJSONObject("promoCodeHistory").getJSONObject("promoCode").getString("code"));
    }
}
