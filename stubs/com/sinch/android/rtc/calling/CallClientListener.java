// Stand-in for the Sinch SDK (the calling service), which no registry here serves: told of each new incoming call,
// on the main looper.
package com.sinch.android.rtc.calling;

public interface CallClientListener {
    void onIncomingCall(CallClient callClient, Call call);
}
