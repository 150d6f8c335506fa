// Stand-in for the Sinch SDK (the calling service), which no registry here serves: what a relayed push payload
// turned out to be.
package com.sinch.android.rtc;

public class NotificationResult {
    private final boolean call;

    NotificationResult(boolean call) {
        this.call = call;
    }

    public boolean isCall() {
        return call;
    }
}
