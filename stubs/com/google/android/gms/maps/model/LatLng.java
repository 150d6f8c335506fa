// Stand-in for Google Play services maps' LatLng (it needs the Play services app); latitude is kept within +-90.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        // Longitude is not wrapped into -180..180 here, unlike in the library.
        this.longitude = longitude;
    }
}
