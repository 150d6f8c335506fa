/*
 * Drives ChangePasswordActivity under Robolectric against a local backend that is started before
 * each test and stopped after it. screen builds the activity from an intent carrying a phone and a
 * fixed token, submit fills both password fields and clicks the button, and open chains the two.
 * The first test checks each refusal that stops the submission before a result: an empty field, a
 * mismatch, no network and GPS off. The second waits for the server's answer, which is either the
 * sign-in screen or the server's message in a dialog.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: a new password is sent for the phone, then the sign-in screen opens; each refusal. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    BackendServer backend;
    /**
     * The Robolectric application, used to resolve the expected strings and to reach system
     * services whose shadows the tests change.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Used when no system setting has to change between building the screen and clicking; the GPS
     * case needs screen and submit called separately.
     */
    ChangePasswordActivity open(String phone, String newPass, String confirm) {
        return submit(screen(phone), newPass, confirm);
    }

    ChangePasswordActivity screen(String phone) {
        Intent intent = new Intent(app, ChangePasswordActivity.class).putExtra("phone", phone).putExtra("token", "regtoken");
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    static ChangePasswordActivity submit(ChangePasswordActivity screen, String newPass, String confirm) {
        screen.newPasswordField.setText(newPass);
        screen.confirmPasswordField.setText(confirm);
        screen.changeButton.performClick();
        return screen;
    }

    /**
     * Reads a TextView from the newest dialog Robolectric recorded; the id depends on the dialog
     * kind, tvidtext for the app's own error dialog and android.R.id.message for alert dialogs.
     */
    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void refusalsShowTheirMessageAndSendNothing() {
        // An empty new password with a non-empty confirmation puts the error on the new-password
        // field, not on the confirmation.
        EditText empty = open("15550001801", "", "n3w").newPasswordField;
        assertEquals(app.getString(R.string.requiredfield), empty.getError().toString());
        ChangePasswordActivity mismatch = open("15550001801", "n3w", "other");
        assertEquals(app.getString(R.string.passwordnotmatch), mismatch.confirmPasswordField.getError().toString());
        // A mismatch must not start any screen.
        assertNull(shadowOf(mismatch).getNextStartedActivity());

        // With no active network, the submission ends at the app's no-internet dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open("15550001801", "n3w", "n3w");
        assertEquals(app.getString(R.string.nointernet), dialogText(R.id.tvidtext));

        // GPS is switched off on this screen's own LocationManager after the screen is built and
        // before the click, which is why screen and submit are called separately here.
        ChangePasswordActivity noGps = screen("15550001801");
        shadowOf((LocationManager) noGps.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        submit(noGps, "n3w", "n3w");
        assertEquals(app.getString(R.string.askgps), dialogText(android.R.id.message));
    }

    @Test
    public void newPasswordOpensSignInAndAnUnknownPhoneShowsTheServerMessage() throws Exception {
        TestSupport.logIn("15550001802");
        final ChangePasswordActivity known = open("15550001802", "n3w", "n3w");
        // The request answers off the main thread, so waitFor polls; peek leaves the intent queued
        // for the getNextStartedActivity call on the next line, which consumes it.
        TestSupport.waitFor(() -> shadowOf(known).peekNextStartedActivity() != null);
        assertEquals(AuthinticationActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());

        // This phone is never logged in, and the server answers that no user has it.
        final ChangePasswordActivity unknown = open("15550009999", "n3w", "n3w");
        // Waits for the support AlertDialog in particular, which carries the server's message,
        // rather than for any dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("No user with this phone number", dialogText(android.R.id.message));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }
}
