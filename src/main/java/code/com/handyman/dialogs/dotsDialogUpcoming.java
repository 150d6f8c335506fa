/*
 * Offers two actions on an upcoming service request held as JSON: rescheduling and cancelling.
 * onCreate collects the request's "Time Preference" selections into timeSlots. It then wires the
 * reschedule view to open a WeekdaysDialog with those slots, and the cancel view to show a
 * progress dialog and call cancelrequest. cancelrequest rewrites the request's status title to a
 * canceled one and PUTs the whole object with Volley. On success it notifies refreshListener,
 * confirms with an alert and brings MainActivity's orders fragment back into view.
 */
package code.com.handyman.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.activity.MainActivity;
import code.com.handyman.interfaces.OnButtonSelected;
import code.com.handyman.interfaces.Onrefreshing;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dotsDialogUpcoming extends Dialog {

    /**
     * The request as JSON; onCreate reads its requestData, and cancelrequest edits its
     * currentStatus in place before sending it.
     */
    JSONObject requestObject;
    Context context;
    OnButtonSelected buttonListener;
    Onrefreshing refreshListener;
    /**
     * Created by the cancel click just before cancelrequest runs; both Volley callbacks dismiss
     * it, so cancelrequest expects it to be set by then.
     */
    private ProgressDialog pb;
    /**
     * Ids of the selected "Time Preference" options, filled by onCreate and handed to
     * WeekdaysDialog.
     */
    ArrayList<String> timeSlots=new ArrayList<>();
    double latitude, longitude;

    public dotsDialogUpcoming(@NonNull Context context, @StyleRes int themeResId, JSONObject requestObject,
                              double latitude, double longitude, OnButtonSelected buttonListener, Onrefreshing refreshListener) {
        super(context, themeResId);
        this.requestObject = requestObject;
        this.latitude = latitude;
        this.longitude = longitude;
        this.buttonListener = buttonListener;
        this.refreshListener = refreshListener;
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, so a wrapped or themed
     * dialog context still leads to its host activity. If the chain ends at a context that is
     * neither an Activity nor a wrapper, the cast throws ClassCastException.
     */
    private static Activity unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper)context).getBaseContext();
        }

        return (Activity)context;
    }
    public void cancelrequest(final JSONObject jsonObject){
        try {
            // Replaces currentStatus.title with a fixed canceled title in English, Arabic and
            // French. The passed object itself is changed, so anything else holding it sees the
            // new status. A JSONException here is only printed, and the request is still sent.
            jsonObject.getJSONObject("currentStatus").remove("title");

            JSONObject titleObject=new JSONObject();
            titleObject.put("_id", "5b2a3a62874f10208aaea6e0");
            titleObject.put("title_en","Canceled");
            titleObject.put("title_ar","ملغاة");
            titleObject.put("title_fr","Annulée");
            jsonObject.getJSONObject("currentStatus").put("title", titleObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PUTs the full request object, not just the status, to the pending-requests URL.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, constants.URL_GET_PENDING_REQUESTS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.dismiss();
                // The list is refreshed once the server has the cancel.
                refreshListener.refreshactivity("refresh");
                Log.d("reschedule_respon", "resp: " +response.toString());
                new AlertDialog.Builder(getContext())
                        .setTitle("Request")
                        .setMessage("Request has been canceled successfully")
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Detaching and reattaching ordersFragment makes the
                                // FragmentManager rebuild its view so it shows the new status; the
                                // previously active fragment is hidden in the same transaction.
                                dotsDialogUpcoming.this.dismiss();
                                ((AppCompatActivity) unwrap(getContext()))
                                        .getSupportFragmentManager()
                                        .beginTransaction()
                                        .detach(MainActivity.ordersFragment)
                                        .attach(MainActivity.ordersFragment)
                                        .hide(MainActivity.active)
                                        .show(MainActivity.ordersFragment)
                                        .commit();
                                // Keeps MainActivity.active pointing at the fragment now shown, so
                                // the next switch hides the right one.
                                MainActivity.active = MainActivity.ordersFragment;
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.dismiss();
                // On failure the error goes to the shared parser; no refresh or fragment switch
                // happens.
                constants.error_parser(getContext(),error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for headers when it sends, so the token is read from shared
                // preferences at that moment.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };

        // Turns off Volley's response cache for this PUT.
        request.setShouldCache(false);
        MySingleton.getmInstance(getContext()).addToRequestque(request);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window background leaves only the layout's own views visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        context=getContext();
        // onCreate sets no content view, so these lookups depend on one already being set on this
        // dialog before it is shown.
        TextView tvreschedule=(TextView)findViewById(R.id.tvreschedule);
        TextView tvcancel=(TextView)findViewById(R.id.tvcancel);

        try {
            // Collects the _id of every option chosen under the "Time Preference" label. For
            // example, dropdown_selected [{_id:a},{_id:b}] gives timeSlots [a, b]. A JSONException
            // on any entry ends the scan and keeps the ids gathered so far.
            JSONArray requestdata = requestObject.getJSONArray("requestData");
            for (int i = 0; i < requestdata.length(); i++) {

                if(requestdata.getJSONObject(i).getString("label").equals("Time Preference")){
                    if(requestdata.getJSONObject(i).getJSONArray("dropdown_selected").length()>0) {
                        for (int j = 0; j < requestdata.getJSONObject(i).getJSONArray("dropdown_selected").length(); j++) {

                            this.timeSlots.add(requestdata.getJSONObject(i).getJSONArray("dropdown_selected").getJSONObject(j).getString("_id"));

                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvreschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog closes first, then WeekdaysDialog opens with the same request and
                // slots; its selection callback does nothing.
                dotsDialogUpcoming.this.dismiss();

                Dialog diag = new WeekdaysDialog(context,requestObject,R.style.AppTheme, timeSlots, new Onsubserviceselected() {
                    @Override
                    public void getselectedSubservice(ArrayList<String> selected) {

                    }
                });
                // The no-title feature has to be requested before setContentView, or Android
                // throws.
                diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
                diag.setContentView(R.layout.weekdays_dialog);

                diag.show();
            }
        });
        tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog has to exist before cancelrequest because its callbacks
                // dismiss it. This dialog then closes at once while the request runs.
                pb = ProgressDialog.show(dotsDialogUpcoming.this.getContext(), "", "Canceling request...");
                cancelrequest(requestObject);
                dotsDialogUpcoming.this.dismiss();
            }
        });
    }
}
