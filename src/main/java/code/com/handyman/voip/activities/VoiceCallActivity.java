/*
 * Runs the in-call screen for a Sinch voice call. It wakes and unlocks the display, then reads the
 * call id, display name and direction from the launching intent. Once the service connects, it
 * attaches a listener to that call, and the listener drives the label, tones and volume stream
 * through progress, establishment and end. On establishment it starts a half-second duration timer
 * and opens a socket.io connection that joins the call's room, sends alive messages every four
 * seconds and hangs up when the server reports a disconnect or that the other side left. Push
 * requests and missed-call reports go to a backend over Volley, and onDestroy releases the player,
 * timers, sensor listener, wake lock and socket.
 */
package code.com.handyman.voip.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.AudioPlayer;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.voip.model.CallUserApiRequest;
import code.com.handyman.voip.model.Data;
import code.com.handyman.voip.service.SinchService;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own service connection, proximity sensor listener and click handler for the mute,
 * speaker and hang-up buttons. The two public flags below hold mute and speaker state, which both
 * start false and flip after each toggle.
 */
public class VoiceCallActivity extends BaseActivity implements ServiceConnection, SensorEventListener, View.OnClickListener {

    static final String TAG = "VoiceCallActivity";
    /**
     * Sinch call id from the CALL_ID extra. Every lookup of the call through the service uses it,
     * and an id the service does not know closes the screen in onServiceConnected.
     */
    private String mCallId;
    ImageView muteButton;
    ImageView speakerButton;
    public boolean isSpeakerEnabled;
    public boolean isMuted;
    AppCompatImageView userImageView;
    FloatingActionButton hangupButton;
    TextView callDurationView;
    TextView callStateView;
    private UpdateCallDurationTask mDurationTask;
    private Timer mTimer;
    private AudioPlayer mAudioPlayer;
    /**
     * Epoch milliseconds from which the duration is counted. It is set at creation and reset when
     * the call is established, and updateCallDuration leaves the text alone while it is zero or
     * less.
     */
    private long mCallStart = 0;
    private Handler mhandler;
    private String mCallName;
    TextView remoteUserNameView;
    private PowerManager.WakeLock proximityWakelock;
    /**
     * Repeats the alive emit. The socket's onConnected handler creates it and cancels any previous
     * one, and onDestroy cancels it.
     */
    Timer aliveTimer;
    /**
     * Value of the INCOMINGCALL extra. The socket code calls equals on it and marks this side as
     * caller only for the string "true", so it must be non-null once the call is established.
     */
    private String mCallDirection;

    protected final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();


    /**
     * Writes each byte as two uppercase hex digits, high nibble first. For 0xAB, v is 171, v >>> 4
     * is 10 giving 'A' and v & 0x0F is 11 giving 'B'. Masking with 0xFF turns the byte -1 into
     * 255, so it prints "FF" rather than indexing with a negative number. An empty array gives an
     * empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }

    private Socket socket;

    /**
     * Left empty so the back key does not leave the call screen. Leaving goes through endCall,
     * which hangs up first.
     */
    @Override
    public void onBackPressed() {
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the call screen show over the lock screen, dismiss the keyguard, turn
        // the display on and keep it on while the activity is visible.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_call_screen);
        mAudioPlayer = new AudioPlayer(this);
        callDurationView = (TextView) findViewById(R.id.call_duration);
        callStateView = (TextView) findViewById(R.id.call_state);
        remoteUserNameView = (TextView) findViewById(R.id.remote_user_name);
        speakerButton = (ImageView) findViewById(R.id.speakerButton);
        muteButton = (ImageView) findViewById(R.id.muteButton);
        hangupButton = (FloatingActionButton) findViewById(R.id.hangupButton);
        hangupButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        userImageView = (AppCompatImageView) findViewById(R.id.user_image);

        // Provisional start time. onCallEstablished resets it, and the duration timer only starts
        // there, so the shown time counts from connection.
        mCallStart = System.currentTimeMillis();

        // CALL_ID, DISPLAYNAME and INCOMINGCALL are read as strings. Any of them is null when the
        // launcher left it out.
        mCallId = getIntent().getStringExtra("CALL_ID");
        mCallName = getIntent().getStringExtra("DISPLAYNAME");
        mCallDirection = getIntent().getStringExtra("INCOMINGCALL");

        Log.d("mCallDirection", "voiceCall" + mCallDirection);

        configureDeviceForCall();


    }


