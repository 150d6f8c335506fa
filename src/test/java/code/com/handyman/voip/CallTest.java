/*
 * Runs the voice-call flow under Robolectric. A push goes through PushReceiver, which relays it to
 * a created SinchService, and the service starts the incoming-call screen; answering opens the
 * in-call screen. A local backend records what the app reports, and a CallSocketServer on the port
 * from handyman.socket.url tracks which clients joined each call's room. Tests drive the remote
 * side of the Sinch call (established, hang-up, push requests), then check the screens, audio
 * state, end causes and backend records.
 */
package code.com.handyman.voip;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToneGenerator;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.CallSocketServer;
import code.com.handyman.R;
import code.com.handyman.notification.PushReceiver;
import code.com.handyman.TestSupport;
import code.com.handyman.util.PermissionsHelper;
import code.com.handyman.voip.activities.IncomingVoiceCallActivity;
import code.com.handyman.voip.activities.VoiceCallActivity;
import code.com.handyman.voip.service.SinchService;
import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 and 24: a call push rings, is answered or declined, and the in-call screen with its socket and reports. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * The Robolectric application whose shadow records started services and activities and holds
     * granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private CallSocketServer sockets;
    private SinchService service;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend();
        TestSupport.logIn("+15550123");
        sockets = new CallSocketServer();
        // The port comes from the same property the app's socket uses, so the app and this server
        // meet.
        sockets.start(URI.create(System.getProperty("handyman.socket.url")).getPort());
        service = Robolectric.buildService(SinchService.class).create().get();
        // Makes any bindService for SinchService return this instance's binder, so the screens use
        // the same service the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SinchService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        sockets.stop();
        backend.stop();
    }

    /** A call push through the push receiver, which relays it to SinchService; opens the screen it starts. */
    private IncomingVoiceCallActivity ring(String callId) throws Exception {
        return ringing(callId).get();
    }

    private ActivityController<IncomingVoiceCallActivity> ringing(String callId) throws Exception {
        Map<String, String> push = new HashMap<>();
        push.put("callId", callId);
        push.put("userId", "worker-7");
        push.put("displayName", "Call from Sam Worker");
        // Cleared so that getNextStartedService returns the relay started by this push and not a
        // leftover.
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(PushReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
        // Robolectric records started services without running them, so the relayed intent is
        // handed to onStartCommand by hand.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // The condition is always true, so this call is kept only for whatever waitFor does before
        // its first check.
        TestSupport.waitFor(() -> true);
        ActivityController<IncomingVoiceCallActivity> incoming = Robolectric.buildActivity(IncomingVoiceCallActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        TestSupport.waitFor(() -> true);
        return incoming;
    }

    /** Answers with the permissions granted and opens the in-call screen the answer starts. */
    private VoiceCallActivity answer(IncomingVoiceCallActivity incoming) throws Exception {
        // Granting the voice-call permissions first lets the answer go straight to the in-call
        // screen without a permission request.
        shadowOf(app).grantPermissions(PermissionsHelper.PERMISSIONSVOICECALL);
        incoming.findViewById(R.id.answerButton).performClick();
        VoiceCallActivity inCall = Robolectric.buildActivity(VoiceCallActivity.class,
                shadowOf(incoming).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> true);
        return inCall;
    }

    private Call call(String callId) {
        // Binding again yields the service's binder, whose getCall finds the call by its id.
        return ((SinchService.SinchServiceInterface) service.onBind(null)).getCall(callId);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aCallPushRingsIsAnsweredMutedPutOnTheSpeakerAndHungUpByTheRemoteSide() throws Exception {
        // Resetting the recorded tones makes index 0 the tone played by this ring.
        ShadowToneGenerator.reset();
        IncomingVoiceCallActivity incoming = ring("call-1");
        Call call = call("call-1");
        assertEquals(ToneGenerator.TONE_SUP_RINGTONE, ShadowToneGenerator.getPlayedTones().get(0).type());
        // The display name "Call from Sam Worker" shows as " Sam Worker": the screen drops the
        // "Call from" part but keeps the space after it.
        assertEquals(" Sam Worker", text(incoming, R.id.remote_user_name));

        VoiceCallActivity inCall = answer(incoming);
        // Answering alone leaves the call INITIATING, and the screen shows the calling label,
        // until the remote side establishes it.
        assertEquals(CallState.INITIATING, call.getState());
        assertEquals(" Sam Worker", text(inCall, R.id.remote_user_name));
        assertEquals(inCall.getString(R.string.calling), text(inCall, R.id.call_state));

        call.remoteEstablished();
        // Establishing the call joins the app's socket to room call-1 and starts the duration
        // text, both asynchronously, so the test waits for both.
        TestSupport.waitFor(() -> sockets.clientsIn("call-1") == 1 && !text(inCall, R.id.call_duration).isEmpty());
        assertEquals(View.INVISIBLE, inCall.findViewById(R.id.call_state).getVisibility());
        // Only moments have passed, so the duration reads from 00:00 to 00:09, and the state label
        // is hidden.
        assertTrue(text(inCall, R.id.call_duration).matches("00:0[0-9]"));

        AudioManager audio = app.getSystemService(AudioManager.class);
        inCall.findViewById(R.id.muteButton).performClick();
        inCall.findViewById(R.id.speakerButton).performClick();
        // Mute and speaker are toggles: one click each turns both on, and a second mute click
        // turns the microphone back on.
        assertTrue(audio.isMicrophoneMute() && audio.isSpeakerphoneOn());
        inCall.findViewById(R.id.muteButton).performClick();
        assertFalse(audio.isMicrophoneMute());

        call.remoteHangup();
        // A remote hang-up finishes both screens, ends the call as HUNG_UP and turns the speaker
        // off.
        TestSupport.waitFor(() -> inCall.isFinishing() && incoming.isFinishing());
        assertEquals(CallEndCause.HUNG_UP, call.getDetails().getEndCause());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void declineOrRefusedPermissionsHangUpTheRingingCall() throws Exception {
        ActivityController<IncomingVoiceCallActivity> declined = ringing("call-2");
        declined.get().findViewById(R.id.declineButton).performClick();
        // The screen is gone before the call's end reaches it.
        declined.pause().stop().destroy();
        TestSupport.waitFor(() -> true);
        assertTrue(declined.get().isFinishing());
        // Declining ends the ringing call with cause DENIED.
        assertEquals(CallEndCause.DENIED, call("call-2").getDetails().getEndCause());

        IncomingVoiceCallActivity refused = ring("call-3");
        refused.findViewById(R.id.answerButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // Denying any one of the three requested permissions, here the second, finishes the
        // ringing screen and ends the call as DENIED.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> true);
        assertTrue(refused.isFinishing());
        assertEquals(CallEndCause.DENIED, call("call-3").getDetails().getEndCause());
    }

    @Test
    public void aPartyLeavingTheCallsRoomHangsUpTheOther() throws Exception {
        VoiceCallActivity inCall = answer(ring("call-4"));
        Socket worker = IO.socket(System.getProperty("handyman.socket.url"));
        // The worker joins only after the server's onConnected event, sending the call id under
        // the key callid.
        worker.on("onConnected", args -> worker.emit("join", new JSONObject(Collections.singletonMap("callid", "call-4"))));
        worker.connect();
        call("call-4").remoteEstablished();
        // Two clients in room call-4 are the app and the worker.
        TestSupport.waitFor(() -> sockets.clientsIn("call-4") == 2);
        // When the worker leaves the room, the app hangs up its own call and finishes the in-call
        // screen.
        worker.disconnect();
        TestSupport.waitFor(inCall::isFinishing);
        assertEquals(CallEndCause.HUNG_UP, call("call-4").getDetails().getEndCause());
    }

    @Test
    public void pushRequestsGoToSinchAndACallHungUpBeforeItWasEstablishedIsReportedMissed() throws Exception {
        VoiceCallActivity inCall = answer(ring("call-5"));
        Call call = call("call-5");
        List<PushPair> pushes = Collections.singletonList(new PushPair("payload-1", "data-1".getBytes("UTF-8")));
        call.remotePushRequested(pushes);
        // Waiting for the first record before hanging up fixes the order of the two backend
        // records read below.
        TestSupport.waitFor(() -> backend.calls().length() == 1);
        inCall.findViewById(R.id.hangupButton).performClick();
        // Hanging up finishes the screen at once, without waiting for the socket or the backend.
        assertTrue(inCall.isFinishing());
        call.remotePushRequested(pushes);
        // The second record is the missed-call report for a call that was never established.
        TestSupport.waitFor(() -> backend.calls().length() == 2);

        JSONObject push = backend.calls().getJSONObject(0);
        // The push record carries the caller's userId from the push and a data array pairing each
        // payload with its data bytes read as text.
        assertEquals("sinch", push.getString("path"));
        assertEquals("worker-7", push.getString("userId"));
        JSONObject data = push.getJSONArray("data").getJSONObject(0);
        assertEquals("data-1", data.getString("pushData"));
        assertEquals("payload-1", data.getString("pushPayload"));
        JSONObject missed = backend.calls().getJSONObject(1);
        assertEquals("sinch/missedcall", missed.getString("path"));
        assertEquals("call-5", missed.getString("callId"));
        // The duration is 0 because the call was never established.
        assertEquals(0, missed.getInt("duration"));
        assertEquals("voice", missed.getString("type"));
    }
}
