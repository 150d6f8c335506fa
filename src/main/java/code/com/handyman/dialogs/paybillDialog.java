/*
 * Shows the bill for one service request and lets the user accept (pay) or decline it. The
 * constructor stores the request id and price, and onCreate binds the views and starts
 * getEstimatedObject. That method GETs the pending-requests list, finds the entry with the stored
 * id, fills the price, date, service name and image, and keeps the entry in orders. The pay and
 * decline buttons act only once orders holds an entry. rebuildjson swaps that entry's status title
 * to accepted or rejected, and payment_request PUTs the object and shows the given message. Every
 * request carries the saved user token.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.model.OrdersData;
import code.com.handyman.model.TimelineInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.common.base.Strings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class paybillDialog extends Dialog {
    private ProgressDialog pb;
    /**
     * Timeline entries of a matched request; a new list is made for each array element scanned.
     */
    private ArrayList<TimelineInfo> statusRecords;
    String requestId,paymentInfo,price;
    Context context;
    /**
     * Filled by getEstimatedObject with the requests whose _id matched; both buttons use the first
     * one and do nothing while the list is empty.
     */
    ArrayList<OrdersData> orders = new ArrayList<>();
    ImageView serviceImage,promoIcon;
    TextView dateText,serviceNameText,commentText,moneyText,discountedPriceText,estimatedChargeText;
    LinearLayout discountLayout, noDiscountLayout;
    /**
     * timePreference starts as "", so appending names builds from an empty string.
     */
    String description,timePreference="";
    String address;
    /**
     * Status titles that rebuildjson puts into currentStatus when the user pays or declines; built
     * once in onCreate.
     */
    JSONObject acceptedStatus,rejectedStatus;
    private String requestImage="";
    public paybillDialog(@NonNull Context context, String reqId, String price, String paymentInfo) {
        super(context);
        requestId=reqId;
        this.price=price;
        this.paymentInfo=paymentInfo;

    }
    /**
     * Reparses a date string from in_format and prints it in out_format. Month names and AM/PM
     * markers follow the device's default locale.
     */
    private String changeDateFormat(String in_format, String out_format, String inputDate) {
        String outputDate = "";
        // A null or empty input returns "" without parsing.
        if (Strings.isNullOrEmpty(inputDate)) return "";
        SimpleDateFormat df_input = new SimpleDateFormat(in_format, Locale.getDefault());
        // Both formats use GMT, so the value is reformatted with no zone shift. With the input
        // pattern used below, a time of 14:05 becomes "02:05 PM" under "hh:mm a" in an English
        // locale.
        df_input.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat df_output = new SimpleDateFormat(out_format, Locale.getDefault());
        df_output.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;

        try {
            date = df_input.parse(inputDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable input leaves date null, so the method returns "".
        if (date != null) {
            outputDate = df_output.format(date);
        }

        return outputDate;
    }
    public static boolean isRTL(Context context) {
        // Layout direction exists from API 17 on; older devices are always treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = context.getResources().getConfiguration();
            return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }
    /**
     * Runs asynchronously: the views and orders are filled only in onResponse, after onCreate has
     * returned. Entries whose _id differs from serial are skipped.
     */
    public void getEstimatedObject(final String serial) {
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, constants.URL_GET_PENDING_REQUESTS, null
                , new Response.Listener<JSONArray>() {
            @Override public void onResponse(JSONArray response) {
                Log.d("URL_order_req","url: "+constants.URL_USER_ORDER_REQUEST);
                Log.d("service_request", "resp: " +response.toString());


                // orders is replaced on each response, so repeated calls don't stack up entries.
                orders=new ArrayList<>();
                try {
                    for (int i=0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        statusRecords = new ArrayList<>();
                        if (jsonObject.getString("_id").equals(serial)) {

                            JSONArray requestdata = jsonObject.getJSONArray("requestData");
                            for(int k=0;k<requestdata.length();k++) {
                                if (requestdata.getJSONObject(k).getString("label").equals("Add Description")) {
                                    description = requestdata.getJSONObject(k).getString("inputText");
                                }
                                // Joins each chosen time's English name with a trailing dash; for
                                // example, choices Morning and Evening give "Morning-Evening-".
                                if (requestdata.getJSONObject(k).getString("label").equals
                                        ("Select the time you Prefer")) {
                                    JSONArray subservicearray=requestdata.getJSONObject(k).getJSONArray("dropdown_selected");
                                    for(int l=0;l<subservicearray.length();l++){
                                        if(subservicearray.getJSONObject(l).getString("name_en")!=null){
                                            timePreference=timePreference+subservicearray.getJSONObject(l).getString("name_en")+"-";
                                        }
                                    }
                                }

                            }
                            // With a non-null estimatedPrice.finalValue, the discount layout shows
                            // that final value and the passed price struck through; otherwise the
                            // plain layout shows only the passed price. Both use the server's
                            // currency, and neither layout changes when estimatedPrice is missing
                            // or null.
                            if(jsonObject.has("estimatedPrice")&&!jsonObject.isNull("estimatedPrice")){
                                if(jsonObject.getJSONObject("estimatedPrice").has("finalValue")&&
                                        !jsonObject.getJSONObject("estimatedPrice").isNull("finalValue")){

                                    discountedPriceText.setText(jsonObject.getJSONObject("estimatedPrice")
                                    .getString("currency")+" "+jsonObject.getJSONObject("estimatedPrice")
                                    .getString("finalValue"));
                                    noDiscountLayout.setVisibility(View.GONE);
                                    discountLayout.setVisibility(View.VISIBLE);
                                    estimatedChargeText.setText(jsonObject.getJSONObject("estimatedPrice")
                                            .getString("currency")+" "+price);
                                    // setPaintFlags replaces the view's paint flags with
                                    // strike-through alone.
                                    estimatedChargeText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                }

                                else{
                                    noDiscountLayout.setVisibility(View.VISIBLE);
                                    discountLayout.setVisibility(View.GONE);
                                    moneyText.setText(jsonObject.getJSONObject("estimatedPrice")
                                            .getString("currency")+" "+price);
                                }


                            }





                            // Address reads as "nickname-details", or "" when the request has
                            // none.
                            if(jsonObject.has("address"))
                                address=jsonObject.getJSONObject("address").getString("nickname")+"-"+jsonObject.getJSONObject("address").getString("details");
                            else
                                address="";
                            if(jsonObject.getJSONArray("statusRecords").length()>0) {
                                for (int j = 0; j < jsonObject.getJSONArray("statusRecords").length(); j++) {

                                    // Each status record becomes a TimelineInfo with its title, a
                                    // full date-time string and a time-only string, both from the
                                    // same updateDate.
                                    statusRecords.add(new TimelineInfo(jsonObject.getJSONArray("statusRecords").getJSONObject(j).getString("title"),
                                            changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy hh:mm a",
                                                    jsonObject.getJSONArray("statusRecords").getJSONObject(j).getString("updateDate")),
                                            changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a",
                                                    jsonObject.getJSONArray("statusRecords").getJSONObject(j).getString("updateDate"))));
                                }
                            }
                            // The user's saved icon preference picks the category's image or its
                            // icon.
                            if (sharedpreferences.getuserIcons(context).equals("cat-image")) {
                                requestImage = jsonObject.getJSONObject("category").getString("cat_image");
                            } else {
                                requestImage = jsonObject.getJSONObject("category").getString("cat_icon");
                            }

                            // The two branches differ only in the service name: Arabic for
                            // right-to-left layouts, English otherwise.
                            if(isRTL(context)) {

                                orders.add(new OrdersData(jsonObject,
                                        jsonObject.getJSONObject("currentStatus").getString("_id"),
                                        jsonObject.getJSONObject("currentStatus").getJSONObject("title").getString("title_en"),
                                        jsonObject.getString("createdAt"), "", jsonObject.getJSONObject("category").getString("_id"),
                                        jsonObject.getJSONObject("category").getString("serviceName_ar"),requestImage,
                                        address, "120 USD", statusRecords));
                                Log.d("reqstatus", "" + orders.toString());
                            }
                            else{
                                orders.add(new OrdersData(jsonObject,
                                        jsonObject.getJSONObject("currentStatus").getString("_id"),
                                        jsonObject.getJSONObject("currentStatus").getJSONObject("title").getString("title_en"),
                                        jsonObject.getString("createdAt"), "", jsonObject.getJSONObject("category").getString("_id"),
                                        jsonObject.getJSONObject("category").getString("serviceName_en"),requestImage,
                                        address, "120 USD", statusRecords));
                                Log.d("reqstatus", "" + orders.toString());
                            }
                            // The comment line shows the current status description of the matched
                            // request.
                            commentText.setText(jsonObject.getJSONObject("currentStatus").getString("description"));
                        }
                    }

                    // If no entry matched, orders is empty and get(0) throws; the catch below
                    // swallows it, and these views stay unchanged.
                    if (serial != null) {
                        serviceNameText.setText(orders.get(0).getService());
                        dateText.setText(changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy", orders.get(0).getDateorder()));


                        Glide.with(context).load(orders.get(0).getService_image()).into(serviceImage);

                    }
                }

                catch (Exception e) { e.printStackTrace(); }

            }
        },
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        constants.error_parser(getContext(),error);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };

        // Turns off Volley's response cache for this GET.
        req.setShouldCache(false);
        MySingleton.getmInstance(getContext()).addToRequestque(req);
        // Add the request to the RequestQueue.

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centres the dialog and stretches it to full width, with the height following its
        // content.
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        context=getContext();

        Button btnpay=(Button)findViewById(R.id.btpay);
        TextView btdecline=(TextView) findViewById(R.id.btdecline);
        discountLayout=(LinearLayout)findViewById(R.id.linear_discount);
        noDiscountLayout=(LinearLayout)findViewById(R.id.linear_nodiscount);
        moneyText=(TextView) findViewById(R.id.tvmoney);
        estimatedChargeText=(TextView) findViewById(R.id.tvestimatedcharge);
        discountedPriceText=(TextView) findViewById(R.id.tvdiscountedprice);
        serviceNameText=(TextView)findViewById(R.id.tvservicename);
        serviceImage=(ImageView)findViewById(R.id.iv_service);
        dateText=(TextView)findViewById(R.id.tvdate);
        commentText=(TextView)findViewById(R.id.tvcomment);
        promoIcon=(ImageView) findViewById(R.id.iv_promoicon);
        // An empty promo icon URL hides the icon; otherwise Glide loads it.
        if(!sharedpreferences.getuserinfo(context).getPromoicon().equals(""))
            Glide.with(context).load(sharedpreferences.getuserinfo(context).getPromoicon()).into(promoIcon);
        else
            promoIcon.setVisibility(View.GONE);
        Log.d("requestId",""+requestId);
        getEstimatedObject(requestId);

        try {
            Log.d("ordersData", "" + orders.get(0).toString());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Built before the buttons are wired; rebuildjson puts one of these into
        // currentStatus.title.
        acceptedStatus=new JSONObject();
        rejectedStatus=new JSONObject();
        try {
            acceptedStatus.put("_id","5b98db2ffd5c021873de9143");
            acceptedStatus.put("title_en","Accepted");
            acceptedStatus.put("title_ar","تم القبول");

            rejectedStatus.put("_id","5b98db39fd5c021873de9144");
            rejectedStatus.put("title_en","Rejected");
            rejectedStatus.put("title_ar","مرفوض");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("requestId",""+requestId);
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the request accepted, sends it and closes this dialog; the result alert
                // opens from the response callback.
                if(orders.size()>0) {
                    try {
                        rebuildjson(orders.get(0).getJsonObject(),acceptedStatus);
                        pb = ProgressDialog.show(getContext(), "", "");
                        payment_request(orders.get(0).getJsonObject(), getContext().getString(R.string.acceptedmsg));
                        dismiss();
                        //change status to accepted
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });
        btdecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as pay, but with the rejected status and the decline message.
                if(orders.size()>0) {
                    try {
                        rebuildjson(orders.get(0).getJsonObject(),rejectedStatus);
                        pb = ProgressDialog.show(getContext(), "", "");
                        payment_request(orders.get(0).getJsonObject(), getContext().getString(R.string.declinemsg));
                        //change status to rejected
                        dismiss();
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });

    }
    /**
     * PUTs the given request object and shows message in an alert on success. On failure the
     * shared error parser reports it; both callbacks first hide pb, so it has to be shown before
     * this call.
     */
    public void payment_request(final JSONObject object, final String message){

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, constants.URL_GET_PENDING_REQUESTS, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.hide();
                Log.d("reschedule_respon", "resp: " + response.toString());
                new AlertDialog.Builder(getContext())
                        .setTitle("Request")
                        .setMessage(message)
                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                            }

                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
            constants.error_parser(getContext(),error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };

        request.setShouldCache(false);
        MySingleton.getmInstance(getContext()).addToRequestque(request);
    }
    /**
     * Changes the passed object in place, so the same OrdersData JSON now carries the new status
     * title. A JSONException, for example when currentStatus is missing, is only printed and
     * leaves the object as it was.
     */
    public void rebuildjson(JSONObject jsonObject,JSONObject status){
        try {
            jsonObject.getJSONObject("currentStatus").remove("title");
            jsonObject.getJSONObject("currentStatus").put("title", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
