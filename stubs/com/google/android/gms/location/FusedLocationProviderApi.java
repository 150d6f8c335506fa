// Stand-in for Google Play services' fused location provider, which needs the Play services app:
// hands on to the platform's android.location.LocationManager from the client's context.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // The newer of the GPS and network providers' last fixes.
    public Location getLastLocation(GoogleApiClient client) {
        Location gps = manager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = manager(client).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null || (network != null && network.getTime() > gps.getTime())) {
            return network;
        }
        return gps;
    }

    // Updates stop on the client's disconnect or when the request expires.
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        final android.location.LocationListener forwarder = new android.location.LocationListener() {
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };
        stop(client, listener);
        forwarders.put(listener, forwarder);
        String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // If the device lacks this provider, the platform call throws IllegalArgumentException;
        // the fused provider chooses its sources itself.
        manager(client).requestLocationUpdates(provider, request.interval, 0, forwarder, Looper.getMainLooper());
        Runnable end = new Runnable() {
            public void run() {
                if (forwarders.get(listener) == forwarder) {
                    stop(client, listener);
                }
            }
        };
        client.runOnDisconnect(end);
        if (request.expirationDuration > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(end, request.expirationDuration);
        }
    }

    private void stop(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            manager(client).removeUpdates(forwarder);
        }
    }
}
