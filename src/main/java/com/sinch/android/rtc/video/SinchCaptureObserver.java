package com.sinch.android.rtc.video;

import android.graphics.ImageFormat;
import android.os.Handler;

import com.sinch.android.rtc.internal.client.video.VideoEffectProcessor;

import java.nio.ByteBuffer;

import org.webrtc.VideoCapturer;

public class SinchCaptureObserver implements VideoCapturer.CapturerObserver {
    private VideoCapturer.CapturerObserver webrtcCaptureObserver;
    private LocalVideoFrameListener localVideoFrameListener;
    VideoEffectProcessor videoEffectProcessor;
    Handler handler = null;
    Thread captureThread = null;

    //keep the handler on the same thread than the capture events.
    private void updateCaptureThreadHandler() {
        if (handler == null || Thread.currentThread() != captureThread) {
            captureThread = Thread.currentThread();
            handler = new Handler();
        }
    }

    @Override
    public void onCapturerStarted(boolean success) {

        webrtcCaptureObserver.onCapturerStarted(success);
    }


    @Override
    public void onCapturerStopped() {
        webrtcCaptureObserver.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(org.webrtc.VideoFrame videoFrame) {

        // Without both, frames go straight through with no extra retain or release.
        if (localVideoFrameListener == null || videoEffectProcessor == null) {
            webrtcCaptureObserver.onFrameCaptured(videoFrame);
        } else {
            updateCaptureThreadHandler();
            org.webrtc.VideoFrame newFrame;
            org.webrtc.VideoFrame.I420Buffer buffer;
            //convert texture to cpu frame if the incoming user frame is a texture
            if (videoFrame.getBuffer() instanceof org.webrtc.VideoFrame.TextureBuffer) {
                newFrame = videoEffectProcessor.convertTextureToBuffer(videoFrame);
            } else {
                newFrame = videoFrame;
                // The capturer keeps its own reference, so newFrame holds one reference owned here
                // in both branches.
                videoFrame.retain();
            }

            buffer = newFrame.getBuffer().toI420();
            VideoFrame.DefaultVideoFrame sinchFrame = new VideoFrame.DefaultVideoFrame(
                    new ByteBuffer[]{buffer.getDataY().duplicate(), buffer.getDataU().duplicate(), buffer.getDataV().duplicate()}, //don't handle multithreading of positions
                    new int[]{buffer.getStrideY(), buffer.getStrideU(), buffer.getStrideV()},
                    buffer.getWidth(),
                    buffer.getHeight(),
                    newFrame.getRotation(),
                    ImageFormat.YUV_420_888);

            // Captured locally so a later frame from another thread cannot redirect this callback.
            Handler captureHandler = handler;
            // The listener must run the callback; only then is the frame passed on to WebRTC and
            // its reference released, on the thread that captured it, with the I420 planes the
            // listener read.
            localVideoFrameListener.onFrame(sinchFrame, () -> {
                captureHandler.post(() -> {
                    webrtcCaptureObserver.onFrameCaptured(newFrame);
                    newFrame.release();
                    buffer.release();
                });

            });

        }
    }

    public void setLocalVideoFrameListener(LocalVideoFrameListener localVideoFrameListener) {
        this.localVideoFrameListener = localVideoFrameListener;
    }

    public void setVideoEffectProcessor(VideoEffectProcessor processor) {
        this.videoEffectProcessor = processor;
    }

    /**
     * Must be set before capture starts; every callback forwards to it.
     */
    public void setWebrtcObserver(VideoCapturer.CapturerObserver webrtcObserver) {
        this.webrtcCaptureObserver = webrtcObserver;
    }
}
