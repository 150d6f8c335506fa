/*
 * Shows the estimated cost of one service request and lets the user accept or decline it. onCreate
 * reads the request id, amount and currency from the intent extras, shows the amount and calls
 * getEstimatedObject. That method GETs the pending requests, picks the one whose _id matches,
 * collects its description, chosen time slots and address, and wraps it in an OrdersData stored in
 * orders before filling the service name, date, comment and image. The Pay and Decline handlers
 * use rebuildjson to swap a fixed status object into that stored JSON, then send it back with a
 * PUT through payment_request. Both buttons depend on orders, which is only set once the
 * asynchronous GET has answered.
 */
package code.com.handyman.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.model.OrdersData;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.VolleySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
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

public class PaybillActivity extends AppCompatActivity {

    /**
     * Shown by a button handler just before payment_request and hidden by both of that request's
     * callbacks; a second click replaces the reference.
     */
    private ProgressDialog progressDialog;

    /**
     * Set from the intent extras in onCreate; recMoney is also passed into the OrdersData built
     * from the response, so the stored order carries the amount the screen was opened with.
     */
    String requestId;
    String recMoney;
    String recCurrency;
    TextView currencyView;
    TextView moneyView;

    TextView serviceNameView;
    TextView dateView;
    TextView commentView;
    ImageView serviceImageView;
    ImageLoader imageLoader;

    /**
     * Built once in onCreate; rebuildjson puts one of them into currentStatus.title just before
     * the PUT.
     */
    JSONObject acceptedStatus;
    JSONObject rejectedStatus;

    /**
     * Stays null until the GET response arrives, then is rebuilt on each response; only index 0 is
     * read.
     */
    ArrayList<OrdersData> orders;

    /**
     * Starts as "" so the first append does not begin with "null". It is not reset in
     * getEstimatedObject, so each call appends more; two selected names "Morning" and "Evening"
     * give "Morning-Evening-".
     */
    String timeSlots = "";
    String address;
    String inputDescription;

