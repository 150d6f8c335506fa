// Stand-in for Google's WebRTC build (the media engine), which no registry here serves: the renderer callback and
// its I420Frame, as ProxyRenderer uses them. A frame is backed by a VideoFrame.Buffer that renderFrameDone releases
// and lets go of, so a frame's buffer is released once.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {

    public interface Callbacks {
        void renderFrame(I420Frame frame);
    }

    public static class I420Frame {
        public final int width;
        public final int height;
        public final int[] yuvStrides;
        public final ByteBuffer[] yuvPlanes;
        public final boolean yuvFrame;
        public final int rotationDegree;
        private VideoFrame.Buffer backingBuffer;

        /** An I420 buffer gives a frame with planes; any other buffer gives a texture frame. */
        public I420Frame(int rotationDegree, VideoFrame.Buffer buffer) {
            this.width = buffer.getWidth();
            this.height = buffer.getHeight();
            this.rotationDegree = rotationDegree;
            this.backingBuffer = buffer;
            this.yuvFrame = buffer instanceof VideoFrame.I420Buffer;
            if (yuvFrame) {
                VideoFrame.I420Buffer i420 = (VideoFrame.I420Buffer) buffer;
                yuvPlanes = new ByteBuffer[]{i420.getDataY(), i420.getDataU(), i420.getDataV()};
                yuvStrides = new int[]{i420.getStrideY(), i420.getStrideU(), i420.getStrideV()};
            } else {
                yuvPlanes = null;
                yuvStrides = null;
            }
        }

        public VideoFrame.Buffer getBackingBuffer() {
            return backingBuffer;
        }
    }

    /** Hands a rendered frame back: its buffer reference is released, and the frame has no buffer after. */
    public static void renderFrameDone(I420Frame frame) {
        if (frame.backingBuffer != null) {
            frame.backingBuffer.release();
            frame.backingBuffer = null;
        }
    }
}
