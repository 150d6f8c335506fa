// Stand-in for the Sinch SDK (the calling service), which no registry here serves: one push the SDK asks the app
// to send for a call, its payload and its data.
package com.sinch.android.rtc;

public class PushPair {
    private final String pushPayload;
    private final byte[] pushData;

    public PushPair(String pushPayload, byte[] pushData) {
        this.pushPayload = pushPayload;
        this.pushData = pushData;
    }

    public String getPushPayload() {
        return pushPayload;
    }

    public byte[] getPushData() {
        return pushData;
    }
}
