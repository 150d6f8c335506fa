// Stand-in for Google Play services maps' UiSettings (it needs the Play services app): the plain map view draws no controls.
package com.google.android.gms.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