    @SuppressLint("InvalidWakeLockTag")
    private void configureDeviceForCall() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Without a proximity sensor no wake lock is created, so proximityWakelock stays null and
        // the teardown skips it.
        if (proximitySensor != null) {
            try {
                proximityWakelock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "sinch_voip");
                // Held for the call, it lets the system turn the screen off near the ear; onDestroy
                // releases it.
                proximityWakelock.acquire();
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /*
        call back from service onserviceconnected method
     */
    @Override
    public void onServiceConnected() {
        // The call is looked up by the intent's id. Without it the screen has nothing to control,
        // so it closes instead of showing the calling state.
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.addCallListener(new SinchCallListener());
            remoteUserNameView.setText(mCallName);
            callStateView.setText(getString(R.string.calling));
        } else {
            Log.e(TAG, "Started with invalid callId, aborting.");
            finish();
        }

    }

    @Override
    public void onServiceDisconnected() {
    }

    /*
        end call
     */
    private void endCall() {
        // Reached both from the hang-up button and from onCallEnded. It silences the ringback
        // tone, hangs up only if the service still returns the call, and then closes the screen.
        mAudioPlayer.stopProgressTone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        finish();
    }

    /*
        listens for call state changes
     */
    private class SinchCallListener implements CallListener {

        @Override
        public void onCallEnded(Call call) {
            // Restores the default volume stream and passes remoteHangUp as true to both mode
            // helpers. With that flag they can only unmute and turn the speaker off, never mute or
            // enable it, before endCall closes the screen.
            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended. Reason: " + cause.toString());
            mAudioPlayer.stopProgressTone();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            changeMuteMode(mSinchServiceInterface, isMuted, true);
            changeSpeakerMode(mSinchServiceInterface, isSpeakerEnabled, true);
            String endMsg = "Call ended: " + call.getDetails().toString();
            endCall();
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
            // Hides the calling label, routes the volume keys to the voice-call stream and
            // restarts the count from now. The task fires at once and then every 500 ms, so the
            // mm:ss text lags by at most about half a second.
            callStateView.setVisibility(View.INVISIBLE);
            mAudioPlayer.stopProgressTone();
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            mCallStart = System.currentTimeMillis();
            mTimer = new Timer();
            mDurationTask = new UpdateCallDurationTask();
            mTimer.schedule(mDurationTask, 0, 500);
            try {
                // IO.socket throws URISyntaxException for a malformed address. The exception is
                // only printed, so the call continues without the socket, alive messages or
                // remote-leave handling.
                startSocketToServerOnCallEstablisehd(call);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
            mAudioPlayer.playProgressTone();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
            Log.d("missedCallSinch", "onShouldSendPushNotification" + call.getState());

            // Compares the state's string form with ENDED. An ended call only goes through the
            // missed-call check, while any other state builds a push request addressed to the
            // remote user id.
            if(call.getState().toString().equals("ENDED"))
            {
                Log.d("missedCallSinch", "ENDED");
                sendMissedCallNotification(call);
            }else {
                CallUserApiRequest callUserApiRequest = new CallUserApiRequest();
                callUserApiRequest.setUserId(call.getRemoteUserId()); //to userId
                // Each push pair becomes one Data entry holding its push data, decoded with the
                // platform default charset, and its payload. An empty list sends a request with no
                // entries.
                for (PushPair pushPair : pushPairs) { //data list
                    String pushData = new String(pushPair.getPushData());
                    Log.d("callsinch", "str" + pushData);
                    Log.d("callsinch", "id" + mCallId);

                    Data data = new Data(pushData, pushPair.getPushPayload());
                    callUserApiRequest.data.add(data);
                }
                // The request is serialized with Gson and reparsed into a JSONObject, the body
                // type JsonObjectRequest takes. A parse failure is printed and no request is sent.
                String json = new Gson().toJson(callUserApiRequest);
                Log.d("callsinch", "callUserApiRequest" + callUserApiRequest.toString());
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    callSinch(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /*
        update call duration on ui
     */
    private class UpdateCallDurationTask extends TimerTask {

        @Override
        public void run() {
            // Timer threads must not touch views, so each tick posts the refresh to the UI thread.
            VoiceCallActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }


    /*
        format duration of call as mm:ss
     */
    private String formatTimespan(long timespan) {
        // Integer division truncates toward whole seconds, and minutes are not capped at 59. For
        // example, 125430 ms gives 125 s, which is 2 min 5 s, shown as "02:05". 3600000 ms shows
        // as "60:00".
        long totalSeconds = timespan / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /*
        to call task which update time to textview
     */
    private void updateCallDuration() {
        if (mCallStart > 0) {
            callDurationView.setText(formatTimespan(System.currentTimeMillis() - mCallStart));
        }
    }



 /* Sensor callbacks */


    @SuppressLint("NewApi")
    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDestroy() {
        // Releases the player, timers, sensor and wake lock before dropping the socket and alive
        // timer, so no tone, tick or alive emit outlives the screen.
        stopObjectAndListenersWithContext();
        if (socket != null) {
            socket.disconnect();
        }
        if (aliveTimer != null) {
            aliveTimer.cancel();
        }

        super.onDestroy();

        Log.d("voicecallinfo", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Nulling the player and timer fields after release makes a second call skip them. The
     * duration timer only exists after establishment, so before that this part does nothing.
     */
    private void stopObjectAndListenersWithContext() {
        // release audio player
        if (mAudioPlayer != null) {
            mAudioPlayer.kill();
            mAudioPlayer = null;
        }

        // stop timer task for call duration text
        if (mDurationTask != null && mTimer != null) {
            mDurationTask.cancel();
            mTimer.cancel();
            mDurationTask = null;
            mTimer = null;
        }
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor proximitySensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Mirrors the registration in configureDeviceForCall, which only happened when a proximity
        // sensor exists.
        if (proximitySensor != null)
            sensorManager.unregisterListener(this);

        if (proximityWakelock != null) {
            // The isHeld check keeps release from being called on a lock that is no longer held,
            // which Android rejects with an exception.
            if (proximityWakelock.isHeld())
                proximityWakelock.release();
        }


    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id for the three buttons registered in onCreate. Any other view is
        // ignored.
        switch (view.getId()) {
            case R.id.muteButton:
                onMuteClick();
                break;
            case R.id.hangupButton:
                endCall();
                break;
            case R.id.speakerButton:
                onSpeakerClick();
                break;

        }
    }

    public void onMuteClick() {
        Log.d("controls", "onMuteClick");
        if (mSinchServiceInterface != null) {
            // Passes the state from before the toggle: with isMuted false the helper mutes. The
            // flag then flips, and the icon follows the new value. Nothing happens until the base
            // activity has a service interface.
            changeMuteMode(mSinchServiceInterface, isMuted, false);
            isMuted = !isMuted;
            if (isMuted) {
                muteButton.setImageDrawable(getResources().getDrawable(R.drawable.microdisabled));
            } else {
                muteButton.setImageDrawable(getResources().getDrawable(R.drawable.microenabled));
            }
        }
    }

    public void onSpeakerClick() {
        Log.d("controls", "onSpeakerClick");
        if (mSinchServiceInterface != null) {
            // Same pattern as mute: with isSpeakerEnabled false the helper enables the speaker,
            // then the flag flips and the icon shows the new state.
            changeSpeakerMode(mSinchServiceInterface, isSpeakerEnabled, false);
            isSpeakerEnabled = !isSpeakerEnabled;
            if (isSpeakerEnabled) {
                speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.voiceenabled));
            } else {
                speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.voicedisabled));
            }
        }

    }

    /**
     * isCallMuted is the current state, and remoteHangUp suppresses only the mute branch. For
     * example, (false, true) does nothing, (true, true) still unmutes, and (false, false) mutes.
     */
    public static void changeMuteMode(SinchService.SinchServiceInterface mSinchServiceInterface, boolean isCallMuted, boolean remoteHangUp) {
        AudioController controller = mSinchServiceInterface.getService().getAudioController();
        if (isCallMuted) {
            controller.unmute();
        } else {
            if (!remoteHangUp) {
                controller.mute();
            }
        }
    }

    /**
     * Same rule for the speaker: (true, any) disables it, (false, false) enables it, and (false,
     * true) leaves it unchanged.
     */
    public static void changeSpeakerMode(SinchService.SinchServiceInterface mSinchServiceInterface, boolean isInSppeakerMode, boolean remoteHangUp) {

        AudioController controller = mSinchServiceInterface.getService().getAudioController();
        if (isInSppeakerMode) {
            controller.disableSpeaker();
        } else {
            if (!remoteHangUp) {
                controller.enableSpeaker();
            }
        }
    }


    /**
     * report a missed call if the call was never established
     */
    private void sendMissedCallNotification(Call call) {
        // The code treats an established time of zero as a call that never connected. Only then is
        // a missed call reported, so an answered call that later ended sends nothing.
        if (call.getDetails().getEstablishedTime() == 0) {
            missedCallSinch(call);

        }
    }

    /**
     * check whether a wired, USB or bluetooth headset is connected
     */
    private boolean hasWiredHeadset() {
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return audio.isWiredHeadsetOn();
        else {
            final AudioDeviceInfo[] devices = audio.getDevices(AudioManager.GET_DEVICES_ALL);

            for (AudioDeviceInfo device : devices) {
                final int type = device.getType();

                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    return true;
                } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                    return true;
                } else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }

        return false;
    }


    private void startSocketToServerOnCallEstablisehd(final Call call) throws URISyntaxException {
        // The server address comes from the handyman.socket.url system property, with a built-in
        // default when it is unset.
        socket = IO.socket(System.getProperty("handyman.socket.url", "https://socket.voip-server.example"));
        // Hooks each new transport through the manager's transport event, so every handshake
        // request, including after a reconnect, carries the call id, user token, Firebase token,
        // caller flag and isIOS set to false.
        socket.io().on(Manager.EVENT_TRANSPORT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Transport transport = (Transport) args[0];

                transport.on(Transport.EVENT_REQUEST_HEADERS, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                        // modify request headers
                        headers.put("callid", Arrays.asList(call.getCallId()));
                        headers.put("authorization", Arrays.asList(sharedpreferences.getuserinfo(VoiceCallActivity.this).getToken()));
                        headers.put("deviceToken", Arrays.asList(FirebaseInstanceId.getInstance().getToken()));
                        headers.put("isCaller", mCallDirection.equals("true") ? Arrays.asList("true") : Arrays.asList("false"));
                        headers.put("isIOS", Arrays.asList("false"));
                    }
                });


            }
        });
        // The join payload repeats the header values. It is built once per connect and reused by
        // every alive emit.
        socket.on("onConnected",
                new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        final JSONObject object = new JSONObject();
                        try {
                            object.put("callid", call.getCallId());
                            object.put("authorization", sharedpreferences.getuserinfo(VoiceCallActivity.this).getToken());
                            object.put("deviceToken", FirebaseInstanceId.getInstance().getToken());
                            if (mCallDirection.equals("true"))
                                object.put("isCaller", "true");
                            else object.put("isCaller", "false");
                            object.put("isIOS", "false");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        socket.emit("join", object);
                        try {
                            // Waits four seconds on the socket's event thread after joining before
                            // the alive timer is scheduled.
                            Thread.sleep(4000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A reconnect replaces the running timer, and a screen destroyed meanwhile
                        // starts none.
                        if (aliveTimer != null) {
                            aliveTimer.cancel();
                        }
                        if (isDestroyed()) {
                            return;
                        }
                        aliveTimer = new Timer();
                        // Sends alive at once and then every 4000 ms from the timer's own thread,
                        // until a reconnect or onDestroy cancels it.
                        aliveTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Log.d("scheduleAtFixedRate", "called");

                                socket.emit("alive", object);
                            }
                        }, 0, 4000);


                    }
                })
                .on("disconnect",
                        new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                                // A server disconnect hangs up the Sinch call.
                                call.hangup();
                            }
                        })
                .on("clientLeft",
                        new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                                // Hangs up the Sinch call when the server reports that the other
                                // participant left the room.
                                call.hangup();
                            }
                        })
                .on("pong",
                        new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                            }
                        })
                .on("ping",
                        new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                            }
                        });
        // Connecting last ensures the transport and event listeners are registered before the
        // first handshake.
        socket.connect();

    }


    private void endCall(Call call, boolean b) {

        if (mAudioPlayer != null) {
            mAudioPlayer.stopRingtone();
        }

        if (call != null) {
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }


    /**
     * Posts the push request to the backend with the stored user token as Authorization. The
     * response body is ignored and errors are only logged, so a failed push never changes the call
     * screen.
     */
    public void callSinch(JSONObject callsinch) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, constants.URL_SINCH, callsinch,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("callsinch", "error");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(VoiceCallActivity.this).getToken());
                return headers;
            }
        };

        // Caching is turned off, so each POST is sent to the network.
        jsonObjectRequest.setShouldCache(false);

        // Queued on the app's shared request queue, which sends it asynchronously. The result
        // arrives through the listeners above.
        MySingleton.getmInstance(VoiceCallActivity.this).addToRequestque(jsonObjectRequest);
    }

    /**
     * Reports the call id, the Sinch duration and the type "voice". If a put fails, the fields
     * added so far are still sent, because the request is built after the catch.
     */
    public void missedCallSinch(Call call) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("callId", call.getCallId());
            jsonObject.put("duration", call.getDetails().getDuration());
            jsonObject.put("type", "voice");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, constants.URL_SINCH_MISSED_CALL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("missedCallSinch", "in");

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("missedCallSinch", "error");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(VoiceCallActivity.this).getToken());
                return headers;
            }
        };

        jsonObjectRequest.setShouldCache(false);

        MySingleton.getmInstance(VoiceCallActivity.this).addToRequestque(jsonObjectRequest);
    }
}
