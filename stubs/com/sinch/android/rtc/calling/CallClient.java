// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the calls of one client by id.
// A call comes in from a relayed push payload: "callId" names it and "userId" the caller; the payload's entries
// are the call's headers. A payload for a call already known raises no second call.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallClient {
    private final List<CallClientListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Call> calls = Collections.synchronizedMap(new HashMap<String, Call>());

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    public Call getCall(String callId) {
        return calls.get(callId);
    }

    /** The call the payload names, new or known; null when the payload names none. */
    public Call receiveCall(Map<String, String> payload) {
        String callId = payload.get("callId");
        if (callId == null) {
            return null;
        }
        synchronized (calls) {
            Call known = calls.get(callId);
            if (known != null) {
                return known;
            }
            final Call call = new Call(callId, payload.get("userId"), payload);
            calls.put(callId, call);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (CallClientListener listener : listeners) {
                    listener.onIncomingCall(CallClient.this, call);
                }
            });
            return call;
        }
    }
}
