// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the app's hook on captured
// frames. The listener runs the callback when it is done with the frame, and only then does the frame go on.
package com.sinch.android.rtc.video;

public interface LocalVideoFrameListener {
    void onFrame(VideoFrame videoFrame, Runnable callback);
}
