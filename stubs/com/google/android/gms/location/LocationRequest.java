// Stand-in for Google Play services location's LocationRequest (the fused provider needs the Play services app).
// High accuracy maps to the GPS provider, anything else to the network provider.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /**
     * These fields start at zero here; the library's request starts at balanced-power priority
     * with an hour's interval.
     */
    int priority;
    long interval;
    long expirationDuration;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    // The platform's LocationManager has no fastest interval: kept out.
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        this.expirationDuration = millis;
        return this;
    }
}
