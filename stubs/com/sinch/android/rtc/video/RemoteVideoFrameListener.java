// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the app's hook on the frames
// received from the remote side of a call.
package com.sinch.android.rtc.video;

public interface RemoteVideoFrameListener {
    void onFrame(String callId, VideoFrame videoFrame);
}
