// Stand-in for the Sinch SDK (the calling service), which no registry here serves: the states a call goes through.
package com.sinch.android.rtc.calling;

public enum CallState {
    INITIATING, PROGRESSING, ESTABLISHED, ENDED
}
