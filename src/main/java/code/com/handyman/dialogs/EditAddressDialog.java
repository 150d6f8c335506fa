/*
 * Full-screen dialog fragment for editing a saved address. The form is prefilled from the
 * AddressInfo passed to the constructor. A Google map shows a draggable marker at the device's
 * last known location, and confirming sends the edited fields plus the dragged position to the
 * server as a PUT. The location client is built in onCreate, connected in onStart and disconnected
 * in onStop, while the map arrives separately through getMapAsync, so onConnected and onMapReady
 * each check for the other and the marker is placed once both are ready.
 */
package code.com.handyman.dialogs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.interfaces.OnselectedLocation;
import code.com.handyman.model.AddressInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//implementing interface allows the app to access Google Play services functionality from the Google API client
public class EditAddressDialog extends DialogFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerDragListener {
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 10001;
    Button confirmButton;
    GoogleApiClient googleApiClient;
    GoogleMap googleMap;
    /**
     * Both stay null until the first marker drag ends; only onMarkerDragEnd sets them, and confirm
     * sends them as strings in the new AddressInfo.
     */
    Double markerLatitude;
    Double markerLongitude;
    private Location mLastLocation;
    SupportMapFragment mapFragment;
    MarkerOptions markerOptions;
    /**
     * The address being edited: onCreateView reads it to prefill every field, so it must be set
     * through the two-argument constructor before the view is created, and its id names the record
     * in the PUT body.
     */
    AddressInfo address;
    ArrayList<AddressInfo> addresses;
    EditText nicknameEdit;
    EditText phoneEdit;
    EditText streetEdit;
    EditText buildingEdit;
    EditText floorEdit;
    EditText apartmentEdit;
    EditText detailsEdit;
    JSONArray jsonArray = new JSONArray();
    String areaName;
    String cityName;
    OnselectedLocation locationListener;
    /**
     * Created only by the confirm click and hidden by whichever request callback runs.
     */
    private ProgressDialog progressDialog;

    /**
     * Fragment no-argument constructor; it leaves address and locationListener unset.
     */
    public EditAddressDialog() {

    }

    @SuppressLint("ValidFragment")
    public EditAddressDialog(AddressInfo address,OnselectedLocation listener) {
        this.address = address;
        locationListener = listener;
    }

    /**
     * Builds a JSON body from the given address and queues a PUT to the address URL on the shared
     * request queue. Both callbacks hide the progress dialog, and errors are passed to
     * constants.error_parser with the saved context.
     */
    private void edit_address_request(final AddressInfo address) {
        // The dialog is dismissed before the answer, so its context is kept for the callbacks.
        final Context context = getContext();
        JSONObject params=new JSONObject();
        // On a JSONException the trace is printed and the request still goes out with whichever
        // keys were already added.
        try {
            params.put("_id",address.getId());
            params.put("nickname",address.getNickname());
            params.put("phoneNumber",address.getPhone());
            params.put("details",address.getDetails());
            params.put("street",address.getStreet());
            params.put("building",address.getBuilding());
            params.put("floor",address.getFloor());
            params.put("appartment",address.getApartmentNumber());
            params.put("long",address.getLongitude());
            params.put("lat",address.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("urlz", " url" + constants.URL_ADD_ADDRESS);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.PUT,
                constants.URL_ADD_ADDRESS,params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.hide();
                        Log.d("URL_order_req", "url: " + constants.URL_ADD_ADDRESS);
                        Log.d("addresss_request", "Req: " + params.toString());
                        Log.d("addresss_resp", "resp: " + response.toString());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.hide();
                constants.error_parser(context,error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(context).getToken());
                return headers;
            }

        };
        // Caching is turned off so that each PUT reaches the server instead of being answered from
        // the cache.
        request.setShouldCache(false);
        // getContext() still returns the attached context here because dismiss() runs only after
        // this method returns.
        MySingleton.getmInstance(getContext()).addToRequestque(request);

    }

    @NonNull
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Either fine or coarse permission is enough. With neither granted, no marker is placed,
        // so no drag can set the coordinates and validateInput keeps refusing confirm.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {

