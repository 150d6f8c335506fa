/*
 * Shows a full-screen dialog fragment where the user enters an address; the code checks the
 * required fields, looks up a country name for the stored coordinates and posts the address as
 * JSON to the add-address endpoint. The click handler shows a progress dialog, queues the Volley
 * request and dismisses the fragment at once. The response callbacks therefore run after dismissal
 * and rely on the context and listener passed to the constructor. On success the address is saved
 * locally with the server's _id, and the listener is told to refresh with "update".
 */
package code.com.handyman.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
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
import code.com.handyman.util.JSONResponseParser;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AddaddressDialog extends DialogFragment {



    ArrayList<AddressInfo> savedAddresses;

    OnselectedLocation locationListener;
    Button confirmButton;

    private  final static int  PLAY_SERVICES_RESOLUTION_REQUEST=10001;
    /**
     * Set only by the two-argument constructor. The no-argument one, which the framework uses when
     * it re-creates the fragment, leaves both this field and locationListener null.
     */
    Context context;
    EditText nicknameField,phoneField,streetField,buildingField,floorField,apartmentField,detailsField;

    /**
     * Boxed so that null can mean no position yet. validateInput rejects only when both are null,
     * and parselocation unboxes them for the geocoder.
     */
    Double latitude,longitude;
    /**
     * Replaced by a fresh builder only when the geocoder returns an address; otherwise it keeps
     * its old value. If that value is null, countryName+"" puts the text "null" into the address.
     */
    StringBuilder countryName;
    public AddaddressDialog(){}

     @SuppressLint("ValidFragment")
     public AddaddressDialog(Context context,OnselectedLocation locationListener){
    this.locationListener=locationListener;
    this.context=context;
    }


    @Override
    @NonNull
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the app theme gives the dialog a regular frame; onStart then stretches
        // the window to fill the screen.
        setStyle(AddaddressDialog.STYLE_NORMAL,R.style.AppTheme);
        savedAddresses=sharedpreferences.getaddresses(getContext());
    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;

        view= inflater.inflate(R.layout.dialog_newaddress,container,false);
        confirmButton=(Button)view.findViewById(R.id.btconfirm);
        nicknameField=(EditText)view.findViewById(R.id.ed_nickname);
        phoneField=(EditText)view.findViewById(R.id.ed_phone);
        streetField=(EditText)view.findViewById(R.id.ed_street);
        buildingField=(EditText)view.findViewById(R.id.ed_building);
        floorField=(EditText)view.findViewById(R.id.ed_floor);
        apartmentField=(EditText)view.findViewById(R.id.ed_apartnum);
        detailsField=(EditText)view.findViewById(R.id.ed_details);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: the country is looked up before the AddressInfo is built so that
                // countryName is current. The progress dialog must exist before the request is
                // queued, because both response callbacks hide it.
                if(validateInput()){
                    parselocation(latitude,longitude);
                    // Positional arguments: empty id (the server's _id replaces it later),
                    // nickname, phone, street, building, floor, apartment, empty contact and
                    // interphone, details, then longitude before latitude, country, and trailing
                    // defaults. Values are trimmed here, after validation.
                    AddressInfo addressInfo=new AddressInfo("",nicknameField.getText().toString().trim(),phoneField.getText().toString().trim()
                    ,streetField.getText().toString().trim(),buildingField.getText().toString().trim(),floorField.getText().toString().trim(),apartmentField.getText().toString().trim()
                    ,"","",detailsField.getText().toString().trim(),longitude+"",latitude+"",countryName+"","",false,0 );
                    progressDialog = ProgressDialog.show(getContext(), "", "Add address...");
                    addaddress_request(addressInfo);
                    // The fragment is dismissed before the response arrives; the request keeps
                    // running in the queue and its callbacks finish the work.
                    dismiss();
                    Log.d("addrtostrg",""+addressInfo.toString());
                }

            }
        });
        return view;
    }
    /**
     * Asks the geocoder for at most one result at these coordinates and keeps only its country
     * name. An empty result or an IOException leaves countryName as it was. The lookup runs on the
     * caller's thread, which is the click handler here.
     */
    public void parselocation(Double lat,Double lang){

        Geocoder geocoder=new Geocoder(getContext());
        List<Address> addresses;


        try {
            addresses=geocoder.getFromLocation(lat,lang,1);
            if(addresses.size()>0){
                Address current_address=addresses.get(0);
                 countryName = new StringBuilder();
                if(current_address.getCountryName()!=null)
                    countryName.append(current_address.getCountryName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as an embedded view rather than as a
        // dialog, so the size change is applied only to a real dialog window.
        Dialog dialog=getDialog();
        if(dialog!=null){
            int width= ViewGroup.LayoutParams.MATCH_PARENT;
            int height=ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setLayout(width,height);
        }

    }
    /**
     * Checks the fields in a fixed order and stops at the first gap, with a toast naming it.
     * Emptiness is tested on the untrimmed text, so a field holding only spaces passes here and is
     * then sent as an empty string after trim().
     */
    boolean validateInput(){

      if(nicknameField.getText().toString().equals("")){
          Toast.makeText(getContext(),"Nickname is missing",Toast.LENGTH_LONG).show();
          return false;
      } else if (streetField.getText().toString().equals("")){
          Toast.makeText(getContext(),"Street is missing",Toast.LENGTH_LONG).show();
          return false;

      } else if (buildingField.getText().toString().equals("")){
          Toast.makeText(getContext(),"Building is missing",Toast.LENGTH_LONG).show();
          return false;

      } else if(latitude == null && longitude == null ){
          Toast.makeText(getContext(),"Please drag map marker to desired location",Toast.LENGTH_LONG).show();
          return  false;

      } else {
          return true;
      }
    }
    private Location mLastLocation;
    GoogleApiClient googleApiClient;
    String pendingText = "", pendingTag = "";



    @Override
    public void onStop() {
        super.onStop();
        // No client is built here.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }

    }
    private ProgressDialog progressDialog;
    public void addaddress_request(final AddressInfo address) {

        final JSONObject json = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whatever keys were
        // put before the failure.
        try {
            json.put("country", address.getCountry());
            json.put("nickname", address.getNickname());
            json.put("phoneNumber", address.getPhone());
            json.put("details", address.getDetails());
            json.put("street", address.getStreet());
            json.put("floor", address.getFloor());
            json.put("building", address.getBuilding());
            json.put("appartment", address.getApartmentNumber());
            json.put("contact", address.getContactperson());
            json.put("interphone", address.getIntrephone());
            json.put("long", address.getLongitude());
            json.put("lat", address.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("urlz", " url" + constants.URL_ADD_ADDRESS);
        Log.d("urlz", " req" + json.toString());

         Request jor = new JsonObjectRequest(Request.Method.POST, constants.URL_ADD_ADDRESS, json,
                 new Response.Listener<JSONObject>() {
                     @Override
                     public void onResponse(JSONObject response) {
                         progressDialog.hide();
                         Log.d("URL_order_req", "url: " + constants.URL_ADD_ADDRESS);
                         Log.d("addresss_request", "Req: " + json.toString());
                         Log.d("addresss_respon", "resp: " + response.toString());
                         dismiss();

                         try {
                             // Rebuilds the address with the server's _id in place of the empty
                             // one. If the response has no _id, the JSONException skips the save,
                             // yet the listener below is still notified.
                             sharedpreferences.saveaddress(context,  new AddressInfo(

                                     response.getString("_id"), address.getNickname(),
                                     address.getPhone(), address.getStreet(),address.getBuilding(),address.getFloor(),
                                     address.getApartmentNumber(),
                                     address.getContactperson(),address.getIntrephone()
                                     ,address.getDetails(),address.getLongitude(),address.getLatitude(),address.getCountry(),"",false,0));


                         } catch (JSONException e) {
                             e.printStackTrace();
                         }

                         locationListener.getcoordinate("update");

                     }
                 }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 progressDialog.hide();

                 // JSONResponseParser turns the Volley error into user feedback. The fragment is
                 // already dismissed by the click handler, so the context it was given is used.
                 JSONResponseParser.parseError(error, context);

             }
         }) {
             @Override
             public Map<String, String> getHeaders() {
                 Map<String, String> params = new HashMap<>();
                 params.put("Content-Type", "application/json; charset=UTF-8");
                 params.put("Authorization", sharedpreferences.getuserinfo(context).getToken());
                 return params;
             }
         };
        jor.setShouldCache(false);

        // Timeout of 20 seconds (TimeUnit gives 20000 ms), zero retries and a backoff multiplier
        // of 1. A slow server therefore gets a single attempt, which fails after about 20 s into
        // onErrorResponse.
        jor.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20), 0, 1f));
        // Queued on the app-wide singleton queue obtained with the stored context.
        MySingleton.getmInstance(context).addToRequestque(jor);

    }
    

}
