/*
 * Shows a full-screen map dialog in which the user picks one point and hands it back as a
 * "latitude=longitude" string. A location-services client is built once in onCreate, connected in
 * onStart and disconnected in onStop. The map arrives through onMapReady and the connection
 * through onConnected, in either order, and whichever runs second places the first marker. After
 * that, location fixes, map taps and marker drags all move the marker and overwrite the
 * latitude/longitude fields. The confirm button reads those fields, or the current coordinates
 * while they are null, passes the string to the listener and dismisses.
 */
package code.com.handyman.dialogs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnselectedLocation;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class SomewhereMapDialog extends DialogFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerDragListener, LocationListener {

    /**
     * Location-services client built once in onCreate; onStart connects it, onStop and onDetach
     * disconnect it.
     */
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    /**
     * Static, so every instance shares it; each successful inflate in onCreateView replaces it.
     */
    private static View view;
    GoogleMap googleMap;
    OnselectedLocation listener;
    /**
     * The point now marked on the map; it stays null until a marker is placed, and confirm falls
     * back to the current coordinates while it is null.
     */
    Double latitude, longitude;
    Marker marker;
    Button confirmButton;
    SupportMapFragment mapFragment;
    /**
     * A value of 0.0 marks "not set": onConnected reads a current longitude of 0.0 as no fix and
     * an initial longitude of 0.0 as no initial point.
     */
    Double currentLatitude = 0.0, currentLongitude = 0.0, initialLatitude = 0.0, initialLongitude = 0.0;
    private Location mLastLocation;
    /**
     * Leaves the listener null and the initial point at 0.0, so only the fix or the fallback is
     * shown.
     */
    public SomewhereMapDialog() {
        // Required empty public constructor
    }
    /**
     * The lint rule is suppressed because a fragment built this way loses these arguments if the
     * framework recreates it with the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public SomewhereMapDialog(Double latitude, Double longitude,OnselectedLocation onselectedLocation) {
        this.listener=onselectedLocation;
        this.initialLatitude = latitude;
        this.initialLongitude=longitude;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent, title-less theme, so the map takes the whole dialog; onStart also widens
        // the window to match the parent.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
        // Builds the client only if none exists yet; it is registered for both connection
        // callbacks on this fragment.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("onCreateView", "opened");
        try {
            // If inflation throws, the empty catch below lets the method return whatever view the
            // static field already held.
            view = inflater.inflate(R.layout.dialog_map_somewhereelse, container, false);
            confirmButton = (Button) view.findViewById(R.id.btconfirm);
            // The map fragment is looked up through the fragment manager, not inside the inflated
            // view, which is why onDestroyView removes it there.
            mapFragment = (SupportMapFragment) getFragmentManager()
                    .findFragmentById(R.id.mapfragm);
            mapFragment.getMapAsync(this);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Sends the marked point joined by "=", e.g. 10.5 and 20.25 give
                        // "10.5=20.25"; the same format is used for the fallback branch.
                        if (latitude != null && longitude != null) {
                         listener.getcoordinate(latitude+"="+longitude);
                        } else {
                            listener.getcoordinate(currentLatitude+"="+currentLongitude);
                            Log.d("onselectedLocat",currentLatitude+" "+currentLongitude);
                        }
                    } catch (Exception e) {
                        // Any exception from the listener, including a null listener, is only
                        // printed, and the dialog is still dismissed.
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
        } catch (InflateException e) {
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the map fragment from the fragment manager when the view is torn down, so the
        // next view creation starts without it.
        if (mapFragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .remove(mapFragment)
                    .commit();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.locationRequest=null;
        // onDetach also drops the request and the map reference.
        this.googleApiClient.disconnect();
        this.googleMap=null;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Only starts the updates; a fix arrives later through onLocationChanged, so the check
        // below still sees the old value, 0.0 on first connect.
        displayCurrentLocation();
        // Only the longitude is tested as the "no fix" signal; when it is 0.0, the fixed fallback
        // coordinates below are used.
        if (currentLongitude == 0.0) {
            currentLatitude = 33.8564979d;
            currentLongitude = 35.5460734d;
            Log.d("onconnected", "offline " + currentLatitude + " " + currentLongitude);
        }
        // An initial point, when given, is shown instead of the fix or the fallback. The callers
        // pass longitude first, so the two are swapped back here.
        if (initialLongitude != 0.0) {
            currentLatitude = initialLongitude;
            currentLongitude = initialLatitude;
        }
        // If the map is not ready when the client connects, onMapReady calls this again.
        if (googleMap != null) {
            // A tap anywhere on the map moves the marker to the tapped point.
            this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    relocate(latLng);
                }
            });
            googleMap.setOnMarkerDragListener(this);
            BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
            LatLng center_latlng = new LatLng(currentLatitude, currentLongitude);
            // Centres on the chosen point at zoom 17 before the marker is added.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center_latlng, 17));
            marker = googleMap.addMarker(new MarkerOptions()
                    .position(center_latlng)
                    .icon(icon)
                    .draggable(true));
            // Records the first point, so confirm returns it even if the user never moves the
            // marker.
            latitude = center_latlng.latitude;
            longitude = center_latlng.longitude;
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude,longitude)));
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the current coordinates and moves the marker there, replacing any
        // point the user picked.
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        Log.d("onconnected", "online " + currentLatitude + " " + currentLongitude);
        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        relocate(latLng);
    }

    //relocate marker position to selected
    private void relocate(LatLng location) {
        if (marker != null) {
            marker.remove();
        }
        BitmapDescriptor icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(location));
        marker = googleMap.addMarker(new MarkerOptions()
                .position(location)
                .icon(icon)
                .draggable(true));
        latitude = location.latitude;
        longitude = location.longitude;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        // Runs the marker setup now if the client connected before the map was ready.
        if (googleApiClient.isConnected()) {
            onConnected(null);
        }
        // Without either location permission the map works but shows no my-location layer or
        // button.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.googleMap.setMyLocationEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }
    //start location updates when a location permission is granted
    private void displayCurrentLocation() {
        // Either the fine or the coarse permission is enough; with neither, no updates start and
        // onConnected uses the fallback or initial point.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startlocationupdates();
        }
    }

    private void startlocationupdates() {
        // High accuracy, one update every five seconds. The request expires after five seconds, so
        // updates, and the marker jumps they cause, stop after that.
        locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setExpirationDuration(5000);

        // Checked again directly before the call, which needs a granted location permission; this
        // callback is the fragment itself.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Only the drag end is handled: the dropped position becomes the marked point and the
        // camera follows it.
        latitude = marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        Log.d("dragMarker", "New Coordinates " + latitude + " " + longitude);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start; onConnected then does the marker setup if the map is ready.
        googleApiClient.connect();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to the full screen in both directions.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Disconnects on every stop, matching the connect in onStart.
        googleApiClient.disconnect();
    }
}
