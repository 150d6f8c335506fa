// Stand-in for Google's WebRTC build (the media engine), which no registry here serves: the capturer's observer,
// the only part SinchCaptureObserver uses. Capturing needs a camera, so the stand-in has no capturer of its own.
package org.webrtc;

public interface VideoCapturer {

    interface CapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onFrameCaptured(VideoFrame frame);
    }
}
