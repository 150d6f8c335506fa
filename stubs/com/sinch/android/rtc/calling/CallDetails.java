// Stand-in for the Sinch SDK (the calling service), which no registry here serves: what is known of a call when
// asked. Times are epoch milliseconds, 0 when the call was never established; the duration is in seconds.
package com.sinch.android.rtc.calling;

public class CallDetails {
    private final CallEndCause endCause;
    private final long establishedTime;
    private final int duration;

    CallDetails(CallEndCause endCause, long establishedTime, int duration) {
        this.endCause = endCause;
        this.establishedTime = establishedTime;
        this.duration = duration;
    }

    public CallEndCause getEndCause() {
        return endCause;
    }

    public long getEstablishedTime() {
        return establishedTime;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "CallDetails{endCause=" + endCause + ", establishedTime=" + establishedTime + ", duration=" + duration + "}";
    }
}
