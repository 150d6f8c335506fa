// Stand-in for the Sinch SDK (the calling service), which no registry here serves: one incoming call, driven by
// what the app does (answer, hangup) and by what the remote side does, through the remote... methods that the
// host's part calls. Answering accepts the call; it is established only when the remote side's media connects
// (remoteEstablished). Listeners hear of every change on the main looper; a call that has ended stays ended.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.PushPair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Call {
    private final String callId;
    private final String remoteUserId;
    private final Map<String, String> headers;
    private final List<CallListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallState state = CallState.INITIATING;
    private CallEndCause endCause = CallEndCause.NONE;
    private long establishedTime;
    private long endTime;

    Call(String callId, String remoteUserId, Map<String, String> headers) {
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.headers = new HashMap<>(headers);
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public synchronized CallState getState() {
        return state;
    }

    public synchronized CallDetails getDetails() {
        long until = endTime != 0 ? endTime : System.currentTimeMillis();
        int duration = establishedTime == 0 ? 0 : (int) ((until - establishedTime) / 1000);
        return new CallDetails(endCause, establishedTime, duration);
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    /** Accepted: there is no media here, so the call waits for remoteEstablished. */
    public void answer() {
    }

    public synchronized void hangup() {
        end(state == CallState.ESTABLISHED ? CallEndCause.HUNG_UP : CallEndCause.DENIED);
    }

    /** The remote side's media is connected: listeners hear onCallEstablished, once. */
    public synchronized void remoteEstablished() {
        if (state == CallState.ENDED || state == CallState.ESTABLISHED) {
            return;
        }
        state = CallState.ESTABLISHED;
        establishedTime = System.currentTimeMillis();
        mainHandler.post(() -> {
            for (CallListener listener : listeners) {
                listener.onCallEstablished(Call.this);
            }
        });
    }

    public synchronized void remoteHangup() {
        end(state == CallState.ESTABLISHED ? CallEndCause.HUNG_UP : CallEndCause.CANCELED);
    }

    /** The SDK asks the app to send these pushes for the call. */
    public void remotePushRequested(final List<PushPair> pushPairs) {
        mainHandler.post(() -> {
            for (CallListener listener : listeners) {
                listener.onShouldSendPushNotification(Call.this, pushPairs);
            }
        });
    }

    private void end(CallEndCause cause) {
        if (state == CallState.ENDED) {
            return;
        }
        state = CallState.ENDED;
        endCause = cause;
        endTime = System.currentTimeMillis();
        mainHandler.post(() -> {
            for (CallListener listener : listeners) {
                listener.onCallEnded(Call.this);
            }
        });
    }
}
