/*
 * Each play method stops and releases its own generator before creating a new one, so a second
 * call never leaves two tones sounding. The two tones are independent: stopping one leaves the
 * other playing, and kill stops both. The progress tone plays at half the maximum volume, the ring
 * at full volume.
 */
package code.com.handyman.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The call screens' sounds, from the platform's tone generator: the ring of an incoming call on
 * the ring stream and the ringback tone of a call in progress on the voice call stream. Each plays
 * until stopped.
 */
public class AudioPlayer {

    private ToneGenerator mRingtone;
    private ToneGenerator mProgressTone;

    public AudioPlayer(Context context) {
    }

    public void playRingtone() {
        // Releases any earlier ring first, since a ToneGenerator holds native resources until it
        // is released.
        stopRingtone();
        mRingtone = new ToneGenerator(AudioManager.STREAM_RING, ToneGenerator.MAX_VOLUME);
        mRingtone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void stopRingtone() {
        if (mRingtone != null) {
            mRingtone.stopTone();
            mRingtone.release();
            // Setting the field to null makes a second stop do nothing.
            mRingtone = null;
        }
    }

    public void playProgressTone() {
        stopProgressTone();
        mProgressTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME / 2);
        mProgressTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void stopProgressTone() {
        if (mProgressTone != null) {
            mProgressTone.stopTone();
            mProgressTone.release();
            mProgressTone = null;
        }
    }

    public void kill() {
        stopRingtone();
        stopProgressTone();
    }
}
