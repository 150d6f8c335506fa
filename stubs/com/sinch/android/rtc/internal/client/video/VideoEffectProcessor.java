// Stand-in for the Sinch SDK (the calling service), which no registry here serves: turns a texture frame into a
// frame in memory. The read-back itself is the texture buffer's toI420 (the engine's part); the new frame holds
// the only reference to the I420 buffer, which its user releases.
package com.sinch.android.rtc.internal.client.video;

import org.webrtc.EglBase;
import org.webrtc.VideoFrame;
import org.webrtc.VideoRenderer;

public class VideoEffectProcessor {

    /** The stand-in reads no texture itself, so it keeps no GL context. */
    public VideoEffectProcessor(EglBase eglBase) {
    }

    public VideoFrame convertTextureToBuffer(VideoFrame frame) {
        return new VideoFrame(frame.getBuffer().toI420(), frame.getRotation(), frame.getTimestampNs());
    }

    public VideoRenderer.I420Frame convertTextureToBuffer(VideoRenderer.I420Frame frame) {
        return new VideoRenderer.I420Frame(frame.rotationDegree, frame.getBackingBuffer().toI420());
    }
}
