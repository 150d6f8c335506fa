// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the video frame the SDK hands
// to the app's frame listeners, three planes with their strides, size, rotation and image format.
package com.sinch.android.rtc.video;

import java.nio.ByteBuffer;

public abstract class VideoFrame {
    public final ByteBuffer[] yuvPlanes;
    public final int[] yuvStrides;
    public final int width;
    public final int height;
    public final int rotation;
    public final int format;

    VideoFrame(ByteBuffer[] yuvPlanes, int[] yuvStrides, int width, int height, int rotation, int format) {
        this.yuvPlanes = yuvPlanes;
        this.yuvStrides = yuvStrides;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
    }

    public static class DefaultVideoFrame extends VideoFrame {
        public DefaultVideoFrame(ByteBuffer[] yuvPlanes, int[] yuvStrides, int width, int height, int rotation, int format) {
            super(yuvPlanes, yuvStrides, width, height, rotation, format);
        }
    }
}
