/*
 * Lets the user edit one saved address and send the changes to the server. The form is prefilled
 * from an AddressInfo that arrives as JSON in the "addressinfo" intent extra. A map dialog can set
 * new latitude and longitude fields, and save uses those only when both are set. Otherwise it
 * reuses the original coordinates. Save validates the form, shows a progress dialog and sends a
 * Volley PUT. On success the server's copy replaces the stored address in shared preferences and
 * the activity finishes with RESULT_OK and "refresh" = "yes".
 */
package code.com.handyman.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import code.com.handyman.R;
import code.com.handyman.dialogs.SomewhereMapDialog;
import code.com.handyman.interfaces.OnselectedLocation;
import code.com.handyman.model.AddressInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends AppCompatActivity {
    FragmentManager fragmentManager;
    /**
     * Bound once in onCreate and read again by validateInput and both save branches.
     */
    EditText nicknameEdit, areaEdit, phoneEdit, streetEdit, buildingEdit, floorEdit, apartmentEdit, detailsEdit, contactEdit, interphoneEdit;
    /**
     * Created by the save click before the request is sent, then hidden by whichever Volley
     * callback runs, so editaddress_request relies on it already existing.
     */
    private ProgressDialog pb;
    /**
     * Decoded from the intent extra and only set when extras exist; it supplies the id and the
     * fallback coordinates for save.
     */
    AddressInfo address;
    /**
     * Both stay null until the map dialog reports a pin, and save checks both to choose which
     * coordinates to send.
     */
    Double longitude, latitude;
    /**
     * Parts of the last coordinate string from the map dialog, latitude first and longitude
     * second.
     */
    String[] coordinates;

    @Override
    protected void attachBaseContext(Context newbase) {
        // Wraps the base context with the language from LanguageUtil, so resources inflated later
        // in onCreate use that language.
        super.attachBaseContext(MyContextWrapper.wrap(newbase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_address);
        LinearLayout pinlayout = findViewById(R.id.lin_pinyourlocation);
        Button save = findViewById(R.id.btconfirm);
        nicknameEdit = findViewById(R.id.ed_nickname);
        areaEdit = findViewById(R.id.edarea);
        phoneEdit = findViewById(R.id.ed_phone);
        streetEdit = findViewById(R.id.ed_street);
        buildingEdit = findViewById(R.id.ed_building);
        floorEdit = findViewById(R.id.ed_floor);
        apartmentEdit = findViewById(R.id.ed_apartnum);
        detailsEdit = findViewById(R.id.ed_details);
        contactEdit = findViewById(R.id.ed_contactp);
        interphoneEdit = findViewById(R.id.ed_intrephone);
        // Prefill happens only when the activity was started with extras.
        if (getIntent().getExtras() != null) {
            Gson gson = new Gson();
            // Gson maps the JSON extra back onto AddressInfo's fields.
            address = gson.fromJson(getIntent().getExtras().getString("addressinfo"), AddressInfo.class);
            nicknameEdit.setText(address.getNickname());
            Log.e("getNickname", address.getNickname());
            areaEdit.setText(address.getCity());
            phoneEdit.setText(address.getPhone());
            streetEdit.setText(address.getStreet());
            buildingEdit.setText(address.getBuilding());
            floorEdit.setText(address.getFloor());
            apartmentEdit.setText(address.getApartmentNumber());
            detailsEdit.setText(address.getDetails());
            contactEdit.setText(address.getContactperson());
            interphoneEdit.setText(address.getIntrephone());
            Log.e("offffff", address.toString());

        }
        pinlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager();
                // The dialog gets the stored longitude first, then latitude, so both stored
                // strings must parse as doubles or parseDouble throws.
                SomewhereMapDialog somewhereMapDialog = new SomewhereMapDialog(Double.parseDouble(address.getLongitude()), Double.parseDouble(address.getLatitude()), new OnselectedLocation() {
                    @Override
                    public void getcoordinate(String coordinate) {
                        Log.d("dragMarker", "recieved Coordinates: " + coordinate);
                        // The callback string is expected as "lat=long", so "33.89=35.50" gives
                        // latitude 33.89 and longitude 35.50.
                        coordinates = coordinate.split("=");
                        latitude = Double.parseDouble(coordinates[0]);
                        longitude = Double.parseDouble(coordinates[1]);
                        parselocation(latitude, longitude);
                    }
                });
                somewhereMapDialog.show(fragmentManager, "fragment_name");

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInput shows its own toast, so a false result just leaves the form open.
                if (validateInput() == true) {
                    // A pinned location wins only when both values were set by the map callback.
                    if (latitude != null && longitude != null) {
                        // Contact, interphone and area are sent untrimmed. The doubles become
                        // strings by concatenation, so 35.5 becomes "35.5".
                        AddressInfo addressInfo = new AddressInfo(address.getId(), nicknameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(), streetEdit.getText().toString().trim(), buildingEdit.getText().toString().trim(), floorEdit.getText().toString().trim(), apartmentEdit.getText().toString().trim(), contactEdit.getText().toString(), interphoneEdit.getText().toString(), detailsEdit.getText().toString().trim(),
                                longitude + "", latitude + "", "", areaEdit.getText().toString(), false, 0);
                        pb = ProgressDialog.show(EditAddressActivity.this, "", getString(R.string.loading));
                        editaddress_request(addressInfo);

                    } else {
                        // Same address as above, but the coordinate strings are copied unchanged
                        // from the address that came in.
                        AddressInfo addressInfo = new AddressInfo(address.getId(), nicknameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(), streetEdit.getText().toString().trim(), buildingEdit.getText().toString().trim(), floorEdit.getText().toString().trim(), apartmentEdit.getText().toString().trim(), contactEdit.getText().toString(), interphoneEdit.getText().toString(), detailsEdit.getText().toString().trim(),
                                address.getLongitude(), address.getLatitude(), "", areaEdit.getText().toString(), false, 0);
                        pb = ProgressDialog.show(EditAddressActivity.this, "", getString(R.string.loading));
                        editaddress_request(addressInfo);

                    }
                }
            }
        });
    }

    /**
     * Asks Geocoder for at most one result for the point. On IOException the list stays null and
     * no text is built.
     */
    public void parselocation(Double lat, Double lang) {
        Geocoder geocoder = new Geocoder(EditAddressActivity.this);
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(
                    lat, lang, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addressList != null && addressList.size() > 0) {
            Address obj = addressList.get(0);
            StringBuilder address = new StringBuilder();
            // Android reports -1 as the max line index when a result has no address lines, so the
            // loop is then skipped.
            for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                if (obj.getAddressLine(i) != null) {
                    address.append(obj.getAddressLine(i)).append("-");
                }
            }
            // The text joins address lines, locality, admin area and country with dashes, such as
            // "Main St-Town-Region-Country", and the country gets no trailing dash.
            if (obj.getLocality() != null) {
                address.append(obj.getLocality()).append("-");
            }
            if (obj.getAdminArea() != null) {
                address.append(obj.getAdminArea()).append("-");
            }
            if (obj.getCountryName() != null) {
                address.append(obj.getCountryName());
            }
        }
    }

    /**
     * Checks nickname, then street, then area, and only the first empty field is reported. Only an
     * exact empty string counts, so a field of spaces passes.
     */
    boolean validateInput() {
        String msg = "";
        if (nicknameEdit.getText().toString().equals("")) {
            msg = "Nickname is missing";
        } else if (streetEdit.getText().toString().equals("")) {
            msg = "Street is missing";
        } else if (areaEdit.getText().toString().equals("")) {
            msg = "area is missing";
        } else {
            return true;
        }
        Toast.makeText(EditAddressActivity.this, msg, Toast.LENGTH_LONG).show();
        return false;
    }

    public void editaddress_request(final AddressInfo addressInfo) {
        // The keys match what the response handler reads back, "appartment" and "long" included.
        // If a put fails, the error is printed and the partly filled body is still sent.
        JSONObject body = new JSONObject();
        try {
            body.put("_id", addressInfo.getId());
            body.put("nickname", addressInfo.getNickname());
            body.put("phoneNumber", addressInfo.getPhone());
            body.put("details", addressInfo.getDetails());
            body.put("street", addressInfo.getStreet());
            body.put("floor", addressInfo.getFloor());
            body.put("building", addressInfo.getBuilding());
            body.put("appartment", addressInfo.getApartmentNumber());
            body.put("contact", addressInfo.getContactperson());
            body.put("interphone", addressInfo.getIntrephone());
            body.put("long", addressInfo.getLongitude());
            body.put("lat", addressInfo.getLatitude());
            body.put("city", addressInfo.getCity());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("urlz", " url" + constants.URL_ADD_ADDRESS);
        Log.d("urlz", " req" + body.toString());
        // The update is a PUT with the JSON body to the same URL constant that handles address
        // adding.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, constants.URL_ADD_ADDRESS, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.hide();
                Log.d("URL_order_req", "url: " + constants.URL_ADD_ADDRESS);
                Log.d("addresss_request", "Req: " + body.toString());
                Log.d("addresss_respon", "resp: " + response.toString());
                try {
                    // Builds the stored address from the server reply, not from the request.
                    // getString throws if any key is missing, and the catch then leaves the
                    // activity open with no result set.
                    AddressInfo addressResponse = new AddressInfo(response.getString("_id"), response.getString("nickname"),
                            response.getString("phoneNumber"), response.getString("street"),
                            response.getString("building"), response.getString("floor"),
                            response.getString("appartment"), response.getString("contact"),
                            response.getString("interphone"), response.getString("details"),
                            response.getString("long"), response.getString("lat"), "",response.getString("city"),false,0);

                    // The entry with the edited id is replaced inside the current list from
                    // preferences.
                    sharedpreferences.updateaddresses(EditAddressActivity.this,addressInfo.getId(),addressResponse,sharedpreferences.getaddresses(EditAddressActivity.this));
                    // Tells the caller to reload its address list.
                    Intent intent = new Intent();
                    intent.putExtra("refresh", "yes");
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the progress dialog first, so a failed request leaves the form usable for
                // another try.
                pb.hide();
                // constants.error_parser handles the failure message for this context.
                constants.error_parser(EditAddressActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the saved user's token as the Authorization header.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(EditAddressActivity.this).getToken());
                return headers;
            }

        };
        // The response is not cached, so each save reaches the server.
        request.setShouldCache(false);
        // The request goes on the app-wide Volley queue held by MySingleton, not on one owned by
        // this activity.
        MySingleton.getmInstance(EditAddressActivity.this).addToRequestque(request);
    }


}
