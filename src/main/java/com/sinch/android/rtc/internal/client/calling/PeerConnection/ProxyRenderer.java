/*
 * Sits between a WebRTC remote video stream and a wrapped renderer. Each frame first goes to an
 * optional frame listener as an I420 byte buffer, with texture frames converted through
 * VideoEffectProcessor, and then to the renderer. A listener set between frames is only picked up
 * when the next frame arrives.
 */
package com.sinch.android.rtc.internal.client.calling.PeerConnection;

import android.graphics.ImageFormat;

import com.sinch.android.rtc.internal.client.video.VideoEffectProcessor;
import com.sinch.android.rtc.video.RemoteVideoFrameListener;
import com.sinch.android.rtc.video.VideoFrame;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

public class ProxyRenderer implements VideoRenderer.Callbacks {
    private final String callId;
    /**
     * Written by setRemoteVideoFrameListener and copied into listener at the start of each
     * renderFrame call.
     */
    private RemoteVideoFrameListener pendingListener;
    private final VideoRenderer.Callbacks renderer;
    private RemoteVideoFrameListener listener;
    EglBase eglBase;

    VideoEffectProcessor videoEffectProcessor;

    public ProxyRenderer(String callId, VideoRenderer.Callbacks renderer, EglBase eglBase, RemoteVideoFrameListener listener) {
        this.callId = callId;
        this.renderer = renderer;
        this.pendingListener = listener;
        this.eglBase = eglBase;
        videoEffectProcessor = new VideoEffectProcessor(eglBase);
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame i420Frame) {
        // Reading the field once makes the compare and the assignment use the same value.
        RemoteVideoFrameListener pendingListener = this.pendingListener;
        if (pendingListener != listener) {
            listener = pendingListener;
        }

        VideoRenderer.I420Frame useFrame = null;
        boolean releaseUsedFrame = false;

        //listener gets an I420 byte buffer; texture frames are converted first
        if (listener != null) {
            if (!i420Frame.yuvFrame) {
                // This converted copy is owned here and is released at the end. The texture frame
                // is finished right away, so the renderer only gets the copy.
                useFrame = videoEffectProcessor.convertTextureToBuffer(i420Frame);
                releaseUsedFrame = true;
                VideoRenderer.renderFrameDone(i420Frame);
            } else {
                useFrame = i420Frame;
            }

            VideoFrame.DefaultVideoFrame videoFrame = new VideoFrame.DefaultVideoFrame(useFrame.yuvPlanes, useFrame.yuvStrides, useFrame.width, useFrame.height, useFrame.rotationDegree, ImageFormat.YUV_420_888);
            listener.onFrame(callId, videoFrame);
        }

        VideoRenderer.Callbacks renderer = this.renderer;
        if (renderer != null) {
            //use the converted frame if exists
            renderer.renderFrame(useFrame != null ? useFrame : i420Frame);
        }

        //cleanup
        if (releaseUsedFrame && useFrame != null && useFrame.getBackingBuffer() != null) {
            // The release happens only after both the listener and the renderer have been given
            // the frame. Passed-through YUV frames are not released here.
            useFrame.getBackingBuffer().release();
        }


    }

    /**
     * A null listener stops listener callbacks and texture conversion from the next frame on.
     */
    public void setRemoteVideoFrameListener(RemoteVideoFrameListener listener) {
        pendingListener = listener;
    }
}
