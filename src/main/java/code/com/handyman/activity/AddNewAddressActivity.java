/*
 * Screen for entering a new address and posting it to the server. The user pins a spot through a
 * map dialog, which hands back a coordinate string that is stored in latitude and longitude.
 * Confirm runs validateForm, builds an AddressInfo and shows a progress dialog before
 * addaddress_request sends the JSON body. On success, the address is saved locally with the id the
 * server returned, and the activity finishes with RESULT_OK and a refresh extra. Intent extras may
 * also carry a direction, a ServiceInfo and a field list, which are only kept in fields here.
 */
package code.com.handyman.activity;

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
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.model.serviceFieldsInfo;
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
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressActivity  extends AppCompatActivity {

    EditText nicknameField, phoneField,streetField,areaField,detailsField,buildingField,floorField,apartmentField,contactField,intercomField;
    /**
     * Both coordinates start at 0.0, and validateForm reads a latitude of 0 as no pin yet.
     */
    Double longitude = 0.0;
    Double latitude = 0.0;
    FragmentManager fragmentManager;
    String[] coordinateParts;
    /**
     * Created in the confirm handler just before addaddress_request runs; both response listeners
     * call hide on it, so it must be set before the request goes out.
     */
    private ProgressDialog pb;
   String direction ="";
    ServiceInfo serviceInfo;
    ArrayList<serviceFieldsInfo> serviceFieldsList;

    /**
     * Maps AddressInfo getters to the server's JSON keys, including the keys appartment,
     * interphone, long and lat. The request is POSTed with a token header and caching off. The
     * response must carry _id for the success path to finish the screen.
     */
    public void addaddress_request(final AddressInfo addressInfo) {
        final JSONObject req = new JSONObject();
        try {
            req.put("nickname", addressInfo.getNickname());
            req.put("phoneNumber", addressInfo.getPhone());
            req.put("details", addressInfo.getDetails());
            req.put("street", addressInfo.getStreet());
            req.put("floor", addressInfo.getFloor());
            req.put("building", addressInfo.getBuilding());
            req.put("appartment", addressInfo.getApartmentNumber());
            req.put("contact", addressInfo.getContactperson());
            req.put("interphone", addressInfo.getIntrephone());
            req.put("long", addressInfo.getLongitude());
            req.put("lat", addressInfo.getLatitude());
            req.put("city", addressInfo.getCity());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("urlz", " url" + constants.URL_ADD_ADDRESS);
        Log.d("urlz", " req" + req.toString());

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, constants.URL_ADD_ADDRESS, req, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.hide();
                Log.d("URL_order_req", "url: " + constants.URL_ADD_ADDRESS);
                Log.d("addresss_request", "Req: " + req.toString());
                Log.d("addresss_respon", "resp: " + response.toString());

                try {
                    // Copies the submitted fields into a fresh AddressInfo whose id is the
                    // server's _id. If _id is missing, the JSONException is printed and the screen
                    // stays open with the progress dialog hidden.
                    AddressInfo addressdata = new AddressInfo(response.getString("_id"),addressInfo.getNickname(),
                            addressInfo.getPhone(), addressInfo.getStreet(),addressInfo.getBuilding(),addressInfo.getFloor(),addressInfo.getApartmentNumber(), addressInfo.getContactperson(), addressInfo.getIntrephone(),addressInfo.getDetails(),addressInfo.getLongitude(),addressInfo.getLatitude(), "",addressInfo.getCity(),false, 0 );
                    sharedpreferences.saveaddress(AddNewAddressActivity.this,addressdata);
                    // The caller gets RESULT_OK with refresh set to yes, which signals it to
                    // reload its address list.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("refresh","yes");
                    setResult(RESULT_OK ,returnIntent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                // Error display is left to constants.error_parser; the screen stays open for
                // another try.
                constants.error_parser(AddNewAddressActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(AddNewAddressActivity.this).getToken());
                return headers;
            }
        };

        request_json.setShouldCache(false);
        // Queued on the shared request queue from MySingleton, not run on this thread.
        MySingleton.getmInstance(this).addToRequestque(request_json);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with the saved language before any resources load.
        super.attachBaseContext(MyContextWrapper.wrap(context, LanguageUtil.getLanguageType(this)));    }

    /**
     * Checks run in order: connectivity, nickname, area, street, then the pin. The first failure
     * marks and focuses its field and stops. For example, an empty area with an empty street
     * reports only the area.
     */
    boolean validateForm() {
        if (!constants.isOnline(this)) {
            constants.showerrorDialog(this, this.getString(R.string.nointernet));
            return false;
        }
        if (nicknameField.getText().toString().equals("")) {
            nicknameField.setError(getString(R.string.requiredfield));
            nicknameField.requestFocus();
            return false;
        }
        if (areaField.getText().toString().equals("")) {
            areaField.setError(getString(R.string.requiredfield));
            areaField.requestFocus();
            return false;
        }
        if (streetField.getText().toString().equals("")) {
            streetField.setError(getString(R.string.requiredfield));
            streetField.requestFocus();
            return false;
        }

        if (latitude == 0) {
            Toast.makeText(this, "Please pin your location", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_new_address);
        LinearLayout lin_pinyourlocation = findViewById(R.id.lin_pinyourlocation);
        Button btconfirm = findViewById(R.id.btconfirm);
        nicknameField = findViewById(R.id.ed_nickname);
        areaField = findViewById(R.id.edarea);
        phoneField = findViewById(R.id.ed_phone);
        streetField = findViewById(R.id.ed_street);
        buildingField = findViewById(R.id.ed_building);
        floorField = findViewById(R.id.ed_floor);
        apartmentField = findViewById(R.id.ed_apartnum);
        detailsField = findViewById(R.id.ed_details);
        contactField = findViewById(R.id.ed_contactp);
        intercomField = findViewById(R.id.ed_intrephone);

       lin_pinyourlocation.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The dialog opens at the current coordinates, which are 0.0, 0.0 until the first
               // pin is chosen.
               fragmentManager = getSupportFragmentManager();
               new SomewhereMapDialog(longitude, latitude, new OnselectedLocation() {
                   @Override
                   public void getcoordinate(String coordinate) {
                       Log.d("dragMarker", "recieved Coordinates: " + coordinate);
                       // coordinates arrive as "latitude=longitude"
                       coordinateParts = coordinate.split("=");
                       // For example, "30.1=31.2" gives latitude 30.1 and longitude 31.2; the
                       // string must have that two-part shape or parsing throws.
                       latitude = Double.parseDouble(coordinateParts[0]);
                       longitude = Double.parseDouble(coordinateParts[1]);
                       parselocation(latitude, longitude);
                   }
               }).show(fragmentManager, "fragment_name");
           }
       });

        btconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    // The id is empty until the server assigns one. The coordinates are passed as
                    // text through string concatenation, for example 31.2 becomes "31.2".
                    AddressInfo addressInfo = new AddressInfo("", nicknameField.getText().toString().trim(),
                            phoneField.getText().toString().trim(), streetField.getText().toString().trim(), buildingField.getText().toString().trim(), floorField.getText().toString().trim(),apartmentField.getText().toString().trim()
                            , contactField.getText().toString(), intercomField.getText().toString() ,detailsField.getText().toString().trim(), longitude + "", latitude + "", "",areaField.getText().toString() ,false, 0 );

                    // Shown before the request so both listeners have a dialog to hide.
                    pb = ProgressDialog.show(AddNewAddressActivity.this, "", getString(R.string.loading));

                    addaddress_request(addressInfo);
                    Log.d("addrtostrg", "" + addressInfo.toString());

                }
            }

        });


        // Extras are read only when direction is present. In that case, servicfields is parsed
        // into ServiceInfo and serviceFieldsInfos must also be present.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("direction") != null ) {
            direction = getIntent().getExtras().getString("direction");
            Gson gson = new Gson();
            serviceInfo = gson.fromJson( getIntent().getExtras().getString("servicfields"), ServiceInfo.class );
            String serviceFieldsListStrg = getIntent().getExtras().getString("serviceFieldsInfos");
            // An empty string leaves serviceFieldsList null; otherwise Gson fills it as a list
            // through the TypeToken.
            if(!serviceFieldsListStrg.isEmpty()){
                Type type = new TypeToken<List<serviceFieldsInfo>>(){}.getType();
                serviceFieldsList = gson.fromJson(serviceFieldsListStrg, type);
            }
        }
    }

    /**
     * Asks the Geocoder for one match and joins its parts into a dash-separated text. The lookup
     * blocks the calling thread, and an IOException is only printed, leaving the text empty.
     */
    public void parselocation(Double latitude, Double longitude) {
        Geocoder geocoder;
        StringBuilder arrayadress_long = new StringBuilder();
        List<Address> addresses;
        geocoder = new Geocoder(this);
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address obj = addresses.get(0);
                // The bound is inclusive because getMaxAddressLineIndex gives the last index, not
                // a count; it gives -1 when there are no lines, so the loop is skipped.
                for (int i = 0; i <= obj.getMaxAddressLineIndex(); i++) {
                    if (obj.getAddressLine(i) != null) {
                        arrayadress_long.append(obj.getAddressLine(i)).append("-");
                    }
                }

                if (obj.getLocality() != null)
                    arrayadress_long.append(obj.getLocality()).append("-");


                if (obj.getAdminArea() != null)
                    arrayadress_long.append(obj.getAdminArea()).append("-");


                // The country comes last with no trailing dash, giving for example
                // "Line-City-Region-Country".
                if (obj.getCountryName() != null)
                    arrayadress_long.append(obj.getCountryName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
