// Stand-in for Google Play services maps' BitmapDescriptor (it needs the Play services app): the plain map view draws no icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
