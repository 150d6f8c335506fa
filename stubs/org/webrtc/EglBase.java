// Stand-in for Google's WebRTC build (the media engine), which no registry here serves: the EGL context holder that
// ProxyRenderer passes on. The stand-in draws nothing on the GPU, so it has no members.
package org.webrtc;

public class EglBase {
}
