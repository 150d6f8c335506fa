/*
 * Drives the sign-in and sign-up screens under Robolectric against a local backend that is started
 * before each test and stopped after it. signIn clicks the sign-in button, fills the phone screen,
 * feeds its result back to the sign-in screen and returns the intent that screen starts next.
 * signUpScreen fills and submits the sign-up form from any such intent. The tests chain the two
 * for the full path and pass hand-built intents to reach the validation, no-network and
 * server-error paths.
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import com.firebase.ui.auth.PhoneSignInActivity;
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
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4: phone sign-in hands phone and token to sign-up, which saves the user and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Started anew in setUp for every test, so users recorded by one test never show up in
     * another.
     */
    BackendServer backend;
    /**
     * Set only by failedSignupSavesNothing and null in every other test, which is why tearDown
     * checks it before stopping it.
     */
    HttpServer fixed;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Sign-in screen, the stand-in phone screen, its result back; then the sign-in screen is destroyed as after finish(). */
    static Intent signIn(String phone) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the button is clicked.
        ActivityController<AuthinticationActivity> auth = Robolectric.buildActivity(AuthinticationActivity.class).setup();
        auth.get().findViewById(R.id.btauthenticate).performClick();
        // The sign-in button starts the phone screen for a result, and this one intent serves
        // twice: to build the phone screen and to match the result in receiveResult.
        Intent signInIntent = shadowOf(auth.get()).getNextStartedActivityForResult().intent;
        PhoneSignInActivity phoneScreen = Robolectric.buildActivity(PhoneSignInActivity.class, new Intent(signInIntent)).setup().get();
        // The lookup depends on layout order: the form is the first child of the content view,
        // with the phone field at child 0 and the submit control at child 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) phoneScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(phone);
        form.getChildAt(1).performClick();
        // Hands the phone screen's result code and data back as if the framework had delivered
        // them, which runs the sign-in screen's own result handling.
        shadowOf(auth.get()).receiveResult(signInIntent, shadowOf(phoneScreen).getResultCode(), shadowOf(phoneScreen).getResultIntent());
        // The result handling finishes the screen asynchronously, so the helper waits for
        // isFinishing before it destroys the screen.
        TestSupport.waitFor(() -> auth.get().isFinishing());
        auth.destroy();
        // This is the screen the sign-in screen started while handling the result; the tests
        // expect SignupActivity with phone and token extras.
        return shadowOf(auth.get()).getNextStartedActivity();
    }

    static SignupActivity signUpScreen(Intent intent, String name, String password) {
        // The activity is returned so callers can inspect field errors, dialogs and the next
        // started intent.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        signup.fullNameEditText.setText(name);
        signup.passwordEditText.setText(password);
        signup.signupButton.performClick();
        return signup;
    }

    @Test
    public void newUserSignsInSignsUpAndLandsOnMain() throws Exception {
        Intent toSignup = signIn("+15550001");
        assertEquals(SignupActivity.class.getName(), toSignup.getComponent().getClassName());
        assertEquals("+15550001", toSignup.getStringExtra("phone"));
        assertNotNull(toSignup.getStringExtra("token"));

        SignupActivity signup = signUpScreen(toSignup, "Sam Tester", "secret");
        Context app = RuntimeEnvironment.getApplication();
        // The user is saved only after the backend answers, so the test polls the login flag
        // instead of asserting at once.
        TestSupport.waitFor(() -> sharedpreferences.isUserLoggedIn(app));
        UsefInfo user = sharedpreferences.getuserinfo(app);
        assertEquals("Sam Tester", user.getFullName());
        // The saved token must equal the one the backend stored for its only user, which shows the
        // value came from the server's answer.
        assertEquals(backend.users().getJSONObject(0).getString("token"), user.getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndNoNetworkSendNothing() throws Exception {
        // A hand-built intent skips the phone screen, so validation and network failure can be
        // checked on their own.
        Intent toSignup = new Intent().putExtra("phone", "+15550002").putExtra("token", "t");
        SignupActivity signup = signUpScreen(toSignup, "", "secret");
        // An empty name puts the error on the EditText itself, while an empty password puts it on
        // the wrapping TextInputLayout, so the two checks look in different places.
        assertEquals(signup.getString(R.string.requiredfield), signup.fullNameEditText.getError());
        signup = signUpScreen(toSignup, "Sam", "");
        assertEquals(signup.getString(R.string.requiredfield), ((TextInputLayout) signup.findViewById(R.id.textinputpassword)).getError());
        // No dialog means validation stopped before the loading dialog and the request.
        assertNull(ShadowDialog.getLatestDialog());

        // No network: the request fails, its message shows and the loading dialog is gone.
        backend.stop();
        signup = signUpScreen(toSignup, "Sam", "secret");
        // The loading dialog appears on submit and must be dismissed once the failure toast shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stopped backend still reports zero users, so nothing was stored.
        assertEquals(0, backend.users().length());

        // Back out of the phone screen: the sign-in failed message.
        AuthinticationActivity cancelled = Robolectric.buildActivity(AuthinticationActivity.class).setup().get();
        cancelled.findViewById(R.id.btauthenticate).performClick();
        // RESULT_CANCELED with no data is what backing out of the phone screen returns.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Sign In Failed", ShadowToast.getTextOfLatestToast());

        // The sign-in screen's own check: the alert instead of the phone screen.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sign-in screen's connectivity check fails before it starts
        // anything.
        shadowOf(cm).setActiveNetworkInfo(null);
        AuthinticationActivity auth = Robolectric.buildActivity(AuthinticationActivity.class).setup().get();
        // Dialogs from earlier steps of this test are still in the list, so the check counts from
        // here.
        int shown = ShadowDialog.getShownDialogs().size();
        auth.findViewById(R.id.btauthenticate).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(auth).getNextStartedActivityForResult());
        assertFalse(sharedpreferences.isUserLoggedIn(signup));
    }

    @Test
    public void failedSignupSavesNothing() throws Exception {
        backend.stop();
        // Replaces the backend with a server built from status 500 and a JSON body; the test
        // expects the body's message to reach the toast.
        fixed = MainScreenTest.answering(500, "{\"message\":\"Phone taken\"}");
        SignupActivity signup = signUpScreen(new Intent().putExtra("phone", "+15550003").putExtra("token", "t"), "Sam", "secret");
        // Dismissal of the loading dialog marks the end of the request.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Phone taken", ShadowToast.getTextOfLatestToast());
        assertFalse(sharedpreferences.isUserLoggedIn(signup));
        // A failed sign-up neither saves a login nor navigates anywhere.
        assertNull(shadowOf(signup).getNextStartedActivity());
    }
}
