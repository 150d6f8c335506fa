/*
 * Lets the user pick time preferences (Any, AM, PM, Weekends, Weekdays) as ids kept in a shared
 * list, then either returns that list to a listener or rewrites a request JSON and sends it to the
 * server. onCreate starts an asynchronous fetch of status catalog entries, marks buttons for ids
 * already in the list, and fills dropdownItems with id/name pairs. The click handlers keep
 * selectedIds and the five boolean flags in step. On confirm, with no request JSON the listener
 * receives the ids; otherwise rebuildjson replaces the time-preference dropdown and the current
 * status title, and setReschedule_request sends the object with a PUT.
 */
package code.com.handyman.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import code.com.handyman.R;
import code.com.handyman.activity.MainActivity;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.model.Statuscatalog;
import code.com.handyman.model.dropdown_items;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekdaysDialog extends Dialog {

    /**
     * Created in the confirm handler just before the PUT is queued, and dismissed by both the
     * success and error callbacks of that request.
     */
    private  ProgressDialog pb;

    /**
     * Receives the selected id list on confirm when no request JSON was given.
     */
    private Onsubserviceselected listener;

    /**
     * Filled asynchronously by getstauscatalog with entries matching one fixed id; rebuildjson
     * changes nothing until it holds at least one entry, and then uses only the first.
     */
    ArrayList<Statuscatalog> statusCatalogs=new ArrayList<>();

    /**
     * Filled in onCreate with the five id/name pairs that buildDropdownArray matches against the
     * selected ids.
     */
    ArrayList<dropdown_items>dropdownItems=new ArrayList<>();

    /**
     * Follows getBaseContext through ContextWrapper layers until an Activity is reached, so a
     * dialog built with a wrapped context can still reach the hosting activity's fragment manager;
     * if the chain ends at a non-Activity context, the cast throws ClassCastException.
     */
    private static Activity unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (Activity) context;
    }
    Button weekdaysButton;
    Button weekendsButton;
    JSONObject requestJson;
    Button confirmButton;
    Button amButton;
    Button pmButton;
    Button anyButton;
    /**
     * These flags mirror which buttons are shown as selected, and the click handlers read them to
     * choose between selecting and deselecting.
     */
    boolean anySelected,pmSelected,amSelected,weekdaysSelected,weekendsSelected;

    EditText noteEdit;


    /**
     * Ids of the chosen options. The list passed in is this same object, so toggles made here are
     * visible to the caller; onCreate replaces null with a fresh list.
     */
    ArrayList<String> selectedIds;

    /**
     * A null jsonObject routes confirm to the listener instead of the network call.
     */
    public WeekdaysDialog(@NonNull Context context, JSONObject jsonObject,int themeResId, ArrayList<String> selectedids,Onsubserviceselected listener) {
        super(context,themeResId);
        this.listener=listener;
        this.selectedIds=selectedids;
        this.requestJson=jsonObject;

    }
    /**
     * Builds the array written as dropdown_selected, with one object holding _id, name_en and
     * name_ar for each item whose id appears in the selected list. Output follows the order of
     * items, not of the selection: items Any, AM, PM, Weekends, Weekdays with selection [Weekdays
     * id, AM id] give [AM, Weekdays]. An id listed twice in the selection appends the same object
     * twice, and null items give an empty array.
     */
    JSONArray buildDropdownArray(ArrayList<dropdown_items> items,ArrayList<String> selectedsubstyle){
        Log.d("buildSeletecdrop",""+selectedsubstyle.toString());
        JSONArray jsonArray=new JSONArray();

        if (items!=null){
            for (int i=0;i<items.size();i++){
                JSONObject jsonObj=new JSONObject();
                for (int j=0;j<selectedsubstyle.size();j++){
                    if (items.get(i).getId().equals(selectedsubstyle.get(j))){
                        try {
                            jsonObj.put("_id",items.get(i).getId());
                            jsonObj.put("name_en", items.get(i).getName_en());
                            jsonObj.put("name_ar", items.get(i).getName_ar());
                            jsonArray.put(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }





            }
        }


        return  jsonArray;
    }
    /**
     * Marks one option as selected by giving its button the stroke background and setting its
     * flag: 0 Any, 1 AM, 2 PM, 3 Weekends, 4 Weekdays, and any other value does nothing. It does
     * not clear any other button, so callers deselect conflicting options themselves.
     */
    void highlightOption(int i){

        switch (i){
            case 0:
                anyButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                anySelected=true;
                break;
            case 1:
                amButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                amSelected=true;
                break;

            case 2:
                pmButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                pmSelected=true;
                break;

            case 3:
                weekendsButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                weekendsSelected=true;

                break;
            case 4:
                weekdaysButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                weekdaysSelected=true;
                break;
        }

    }
    /**
     * Fetches status entries with an uncached GET carrying the stored user token, and appends to
     * statusCatalogs only the entry whose _id matches one fixed value, compared ignoring case. The
     * response arrives in a later callback, so the list is still empty when this method returns.
     */
    public void getstauscatalog(){


        Request<JSONArray> request=new JsonArrayRequest(Request.Method.GET, constants.URL_GET_status_dialog, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i=0;i<response.length();i++){

                    try {
                        JSONObject jsonObject=response.getJSONObject(i);
                        // A missing _id or title field throws JSONException, which skips only that
                        // entry.
                        if (jsonObject.getString("_id").equalsIgnoreCase("5b2a3772874f10208aaea6dc")){
                            Statuscatalog statuscatalog=new Statuscatalog(jsonObject.getString("_id"),jsonObject.getString("title_en"),jsonObject.getString("title_ar"));
                            statusCatalogs.add(statuscatalog);

                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("statuscatalogs", ""+statusCatalogs.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch leaves statusCatalogs empty, which later makes rebuildjson leave
                // the request unchanged.
                constants.error_parser(getContext(),error);
            }
        }){
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // getHeaders runs when the request is sent, so the token is read from the stored
                // user info at that moment.
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };
        // With caching off, every call goes to the network.
        request.setShouldCache(false);
        MySingleton.getmInstance(getContext()).addToRequestque(request);




    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //initialize views
        getWindow().setGravity(Gravity.CENTER);
        // Full width with height fitted to content; the transparent window background lets the
        // layout's own shape show.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        anyButton=(Button) findViewById(R.id.btany);
        amButton=(Button) findViewById(R.id.btam);
        pmButton=(Button) findViewById(R.id.btpm);
        weekdaysButton=(Button)findViewById(R.id.btweekday);
        weekendsButton=(Button)findViewById(R.id.btweekend);
        noteEdit=(EditText) findViewById(R.id.ednote);

        confirmButton=(Button) findViewById(R.id.btconfirm);
        // Runs as the dialog is created. If confirm is pressed before the response arrives,
        // rebuildjson finds statusCatalogs empty and the request is sent unchanged.
        getstauscatalog();

        // Restores the highlight for ids already chosen, using the ids that dropdownItems below
        // pairs with Any, AM, PM, Weekends and Weekdays. Unknown ids are ignored and stay in the
        // list.
        if (selectedIds != null) {
            Log.d("WeekdaysDialog", ""+selectedIds.toString());
            for (int i = 0; i < selectedIds.size(); i++) {

                if (selectedIds.get(i).equals("5bcf21902ac2a21b51a10b6f")) {
                    highlightOption(0);


                } else if (selectedIds.get(i).equals("5b03ea8f75a1232ce23e9a5b")) {
                    highlightOption(1);
                } else if (selectedIds.get(i).equals("5b03ea9b75a1232ce23e9a5c")) {
                    highlightOption(2);
                } else if (selectedIds.get(i).equals("5b03eaa875a1232ce23e9a5d")) {
                    highlightOption(3);
                } else if (selectedIds.get(i).equals("5b03eab575a1232ce23e9a5e")) {
                    highlightOption(4);
                }
            }
        }else {
            // Without a list, the click handlers below would fail on their first contains call.
            selectedIds=new ArrayList<>();

        }

        // The order of these entries sets the order of entries in the dropdown_selected array
        // built by buildDropdownArray.
        dropdownItems.add(new dropdown_items("5bcf21902ac2a21b51a10b6f","Any","\u0627\u064a \u0648\u0642\u062a","",false,0));
        dropdownItems.add(new dropdown_items("5b03ea8f75a1232ce23e9a5b","AM","قبل الظهر","",false,0));
        dropdownItems.add(new dropdown_items("5b03ea9b75a1232ce23e9a5c","PM","بعد الظهر","",false,0));
        dropdownItems.add(new dropdown_items("5b03eaa875a1232ce23e9a5d","Weekends","أيام عطلة نهاية الأسبوع","",false,0));
        dropdownItems.add(new dropdown_items("5b03eab575a1232ce23e9a5e","Weekdays","أيام الأسبوع","",false,0));


        // Any excludes AM and PM. Selecting Any removes the AM and PM ids and resets their buttons
        // and flags; tapping it again removes only the Any id.
        anyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!anySelected) {
                    anyButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                    amButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                    pmButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));

                    if (!selectedIds.contains("5bcf21902ac2a21b51a10b6f")) {
                        selectedIds.add("5bcf21902ac2a21b51a10b6f");
                    }
                    if (selectedIds.contains("5b03ea8f75a1232ce23e9a5b")) {
                        selectedIds.remove("5b03ea8f75a1232ce23e9a5b");

                    }
                    if (selectedIds.contains("5b03ea9b75a1232ce23e9a5c")) {
                        selectedIds.remove("5b03ea9b75a1232ce23e9a5c");

                    }
                    anySelected = true;
                    amSelected = false;
                    pmSelected = false;


                } else {
                    if (selectedIds.contains("5bcf21902ac2a21b51a10b6f")) {
                        selectedIds.remove("5bcf21902ac2a21b51a10b6f");
                    }
                    anyButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                    anySelected = false;


                }


            }
        });
        amButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While Any is selected, AM taps do nothing, so Any has to be cleared first.
                if (!anySelected) {
                    // AM and PM exclude each other. Selecting AM drops the PM and Any ids; a
                    // second tap removes only the AM id.
                    if (!amSelected) {
                        anyButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                        amButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                        pmButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                        if (!selectedIds.contains("5b03ea8f75a1232ce23e9a5b")) {
                            selectedIds.add("5b03ea8f75a1232ce23e9a5b");
                        }

                        if (selectedIds.contains("5bcf21902ac2a21b51a10b6f")) {
                            selectedIds.remove("5bcf21902ac2a21b51a10b6f");

                        }
                        if (selectedIds.contains("5b03ea9b75a1232ce23e9a5c")) {
                            selectedIds.remove("5b03ea9b75a1232ce23e9a5c");

                        }
                        amSelected = true;
                        pmSelected = false;

                    } else {


                        if (selectedIds.contains("5b03ea8f75a1232ce23e9a5b")) {
                            selectedIds.remove("5b03ea8f75a1232ce23e9a5b");
                        }
                        amButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                        amSelected = false;


                    }


                }

            }
        });
        pmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the AM handler: it is ignored while Any is selected, and selecting PM
                // drops the AM and Any ids.
                if (!anySelected) {
                    if (!pmSelected) {
                        anyButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                        amButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                        pmButton.setBackground(getContext().getResources().getDrawable(R.drawable.roundprimarystroke));
                        if (!selectedIds.contains("5b03ea9b75a1232ce23e9a5c")) {
                            selectedIds.add("5b03ea9b75a1232ce23e9a5c");
                        }

                        if (selectedIds.contains("5bcf21902ac2a21b51a10b6f")) {
                            selectedIds.remove("5bcf21902ac2a21b51a10b6f");

                        }
                        if (selectedIds.contains("5b03ea8f75a1232ce23e9a5b")) {
                            selectedIds.remove("5b03ea8f75a1232ce23e9a5b");

                        }
                        pmSelected = true;
                        amSelected = false;

                    } else {


                        if (selectedIds.contains("5b03ea9b75a1232ce23e9a5c")) {
                            selectedIds.remove("5b03ea9b75a1232ce23e9a5c");
                        }
                        pmButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                        pmSelected = false;


                    }


                }			}
        });
        // Weekends and Weekdays toggle independently of each other and of the time-of-day options,
        // so both can be selected at once.
        weekendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!weekendsSelected) {

                    // highlightOption sets the flag and background, so only the id list is updated
                    // here.
                    highlightOption(3);
                    if (!selectedIds.contains("5b03eaa875a1232ce23e9a5d")) {
                        selectedIds.add("5b03eaa875a1232ce23e9a5d");
                    }
                } else {


                    if (selectedIds.contains("5b03eaa875a1232ce23e9a5d")) {
                        selectedIds.remove("5b03eaa875a1232ce23e9a5d");
                    }
                    weekendsButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                    weekendsSelected = false;


                }



            }
        });
        weekdaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same toggle as Weekends, applied to the Weekdays id.
                if (!weekdaysSelected) {

                    highlightOption(4);
                    if (!selectedIds.contains("5b03eab575a1232ce23e9a5e")) {
                        selectedIds.add("5b03eab575a1232ce23e9a5e");
                    }
                } else {


                    if (selectedIds.contains("5b03eab575a1232ce23e9a5e")) {
                        selectedIds.remove("5b03eab575a1232ce23e9a5e");
                    }
                    weekdaysButton.setBackground(getContext().getResources().getDrawable(R.drawable.griddrawable));
                    weekdaysSelected = false;


                }



            }
        });

        // With no request JSON, the id list goes to the listener. Otherwise the JSON is rewritten
        // in place and sent while a progress dialog is shown. This dialog is dismissed right after
        // the request is queued, without waiting for the response.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("idsweekdays", ""+selectedIds.toString());
                if (requestJson==null){
                    // The listener gets the same list object this dialog has been editing.
                    listener.getselectedSubservice(selectedIds);
                }else {
                    try {
                        // A JSONException here, for example when requestData is missing, is only
                        // logged; the request is still sent with whatever changes were made before
                        // the failure.
                        rebuildjson(requestJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("reschedule_jsonObject",""+requestJson.length());
                    // Must be assigned before the request is queued, because both response
                    // callbacks dismiss it.
                    pb= ProgressDialog.show(getContext(), "", "Rescheduling...");
                    setReschedule_request(requestJson,view);
                }

                dismiss();

            }
        });

    }

    /**
     * Rewrites the request in place when a status entry has been fetched. Each requestData element
     * labelled exactly "Time Preference" gets its dropdown_selected replaced by the current
     * selection. currentStatus.title becomes an object holding the fetched entry's id and titles
     * plus a fixed title_fr. With an empty statusCatalogs nothing changes, and a missing
     * requestData, label or currentStatus throws JSONException to the caller.
     */
    public void rebuildjson(JSONObject jsonObject) throws JSONException {

        if (statusCatalogs.size()>0){
            JSONArray jsonArray=jsonObject.getJSONArray("requestData");

            for (int i=0;i<jsonArray.length();i++){
                if (jsonArray.getJSONObject(i).getString("label").equals("Time Preference")){
                    Log.d("requesdata","value exist");
                    // JSONObject.put already replaces an existing key, so removing first gives the
                    // same end result.
                    jsonObject.getJSONArray("requestData").getJSONObject(i).remove("dropdown_selected");

                    // buildDropdownArray is called again for the log line below, which builds an
                    // equal but separate array.
                    jsonObject.getJSONArray("requestData").getJSONObject(i).put("dropdown_selected",buildDropdownArray(dropdownItems,selectedIds));

                    Log.d("rebuildedjson",""+buildDropdownArray(dropdownItems,selectedIds).toString());
                }
            }
            jsonObject.getJSONObject("currentStatus").remove("title");
            JSONObject titleObject=new JSONObject();
            try {

                // Only the first fetched entry is used.
                titleObject.put("_id",statusCatalogs.get(0).get_id());
                titleObject.put("title_en",statusCatalogs.get(0).getTitle_en());
                titleObject.put("title_ar",statusCatalogs.get(0).getTitle_ar());
                titleObject.put("title_fr","Demande de Replanification");
                jsonObject.getJSONObject("currentStatus").put("title", titleObject);
                Log.d("reschedule_jsonObject","add"+jsonObject.length());


                // This loop only logs and does not change the JSON.
                for (int i=0;i<jsonObject.getJSONArray("requestData").length();i++){
                    if (jsonArray.getJSONObject(i).getString("label").equals("Time preference")){
                        Log.d("JSONcurrent",""+jsonObject.getJSONArray("requestData").getJSONObject(i).getJSONArray("dropdown_selected").toString());
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



    }

    /**
     * Sends the rebuilt object as the body of an uncached PUT with a JSON content type and the
     * stored user token as Authorization. On success it dismisses the progress dialog and shows a
     * confirmation whose button also refreshes the orders fragment in MainActivity. On failure it
     * dismisses the progress dialog and passes the error to constants.error_parser.
     */
    public void setReschedule_request(JSONObject requestJsonObjecy, final View view){

        Request<JSONObject> request=new JsonObjectRequest(Request.Method.PUT,constants.URL_GET_PENDING_REQUESTS, requestJsonObjecy, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                pb.dismiss();
                Log.d("reschedule_respon","resp: "+ response.toString());

                // setCancelable(false) blocks back-press and outside taps, so the alert closes
                // only through its button, and that always runs the fragment refresh.
                AlertDialog dialog= new AlertDialog.Builder(getContext()).setMessage(getContext().getString(R.string.successfulyadded)).setPositiveButton(getContext().getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Detaching and re-attaching ordersFragment makes it rebuild its view.
                        // MainActivity.active is then updated so the next hide targets the
                        // fragment actually shown.
                        dismiss();

                        ((AppCompatActivity)unwrap(getContext())).getSupportFragmentManager().beginTransaction().detach(MainActivity.ordersFragment).attach(MainActivity.ordersFragment).hide(MainActivity.active).show(MainActivity.ordersFragment).commit();

                        MainActivity.active=MainActivity.ordersFragment;



                    }
                }).setCancelable(false).create();
                dialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog closes on failure as well as on success, so it never
                // outlives the request.
                pb.dismiss();
                constants.error_parser(getContext(),error);
            }
        }){
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };
        request.setShouldCache(false);
        MySingleton.getmInstance(getContext()).addToRequestque(request);


    }
}
