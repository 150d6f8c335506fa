/*
 * Declares one callback method that receives a single file path string.
 */
package code.com.handyman.interfaces;

public interface OnVoiceNotelistener {
    public void getVoicenotepath(String filepath);
}
