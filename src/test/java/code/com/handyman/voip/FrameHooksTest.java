/*
 * Robolectric tests for the two frame hooks, SinchCaptureObserver on the local capture path and
 * ProxyRenderer on the remote render path. Each hook first runs with no listener and must pass the
 * very same frame on with its reference counts unchanged. With a listener set, the listener must
 * receive an I420 copy of a texture frame, and the frame then goes on in I420 form. The tests
 * check this through hand-made buffers that count retain and release calls, so every assertion on
 * refs is a count of references the hook took and gave back.
 */
package code.com.handyman.voip;

import android.os.Looper;

import com.sinch.android.rtc.internal.client.calling.PeerConnection.ProxyRenderer;
import com.sinch.android.rtc.internal.client.video.VideoEffectProcessor;
import com.sinch.android.rtc.video.RemoteVideoFrameListener;
import com.sinch.android.rtc.video.SinchCaptureObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.EglBase;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoRenderer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25: the capture and render hooks pass frames on, giving a listener an I420 copy first. */
@RunWith(RobolectricTestRunner.class)
public class FrameHooksTest {

    /** A 2x2 frame in memory that counts its references; toI420 gives itself again. */
    static class Planes implements VideoFrame.I420Buffer {
        /**
         * Starts at 1 for the creator's reference; toI420 and retain add one and release takes
         * one, so refs is always 1 plus references taken minus references given back.
         */
        int refs = 1;

        public int getWidth() { return 2; }
        public int getHeight() { return 2; }
        public VideoFrame.I420Buffer toI420() { refs++; return this; }
        public void retain() { refs++; }
        public void release() { refs--; }
        /**
         * A 2x2 Y plane at stride 2 is 4 bytes, and I420 halves chroma on both sides to 1x1, hence
         * one byte each in U and V at stride 1.
         */
        public ByteBuffer getDataY() { return ByteBuffer.wrap(new byte[]{1, 2, 3, 4}); }
        public ByteBuffer getDataU() { return ByteBuffer.wrap(new byte[]{5}); }
        public ByteBuffer getDataV() { return ByteBuffer.wrap(new byte[]{6}); }
        public int getStrideY() { return 2; }
        public int getStrideU() { return 1; }
        public int getStrideV() { return 1; }
    }

    /** A frame in a texture; toI420 reads it back into readBack. */
    static class Texture implements VideoFrame.TextureBuffer {
        int refs = 1;
        /**
         * The same Planes object comes back from every toI420 call, so the tests can compare it by
         * identity with what is forwarded and count its references.
         */
        final Planes readBack = new Planes();

        public int getWidth() { return 2; }
        public int getHeight() { return 2; }
        /**
         * Unlike Planes.toI420, this adds no reference, so readBack.refs moves only through what
         * the hook does with the read-back planes.
         */
        public VideoFrame.I420Buffer toI420() { return readBack; }
        public void retain() { refs++; }
        public void release() { refs--; }
    }

    @Test
    public void captureObserverPassesFramesOnAfterTheListenersCallback() {
        List<VideoFrame> webrtc = new ArrayList<>();
        SinchCaptureObserver observer = new SinchCaptureObserver();
        observer.setWebrtcObserver(new VideoCapturer.CapturerObserver() {
            public void onCapturerStarted(boolean success) { }
            public void onCapturerStopped() { }
            public void onFrameCaptured(VideoFrame frame) { webrtc.add(frame); }
        });
        Planes planes = new Planes();
        VideoFrame plain = new VideoFrame(planes, 0, 1);
        // With no listener set, the call must forward the identical frame at once and leave
        // planes.refs at 1.
        observer.onFrameCaptured(plain);
        assertSame(plain, webrtc.get(0));
        assertEquals(1, planes.refs);

        List<com.sinch.android.rtc.video.VideoFrame> heard = new ArrayList<>();
        List<Runnable> callbacks = new ArrayList<>();
        observer.setLocalVideoFrameListener((frame, callback) -> {
            heard.add(frame);
            callbacks.add(callback);
        });
        observer.setVideoEffectProcessor(new VideoEffectProcessor(new EglBase()));
        Texture texture = new Texture();
        observer.onFrameCaptured(new VideoFrame(texture, 90, 2));
        com.sinch.android.rtc.video.VideoFrame copy = heard.get(0);
        // The fourth value is the last Y byte, 4, which shows the copy's planes come from
        // readBack; rotation 90 is carried over from the frame.
        assertEquals(Arrays.asList(2, 2, 90, 4), Arrays.asList(copy.width, copy.height, copy.rotation, (int) copy.yuvPlanes[0].get(3)));
        // The capturer's reference is left to it, and the planes the listener reads stay held.
        assertEquals(1, texture.refs);
        // From 1 to 2: Texture.toI420 adds nothing, so this is one retain taken by the observer
        // for as long as the listener has not called back.
        assertEquals(2, texture.readBack.refs);
        // Draining the main looper forwards nothing yet, because the frame waits for the
        // listener's callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, webrtc.size());

        callbacks.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(texture.readBack, webrtc.get(1).getBuffer());
        // Both the observer's retain and the initial reference have been given back once the
        // forwarded frame is done.
        assertEquals(0, texture.readBack.refs);
    }

    @Test
    public void proxyRendererRendersAfterTheListenerGotItsCopy() {
        List<String> events = new ArrayList<>();
        List<VideoRenderer.I420Frame> rendered = new ArrayList<>();
        VideoRenderer.Callbacks renderer = frame -> {
            events.add("render " + frame.yuvFrame);
            rendered.add(frame);
            // The reference counts checked below reach zero only because the renderer hands each
            // frame back here.
            VideoRenderer.renderFrameDone(frame);
        };
        // Records call id, width and first Y byte, so "call-1 2 1" means a copy 2 pixels wide
        // whose Y plane starts with 1.
        RemoteVideoFrameListener listener = (callId, frame) -> events.add(callId + " " + frame.width + " " + frame.yuvPlanes[0].get(0));

        // A null listener leaves the renderer in pass-through mode, as the identity check that
        // follows shows.
        ProxyRenderer proxy = new ProxyRenderer("call-1", renderer, new EglBase(), null);
        VideoRenderer.I420Frame plain = new VideoRenderer.I420Frame(0, new Planes());
        proxy.renderFrame(plain);
        assertSame(plain, rendered.get(0));

        proxy.setRemoteVideoFrameListener(listener);
        Texture texture = new Texture();
        proxy.renderFrame(new VideoRenderer.I420Frame(0, texture));
        // The first "render true" is left over from the plain frame rendered earlier; for the
        // texture frame the listener hears first, and the renderer then gets a frame whose
        // yuvFrame is true.
        assertEquals(Arrays.asList("render true", "call-1 2 1", "render true"), events);
        assertTrue(texture.refs == 0 && texture.readBack.refs == 0);

        events.clear();
        // A listener given to the constructor must work the same as one set later, still ahead of
        // the render.
        new ProxyRenderer("call-2", renderer, new EglBase(), listener).renderFrame(new VideoRenderer.I420Frame(0, new Planes()));
        assertEquals(Arrays.asList("call-2 2 1", "render true"), events);
    }
}
