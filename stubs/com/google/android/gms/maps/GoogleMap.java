// Stand-in for Google Play services' GoogleMap (it needs the Play services app): keeps the camera and the
// markers; on the plain map view a tap gives the click listener the LatLng under it (plain degrees per
// pixel around the camera target), and a touch that starts on a draggable marker and moves drags it.
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float TOUCH_SLOP = 48;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMapClickListener clickListener;
    private OnMarkerDragListener dragListener;
    private Marker touched;
    private boolean dragging;

    GoogleMap() {
    }

    // One plain view for every map type.
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // The plain view draws no my-location layer.
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        // Zoom is taken as given; the library clamps it to the map's minimum and maximum zoom
        // levels.
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    // No animation: the camera moves at once.
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        // There is no position check; the library's addMarker throws IllegalArgumentException when
        // the options carry no position.
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom));
    }

    private LatLng at(View view, MotionEvent event) {
        double d = degreesPerPixel();
        return new LatLng(target.latitude - (event.getY() - view.getHeight() / 2f) * d,
                target.longitude + (event.getX() - view.getWidth() / 2f) * d);
    }

    private Marker markerAt(View view, MotionEvent event) {
        double d = degreesPerPixel();
        for (Marker m : markers) {
            double x = view.getWidth() / 2f + (m.getPosition().longitude - target.longitude) / d;
            double y = view.getHeight() / 2f - (m.getPosition().latitude - target.latitude) / d;
            if (m.isDraggable() && Math.hypot(x - event.getX(), y - event.getY()) <= TOUCH_SLOP) {
                return m;
            }
        }
        return null;
    }

    boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = markerAt(view, event);
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    // A drag starts on the first move; the library starts a marker drag only after
                    // a long press.
                    if (!dragging && dragListener != null) {
                        dragListener.onMarkerDragStart(touched);
                    }
                    dragging = true;
                    touched.setPosition(at(view, event));
                    if (dragListener != null) {
                        dragListener.onMarkerDrag(touched);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    touched.setPosition(at(view, event));
                    if (dragListener != null) {
                        dragListener.onMarkerDragEnd(touched);
                    }
                } else if (clickListener != null) {
                    // A tap on a marker also comes here; the library sends marker taps to the
                    // marker and not to onMapClick.
                    clickListener.onMapClick(at(view, event));
                }
                touched = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }
}