    /**
     * Returns "" for null or empty input and also when parsing fails, because parsedDate then
     * stays null. Both formatters use GMT, so the calendar day is not shifted by the device zone,
     * while the default locale decides the month name.
     */
    private String changeDateFormat(String inputPattern, String outPattern, String date ) {

        if (Strings.isNullOrEmpty(date)){
            return "";
        }

        SimpleDateFormat inputformat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        inputformat.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat outputFormat = new SimpleDateFormat(outPattern, Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date parsedDate = null;
        String outputDate = "";
        try {
            parsedDate = inputformat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (parsedDate != null) {
            outputDate = outputFormat.format(parsedDate);
        }
        return outputDate;

    }

    /**
     * Wraps the context with the language from LanguageUtil before anything is inflated, so
     * resources resolve in the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * Returns at once; the views and the orders field are only filled later, in the response
     * callback on the main thread.
     */
    public void getEstimatedObject(final String order_id) {

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, constants.URL_GET_PENDING_REQUESTS, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("URL_order_req", "url: " + constants.URL_USER_ORDER_REQUEST);
                        Log.d("service_request", "resp: " + response.toString());
                        // A fresh list on each response, so repeated loads do not pile up orders.
                        orders = new ArrayList<>();
                        try {
                            for (int i=0; i<response.length(); i++) {
                                JSONObject request_order = response.getJSONObject(i);
                                // Every element with this _id is added, but only the first is
                                // shown or sent.
                                if (request_order.getString("_id").equals(order_id)){
                                    JSONArray request_arr = request_order.getJSONArray("requestData");
                                    for (int j = 0; j<request_arr.length(); j++){
                                        // Labels are matched by their exact English text. A
                                        // missing key makes getString throw a JSONException, which
                                        // ends the whole loop in the outer catch.
                                        if (request_arr.getJSONObject(j).getString("label").equals("Add Description")){
                                            inputDescription = request_arr.getJSONObject(j).getString("inputText");
                                        }
                                        if (request_arr.getJSONObject(j).getString("label").equals("Select the time you Prefer")){
                                            JSONArray dropdown_selected = request_arr.getJSONObject(j).getJSONArray("dropdown_selected");
                                            for (int k=0; k<dropdown_selected.length(); k++){
                                                if (dropdown_selected.getJSONObject(k).getString("name_en") != null){
                                                    timeSlots += dropdown_selected.getJSONObject(k).getString("name_en")+"-";
                                                }
                                            }
                                        }
                                    }

                                    // Without an address object the order gets "". Otherwise
                                    // nickname "Home" and details "Street 5" become "Home-Street
                                    // 5".
                                    if (request_order.has("address")){
                                        address = request_order.getJSONObject("address").getString("nickname")+"-"+request_order.getJSONObject("address").getString("details");
                                    } else {
                                        address = "";
                                    }

                                    // The matched request is what the views show and what Pay and Decline send back.
                                    orders.add(new OrdersData(request_order, request_order.getJSONObject("currentStatus").getString("_id"),
                                            request_order.getJSONObject("currentStatus").getJSONObject("title").getString("title_en"), request_order.getString("createdAt"), timeSlots,
                                            request_order.getJSONObject("category").getString("_id"), request_order.getJSONObject("category").getString(constants.isRTL(PaybillActivity.this) ? "serviceName_ar" : "serviceName_en"),
                                            request_order.getJSONObject("category").getString(sharedpreferences.getuserIcons(PaybillActivity.this).equals("cat-image") ? "cat_image" : "cat_icon"),
                                            address, recMoney, null));
                                    commentView.setText(request_order.getJSONObject("currentStatus").getString("description"));
                                }

                            }
                            // If no element matched, orders is empty and get(0) throws; the catch
                            // below absorbs it and the views keep their layout text.
                            if (order_id!=null){
                                serviceNameView.setText(orders.get(0).getService());
                                // Turns a server timestamp such as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
                                // into a month abbreviation, day and year.
                                dateView.setText(changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM dd, yyyy", orders.get(0).getDateorder()));

                                imageLoader = VolleySingleton.getInstance(PaybillActivity.this).getImageLoader();
                                // Volley's ImageLoader may call onResponse right away with a null
                                // bitmap before the real image arrives, so a bitmap is only set
                                // once it is non-null.
                                imageLoader.get(orders.get(0).getService_image(), new ImageLoader.ImageListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("postAdapter", "Image Load Error: " + error.getMessage());
                                        // A failed load shows the placeholder drawable instead of
                                        // leaving the view empty.
                                        serviceImageView.setImageResource(R.drawable.emptyimage);
                                    }

                                    @Override
                                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                        if (response.getBitmap() != null) {
                                            // load image into imageview
                                            serviceImageView.setImageBitmap(response.getBitmap());
                                        }
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // Catches JSON errors and index errors alike; nothing is shown to the
                            // user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are passed to the shared error_parser.
                constants.error_parser(PaybillActivity.this, error);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The saved user token is sent as the Authorization header on the request.
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json; charset=UTF-8");
                header.put("Authorization", sharedpreferences.getuserinfo(PaybillActivity.this).getToken());
                return header;
            }
        };
        // No caching, so each GET reflects the request's current status on the server.
        request.setShouldCache(false);
        MySingleton.getmInstance(PaybillActivity.this).addToRequestque(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paybill);

        // getExtras() must not be null here, and a missing key leaves the field null.
        requestId = getIntent().getExtras().getString("requestId");
        recMoney = getIntent().getExtras().getString("recMoney");
        recCurrency = getIntent().getExtras().getString("recCurrency");

        Button btpay = (Button) findViewById(R.id.btpay);
        TextView btdecline = (TextView) findViewById(R.id.btdecline);
        currencyView = (TextView) findViewById(R.id.tvcurrency);
        moneyView = (TextView) findViewById(R.id.tvmoney);

        serviceNameView = (TextView) findViewById(R.id.tvservicename);
        serviceImageView = (ImageView) findViewById(R.id.iv_service);
        dateView = (TextView) findViewById(R.id.tvdate);
        commentView = (TextView) findViewById(R.id.tvcomment);

        // Shown at once from the extras, before any network reply.
        currencyView.setText(recCurrency);
        moneyView.setText(recMoney);

        Log.d("requestId", ""+requestId);

        // Starts the asynchronous load that fills orders and the service views.
        getEstimatedObject(requestId);

        try {
            Log.d("ordersData", ""+orders.get(0).toString());
        } catch (Exception e){
            e.printStackTrace();
        }


        // Each object has _id, title_en and title_ar, the same shape the GET response's
        // currentStatus.title is read with.
        acceptedStatus = new JSONObject();
        rejectedStatus = new JSONObject();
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


        Log.d("requestId", ""+requestId);

        // Before the GET answers, orders is null and the exception is caught, so the click does
        // nothing; the size check covers a response with no matching order.
        btpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (orders.size()>0){
                        // The title must be replaced before payment_request builds its body from
                        // the same getJsonObject result.
                        rebuildjson(orders.get(0).getJsonObject(), acceptedStatus);
                        progressDialog = ProgressDialog.show(PaybillActivity.this, "", "Accepting payment...");
                        payment_request(orders.get(0).getJsonObject(), "Estimation has been accepted");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Works like Pay but puts in rejectedStatus and shows a different message.
        btdecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (orders.size()>0){
                        rebuildjson(orders.get(0).getJsonObject(), rejectedStatus);
                        progressDialog = ProgressDialog.show(PaybillActivity.this, "", "Declining paymnet...");
                        payment_request(orders.get(0).getJsonObject(), "Estimation has been declined");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PUTs the whole order JSON to the same URL the pending requests were read from; on success,
     * message is shown in an alert.
     */
    public void payment_request(final JSONObject jsonObject, final String message){

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, constants.URL_GET_PENDING_REQUESTS
                , jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is hidden before the result alert is shown.
                progressDialog.hide();
                AlertDialog alertDialog = new AlertDialog.Builder(PaybillActivity.this)
                        .setTitle("Request")
                        .setMessage(message)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create();

                alertDialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is hidden on failure too, then the error goes to
                // error_parser.
                progressDialog.hide();
                constants.error_parser(PaybillActivity.this, error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json; charset=UTF-8");
                header.put("Authorization", sharedpreferences.getuserinfo(PaybillActivity.this).getToken());
                return  header;
            }
        };
        // Not cached, so a repeated click sends a new PUT.
        jsonObjectRequest.setShouldCache(false);
        MySingleton.getmInstance(PaybillActivity.this).addToRequestque(jsonObjectRequest);
    }

    /**
     * Changes jsonObjectParent in place. If currentStatus is missing, the JSONException is printed
     * and the object is left unchanged.
     */
    public void rebuildjson(JSONObject jsonObjectParent, JSONObject jsonObject){
        try {
            jsonObjectParent.getJSONObject("currentStatus").remove("title");
            jsonObjectParent.getJSONObject("currentStatus").put("title", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
