/*
 * onCreate builds and starts one Sinch client for the user id saved in shared preferences, and
 * onDestroy terminates it, so the client lives as long as the service. Bound screens reach the
 * client through the SinchServiceInterface binder. PushReceiver reaches it by starting the service
 * with the push data, and both paths end in relayRemotePushNotificationPayload. When the client
 * reports an incoming call, the listener opens the incoming-call screen.
 */
package code.com.handyman.voip.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.NotificationResult;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;

import java.util.Map;

import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.voip.activities.IncomingVoiceCallActivity;
import code.com.handyman.voip.helpers.NotificationCallVo;

/**
 * Holds the Sinch client of the signed-in user while something is bound or the service is started.
 * A call push reaches it through SinchServiceInterface.relayRemotePushNotificationPayload, or as a
 * NotificationCallVo in the "parcabledata" extra of startService; an incoming call opens
 * IncomingVoiceCallActivity.
 */
public class SinchService extends Service {

    static final String TAG = "SinchService";
    private final SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    private SinchClient mSinchClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // The user id is read only once, here; a user who signs in later is not picked up until
        // the service is created again.
        mSinchClient = Sinch.getSinchClientBuilder()
                .context(getApplicationContext())
                .userId(sharedpreferences.getuserinfo(this).getId())
                .build();
        mSinchClient.getCallClient().addCallClientListener(new SinchCallClientListener());
        mSinchClient.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The instanceof test also rejects a missing extra, since null is not an instance.
        // onCreate has already run by now, so the client exists.
        if (intent != null && intent.getParcelableExtra("parcabledata") instanceof NotificationCallVo) {
            NotificationCallVo callVo = intent.getParcelableExtra("parcabledata");
            mSinchServiceInterface.relayRemotePushNotificationPayload(callVo.getData());
        }
        // Not sticky: if the system kills the service, it is not restarted to replay the push.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSinchServiceInterface;
    }

    @Override
    public void onDestroy() {
        // Only a client that was started is terminated.
        if (mSinchClient.isStarted()) {
            mSinchClient.terminate();
        }
        super.onDestroy();
    }

    public AudioController getAudioController() {
        return mSinchClient.getAudioController();
    }

    public class SinchServiceInterface extends Binder {

        public SinchService getService() {
            return SinchService.this;
        }

        /**
         * Finds a call the client already knows by its id, such as the CALL_ID passed to the
         * incoming-call screen.
         */
        public Call getCall(String callId) {
            return mSinchClient.getCallClient().getCall(callId);
        }

        public NotificationResult relayRemotePushNotificationPayload(Map<String, String> payload) {
            return mSinchClient.relayRemotePushNotificationPayload(payload);
        }
    }

    /**
     * The screen gets the call id, the caller's name and location from the call's headers, and
     * "false" for INCOMINGCALL, which VoiceCallActivity reports as isCaller: this side is called.
     */
    private class SinchCallClientListener implements CallClientListener {

        @Override
        public void onIncomingCall(CallClient callClient, Call call) {
            Log.d(TAG, "Incoming call " + call.getCallId());
            // NEW_TASK is required because the activity is started from the service rather than
            // from an activity.
            Intent intent = new Intent(SinchService.this, IncomingVoiceCallActivity.class);
            intent.putExtra("CALL_ID", call.getCallId());
            // A header that is absent gives a null extra.
            intent.putExtra("DISPLAYNAME", call.getHeaders().get("displayName"));
            intent.putExtra("LOCATION", call.getHeaders().get("location"));
            intent.putExtra("INCOMINGCALL", "false");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
