// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the client of one user. It
// makes no connection: calls come to it only through relayRemotePushNotificationPayload (see CallClient).
package com.sinch.android.rtc;

import android.content.Context;

import com.sinch.android.rtc.calling.CallClient;

import java.util.Map;

public class SinchClient {
    private final String userId;
    private final CallClient callClient = new CallClient();
    private final AudioController audioController;
    private boolean started;

    SinchClient(Context context, String userId) {
        this.userId = userId;
        this.audioController = new AudioController(context);
    }

    public String getLocalUserId() {
        return userId;
    }

    public void start() {
        // The client starts at once; in the SDK, starting is asynchronous and isStarted turns true
        // only after onClientStarted.
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void terminate() {
        started = false;
    }

    public CallClient getCallClient() {
        return callClient;
    }

    public AudioController getAudioController() {
        return audioController;
    }

    public NotificationResult relayRemotePushNotificationPayload(Map<String, String> payload) {
        return new NotificationResult(callClient.receiveCall(payload) != null);
    }
}