            // Can be null when the fused provider has no fix yet; then no marker appears.
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            // Without the map yet, onMapReady calls this again.
            if (mLastLocation != null && googleMap != null) {
                double lat = mLastLocation.getLatitude();
                double lang = mLastLocation.getLongitude();
                Log.d("dragMarker", "current " + lat + " " + lang);
                LatLng currentPosition = new LatLng(lat, lang);
                // Centres on the current fix at zoom level 11.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 11));
                markerOptions = new MarkerOptions();
                markerOptions.position(currentPosition);
                markerOptions.title("Current Position");
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));
                // Draggable so that onMarkerDragEnd can supply the coordinates confirm requires;
                // the drag listener is attached just after.
                markerOptions.draggable(true);
                googleMap.addMarker(markerOptions);
                googleMap.setOnMarkerDragListener(this);
            }
        }


    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Builds the location client only once, with this fragment as both the connection callback and
     * the failure listener, and loads the saved address list from preferences.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        addresses = sharedpreferences.getaddresses(getContext());

    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the form, prefills each field from address, and requests the map
        // asynchronously; onMapReady receives it.
        View view = inflater.inflate(R.layout.dialog_newaddress, container, false);
        confirmButton = view.findViewById(R.id.btconfirm);
        nicknameEdit=view.findViewById(R.id.ed_nickname);
        nicknameEdit.setText(address.getNickname());
        phoneEdit=view.findViewById(R.id.ed_phone);
        phoneEdit.setText(address.getPhone());
        streetEdit=view.findViewById(R.id.ed_street);
        streetEdit.setText(address.getStreet());
        buildingEdit=view.findViewById(R.id.ed_building);
        buildingEdit.setText(address.getBuilding());
        floorEdit=view.findViewById(R.id.ed_floor);
        floorEdit.setText(address.getFloor());
        apartmentEdit=view.findViewById(R.id.ed_apartnum);
        apartmentEdit.setText(address.getApartmentNumber());
        detailsEdit=view.findViewById(R.id.ed_details);
        detailsEdit.setText(address.getDetails());
        // The map fragment is found by id through the fragment manager, and onDestroyView removes
        // it again.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.mapid);
        mapFragment.getMapAsync(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is built or sent unless validateInput passes; a failed check leaves the
                // dialog open with a toast.
                if (validateInput()){
                    // built on confirm so the edited fields and the dragged marker position are sent
                    final AddressInfo addressInfo =new AddressInfo(address.getId(),nicknameEdit.getText().toString().trim(),phoneEdit.getText().toString().trim(),
                            streetEdit.getText().toString().trim(),buildingEdit.getText().toString().trim(),floorEdit.getText().toString().trim(),
                            apartmentEdit.getText().toString().trim(),"","",detailsEdit.getText().toString().trim(),""+markerLongitude,""+markerLatitude,areaName,cityName,false,0);
                    // The progress dialog must exist before the request so the callbacks have one
                    // to hide, and dismiss() follows at once without waiting for the answer.
                    progressDialog=ProgressDialog.show(getContext(),"","Updating...");
                    edit_address_request(addressInfo);
                    dismiss();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the map fragment looked up in onCreateView so that it does not stay in the
        // fragment manager after the dialog's view is gone.
        if (mapFragment != null) {
            getFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Keeps the map. If the client connected before the map was ready, it replays onConnected with
     * a null bundle so the marker is placed now.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        if (googleApiClient.isConnected()) {
            onConnected(null);
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Example: dropping the marker at 30.05, 31.23 stores those two values and pans the camera
        // there at the current zoom, since newLatLng leaves zoom unchanged.
        markerLatitude = marker.getPosition().latitude;
        markerLongitude = marker.getPosition().longitude;
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(markerLatitude, markerLongitude)));
        Log.d("dragMarker", "New Coordinates " + markerLatitude + " " + markerLongitude);

    }

    @Override
    public void onMarkerDragStart(Marker marker) {


    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the disconnect in onStop; onConnected fires once the connection is up.
        googleApiClient.connect();

        Dialog dialog = getDialog();
        if (dialog != null) {

            // MATCH_PARENT in both directions makes the dialog fill the screen; the null check
            // covers the case where getDialog() returns null.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    /**
     * Checks nickname, street and building for empty text, then the marker position. It shows a
     * toast for the first failure and returns false; phone, floor, apartment and details may be
     * left empty.
     */
    boolean validateInput(){
        if (nicknameEdit.getText().toString().equals("")){
            Toast.makeText(getContext(),"Nickname is missing",Toast.LENGTH_LONG).show();
            return false;
        }
        if (streetEdit.getText().toString().equals("")){
            Toast.makeText(getContext(),"Street is missing",Toast.LENGTH_LONG).show();
            return false;
        }
        if (buildingEdit.getText().toString().equals("")){
            Toast.makeText(getContext(),"Building is missing",Toast.LENGTH_LONG).show();
            return false;
        }
        // onMarkerDragEnd always sets both coordinates together, so this is true only while no
        // drag has finished.
        if (markerLatitude==null&&markerLongitude==null){
            Toast.makeText(getContext(),"Please drag map marker to desired location",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
