// Stand-in for the Sinch SDK (the calling service), which no registry here serves: why a call ended. NONE while
// it goes on; DENIED when the callee hangs up before answering; CANCELED when the caller does.
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    NONE, HUNG_UP, DENIED, CANCELED
}
