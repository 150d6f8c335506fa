/*
 * Runs the whole app and prints what it shows. launch() builds whichever activity an intent names
 * and keeps idling so its requests can complete. fromSplash() waits for the splash thread before
 * following the screen it opens. print() walks the visible views with collect(), including any
 * dialog that is showing. type() and click() act on every field or button in a tree, for screens
 * whose ids are not the app's. run() and call() each start their servers and stop them in finally,
 * even when a step fails.
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sinch.android.rtc.calling.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.CallSocketServer;
import code.com.handyman.R;
import code.com.handyman.TestSupport;
import code.com.handyman.notification.PushReceiver;
import code.com.handyman.util.PermissionsHelper;
import code.com.handyman.voip.service.SinchService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host, not a test: it starts the stand-in backend, launches the app from
 * SplashActivity under Robolectric as a new user would, signs up through the app's screens, then
 * starts the app again with the saved login, printing each screen it lands on; call() takes a worker's call.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Starts the screen the intent names and lets its first requests come back. */
    static Activity launch(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, and asSubclass fails at once if it
        // is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Fifty rounds of idling, plus at least 500 ms of sleeps, give background requests time to
        // answer.
        for (int i = 0; i < 50; i++) {
            TestSupport.waitFor(() -> true);
            Thread.sleep(10);
        }
        return activity;
    }

    static Activity fromSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Joining the splash thread ensures the next activity has been started before the
        // application's started-activity list is read.
        splash.splashThread.join();
        return launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // The latest dialog is included only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + texts);
    }

    static void collect(View view, List<String> texts) {
        // A hidden view is skipped along with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over a hint. A Button with the text OK prints as "[OK]", and an empty
            // field with a hint prints the hint in angle brackets.
            if (text.length() > 0) {
                texts.add(view instanceof Button ? "[" + text + "]" : text.toString());
            } else if (hint != null) {
                texts.add("<" + hint + ">");
            }
        } else if (view instanceof ViewGroup) {
            // Views that are neither a TextView nor a ViewGroup add nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        try {
            Activity tutorial = fromSplash();
            print(tutorial);

            tutorial.findViewById(R.id.btstart).performClick();
            Activity authentication = launch(shadowOf(tutorial).getNextStartedActivity());
            print(authentication);
            authentication.findViewById(R.id.btauthenticate).performClick();
            Intent signInIntent = shadowOf(authentication).getNextStartedActivity();
            // The sign-in intent is copied into a new Intent before the sign-in screen is built
            // from it.
            PhoneSignInActivity signIn = Robolectric.buildActivity(PhoneSignInActivity.class, new Intent(signInIntent)).setup().get();
            print(signIn);
            // Every EditText gets the phone number and every Button is clicked in tree order,
            // because this screen's ids belong to the sign-in library.
            type(signIn.getWindow().getDecorView(), "+15550100");
            click(signIn.getWindow().getDecorView());
            // The sign-in screen's result is handed back to the authentication screen, as if it
            // had returned.
            shadowOf(authentication).receiveResult(signInIntent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
            TestSupport.waitFor(() -> true);

            Activity signup = launch(shadowOf(authentication).getNextStartedActivity());
            print(signup);
            ((EditText) signup.findViewById(R.id.edfullName)).setText("Sam Customer");
            ((EditText) signup.findViewById(R.id.etpasswordinput)).setText("secret");
            signup.findViewById(R.id.btSignup).performClick();
            // peekNextStartedActivity leaves the intent in place, so the next line can still take
            // it once signup has moved on.
            TestSupport.waitFor(() -> shadowOf(signup).peekNextStartedActivity() != null);
            Activity main = launch(shadowOf(signup).getNextStartedActivity());
            print(main);

            System.out.println("-- the app starts again, with the saved login --");
            // A second run from the splash screen, now with the saved login, prints where that
            // login lands.
            print(fromSplash());
        } finally {
            backend.stop();
        }
    }

    /** A worker calls: the push rings the phone, the call is answered, muted, put on the speaker and hung up. */
    @Test
    public void call() throws Exception {
        BackendServer backend = TestSupport.startBackend();
        CallSocketServer sockets = new CallSocketServer();
        // The socket server's port is read from the handyman.socket.url system property.
        sockets.start(URI.create(System.getProperty("handyman.socket.url")).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            TestSupport.logIn("+15550177");
            Map<String, String> push = new HashMap<>();
            push.put("callId", "call-1");
            push.put("userId", "worker-1");
            push.put("displayName", "Call from Sam Worker");
            // The push arrives at the push receiver, which relays it; the system then starts and binds SinchService.
            Robolectric.buildService(PushReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
            // The service is built from the intent the push receiver started.
            SinchService service = Robolectric.buildService(SinchService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
            // Registering the binder makes bindService calls for SinchService connect to this
            // service instance.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SinchService.class), service.onBind(null));
            TestSupport.waitFor(() -> true);
            // The incoming-call screen is the activity the service started.
            Activity incoming = launch(shadowOf(app).getNextStartedActivity());
            print(incoming);
            // Prints the tones recorded while the phone rang.
            System.out.println("TONES " + ShadowToneGenerator.getPlayedTones());

            // The voice-call permissions are granted before answering, so the answer click does
            // not stop at a permission request.
            shadowOf(app).grantPermissions(PermissionsHelper.PERMISSIONSVOICECALL);
            incoming.findViewById(R.id.answerButton).performClick();
            Activity inCall = launch(shadowOf(incoming).getNextStartedActivity());
            // The call is fetched by the callId that the push carried.
            Call call = ((SinchService.SinchServiceInterface) service.onBind(null)).getCall("call-1");
            call.remoteEstablished();
            // Waits until at least one socket client has joined the call's room.
            TestSupport.waitFor(() -> sockets.clientsIn("call-1") > 0);
            print(inCall);
            System.out.println("SOCKET room call-1: " + sockets.clientsIn("call-1") + " client(s)");

            AudioManager audio = app.getSystemService(AudioManager.class);
            inCall.findViewById(R.id.muteButton).performClick();
            print(inCall);
            System.out.println("AUDIO microphone muted " + audio.isMicrophoneMute() + ", speaker " + audio.isSpeakerphoneOn());
            inCall.findViewById(R.id.speakerButton).performClick();
            print(inCall);
            System.out.println("AUDIO microphone muted " + audio.isMicrophoneMute() + ", speaker " + audio.isSpeakerphoneOn());

            inCall.findViewById(R.id.hangupButton).performClick();
            // Hanging up must also close the incoming screen.
            TestSupport.waitFor(incoming::isFinishing);
            print(inCall);
            System.out.println("CALL " + call.getState() + " " + call.getDetails() + "; screens closed: " + inCall.isFinishing());
        } finally {
            // The socket server is stopped first, then the backend.
            sockets.stop();
            backend.stop();
        }
    }

    /**
     * Every EditText in the tree gets the same text.
     */
    static void type(View view, String text) {
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                type(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * Every Button in the tree is clicked, in child order.
     */
    static void click(View view) {
        if (view instanceof Button) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
