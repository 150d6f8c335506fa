/*
 * Posts the chosen filter ids to constants.URL_SORT and shows the matching orders in a list.
 * onCreate reads three id lists from the intent, shows a progress dialog and calls filterRequests.
 * filterRequests builds a JSON body holding only the non-empty lists and sends it through Volley
 * with the stored token. On the response it turns each entry of "requests" into an OrdersData that
 * carries a status timeline, address text, fees and an accepted-spot string. Titles and service
 * names are chosen in Arabic or English by layout direction. The address and text fields are
 * shared by all orders in one response.
 */
package code.com.handyman.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import code.com.handyman.R;
import code.com.handyman.adapter.HistoryAdapter;
import code.com.handyman.interfaces.Onrefreshing;
import code.com.handyman.model.OrdersData;
import code.com.handyman.model.Statuscatalog;
import code.com.handyman.model.TimelineInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class FilterResultActivity extends AppCompatActivity {

    ListView resultList;
    TextView emptyView;
    private ProgressDialog progressDialog;
    JSONArray requestsArray;
    ArrayList<TimelineInfo> timelineInfos;
    /**
     * These strings are written while each order is parsed and are then passed into its
     * OrdersData. Any field that a later order does not set keeps the earlier order's value.
     */
    String searchQuery,feesText,acceptedSpotText,city,phoneNumber,street,building,floor,apartment,contact,interphone,details,pendingNote,addressText;
    private Context mContext;
    ArrayList<String> addressIds,filterIds,creditIds,serviceIds;
    ArrayList<OrdersData> filteredOrders,orders;
    /**
     * Starts empty so that gettimelinestatuses returns "" for every id when no catalog is stored.
     */
    ArrayList<Statuscatalog> statusCatalog = new ArrayList<>();

    public FilterResultActivity() {
        searchQuery = "";
        feesText ="";
        acceptedSpotText="";
        city = "";
        phoneNumber = "";
        street = "";
        building = "";
        floor = "";
        apartment = "";
        contact = "";
        interphone = "";
        details = "";
        pendingNote = "";

        addressIds = new ArrayList<>();
        filterIds = new ArrayList<>();
        creditIds = new ArrayList<>();
        serviceIds = new ArrayList<>();
    }

    /**
     * The input is read as UTC and written in the device's time zone. Null, empty or
     * unparsable input returns "". For example, 22:30 UTC shown at GMT+02:00 with "hh:mm a" gives
     * "12:30 AM" on the next day.
     */
    private String changeDateFormat(String oldFormat, String newFormat, String dateToChangeFormat){

        if(Strings.isNullOrEmpty(dateToChangeFormat)){
            return"";
        }
        SimpleDateFormat oldDateFormat = new SimpleDateFormat(oldFormat, Locale.getDefault());
        oldDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat newDateFormat = new SimpleDateFormat(newFormat, Locale.getDefault());
        // The device's time zone, so each date gets the offset of its own season.
        newDateFormat.setTimeZone(TimeZone.getDefault());
        Date d = null;
        try {
            d = oldDateFormat.parse(dateToChangeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(d!=null){
            return newDateFormat.format(d);
        }
        else
        {
            return"";
        }
    }

    /**
     * Scans the whole catalog without stopping and tests whether each stored _id contains
     * statusid, so a substring also matches. When several entries match, the last one wins. For
     * example, "ab" matches both "ab" and "xab", and the title of whichever comes later is
     * returned. No match gives "".
     */
    private String gettimelinestatuses(String statusid){

        String mstatus = "";
        for(int i=0;i<statusCatalog.size();i++){

            if(statusCatalog.get(i).get_id().contains(statusid)){
                if(isRTL(this)){
                    mstatus = statusCatalog.get(i).getTitle_ar();
                }else{
                    mstatus = statusCatalog.get(i).getTitle_en();
                }
            }
        }

        return mstatus;
    }

    /**
     * Copies the ids into a JSONArray in the same order. An empty list gives [].
     */
    private JSONArray getIds(ArrayList<String> list) {
        JSONArray array = new JSONArray();
        for (int index = 0; index < list.size(); index++) {
            array.put(list.get(index));

        }
        return array;
    }

    /**
     * Layout direction exists from API 17. Before that it always answers false, so English titles
     * are used.
     */
    public static boolean isRTL(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = context.getResources().getConfiguration();
            return config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * All three lists must be non-null because size() is called on each. A key is added only when
     * its list has items, so no choices send {}. For example, services ["s1"], no cards and
     * addresses ["a1", "a2"] send a body with category and address and no customerToken.
     */
    public void filterRequests(ArrayList<String> addressfilter,ArrayList<String> cardsfilter,ArrayList<String> servicesfilter){

        JSONObject jsonObject = new JSONObject();
        try {


            if(servicesfilter.size()>0)
                jsonObject.put("category",getIds(servicesfilter));

            if(cardsfilter.size()>0)
                jsonObject.put("customerToken",getIds(cardsfilter));

            if(addressfilter.size()>0)
                jsonObject.put("address",getIds(addressfilter));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("urlz", " url" + constants.URL_SORT);
        Log.d("urlz", " req" + jsonObject.toString());

        // Both callbacks dismiss progressDialog, so it must be shown before this method runs, as
        // onCreate does.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, constants.URL_SORT, jsonObject, new Response.Listener<JSONObject>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();

                Log.d("URL_SORT_respon", "resp: " + response.toString());

                try {

                    // Both lists are recreated for each response, so old results are not mixed
                    // with a new answer.
                    filteredOrders = new ArrayList<>();
                    orders = new ArrayList<>();
                    requestsArray = response.getJSONArray("requests");


                    for (int index = 0; index < requestsArray.length(); index++) {
                        // A fresh timeline list is made for each order, so each OrdersData keeps
                        // its own records.
                        timelineInfos = new ArrayList<>();
                        JSONObject order = requestsArray.getJSONObject(index);
                        order.getJSONArray("requestData");

                        if(order.getJSONArray("statusRecords").length()>0){
                            for(int i=0;i<order.getJSONArray("statusRecords").length();i++){
                                // Each status record's title is used as an id to look up in the
                                // catalog. Its updateDate is parsed twice, once for the date part
                                // and once for the 12-hour time, using the same UTC source
                                // pattern.
                                timelineInfos.add(new TimelineInfo(gettimelinestatuses(order.getJSONArray("statusRecords").getJSONObject(i).getString("title")),
                                        changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","MMM dd, yyyy", order.getJSONArray("statusRecords").getJSONObject(i).getString("updateDate")),
                                        changeDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","hh:mm a", order.getJSONArray("statusRecords").getJSONObject(i).getString("updateDate"))));

                            }

                        }


                        // isNull is true both for a missing key and for a JSON null, so inside
                        // this branch the key exists. Missing sub-keys leave phoneNumber, street
                        // and the other fields at the previous order's value, but city is reset
                        // first. The nickname key is required. For example, nickname "Home"
                        // without a city gives "Home, ".
                        if(!order.isNull("address")){
                            if(order.has("address")){
                                if(order.getJSONObject("address").has("phoneNumber")){
                                    phoneNumber = order.getJSONObject("address").getString("phoneNumber");
                                }
                                Log.d("MaddressInfos","phone " +phoneNumber);
                                if(order.getJSONObject("address").has("street")){
                                    street = order.getJSONObject("address").getString("street");
                                }
                                if(order.getJSONObject("address").has("building")){
                                    building = order.getJSONObject("address").getString("building");
                                }
                                if(order.getJSONObject("address").has("floor")){
                                    floor = order.getJSONObject("address").getString("floor");
                                }
                                if(order.getJSONObject("address").has("appartment")){
                                    apartment = order.getJSONObject("address").getString("appartment");
                                }
                                if(order.getJSONObject("address").has("contact")){
                                    contact = order.getJSONObject("address").getString("contact");
                                }
                                if(order.getJSONObject("address").has("interphone")){
                                    interphone = order.getJSONObject("address").getString("interphone");
                                }
                                if(order.getJSONObject("address").has("details")){
                                    details = order.getJSONObject("address").getString("details");
                                }
                                city = "";
                                if(order.getJSONObject("address").has("city")){
                                    city = order.getJSONObject("address").getString("city");
                                }
                                addressText = order.getJSONObject("address").getString("nickname")+", "+city;
                            }



                        }else{
                            addressText = "";
                        }

                        // The currency is joined directly to the whole-number value, so "USD" and
                        // 150 give "USD150". A fraction is dropped by getInt.
                        if(order.has("fees")){
                            feesText = order.getJSONObject("fees").getString("currency")+String.valueOf(order.getJSONObject("fees").getInt("value"));
                        }else{
                            feesText="";
                        }

                        // A missing or null acceptedSpot gives "". Otherwise the long value is
                        // formatted by constants.Epoch2DateString with the given pattern.
                        if(!order.isNull("acceptedSpot")){
                            acceptedSpotText = constants.Epoch2DateString(order.getLong("acceptedSpot"),"MMM dd, yyyy hh:mm a");
                            Log.d("tvspotted","inside"+acceptedSpotText);
                        }else {
                            acceptedSpotText = "";
                            Log.d("tvspotted", "outside");
                        }


                        // Every order must have currentStatus._id, currentStatus.title, createdAt
                        // and a category with _id, the localized serviceName and cat_icon. A
                        // missing key throws into the catch below, which skips the remaining
                        // orders and the adapter setup.
                        if (isRTL(FilterResultActivity.this)) {
                            filteredOrders.add(new OrdersData(order, order.getJSONObject("currentStatus").getString("_id"),order.getJSONObject("currentStatus").getJSONObject("title").getString("title_ar"),
                                    order.getString("createdAt"),acceptedSpotText,order.getJSONObject("category").getString("_id"),order.getJSONObject("category").getString("serviceName_ar"),order.getJSONObject("category").getString("cat_icon"),addressText,feesText,timelineInfos));
                        }else {
                            filteredOrders.add(new OrdersData(order, order.getJSONObject("currentStatus").getString("_id"),order.getJSONObject("currentStatus").getJSONObject("title").getString("title_en"),
                                    order.getString("createdAt"),acceptedSpotText,order.getJSONObject("category").getString("_id"),order.getJSONObject("category").getString("serviceName_en"),order.getJSONObject("category").getString("cat_icon"),addressText,feesText,timelineInfos));
                        }
                        Log.d("ordersData_history",""+filteredOrders.size());

                    }

                    if(filteredOrders!=null){
                        // A non-empty result hides the empty view and binds a HistoryAdapter whose
                        // refresh callback does nothing. An empty result shows the empty view and
                        // leaves the list as it was.
                        if(filteredOrders.size()>0){
                            emptyView.setVisibility(View.GONE);
                            HistoryAdapter historyAdapter = new HistoryAdapter(FilterResultActivity.this, filteredOrders,new Onrefreshing() {
                                @Override
                                public void refreshactivity(String orderstatus) {

                                }
                            });
                            resultList.setAdapter(historyAdapter);
                        }else{
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed. The list and the empty
                // view are left untouched.
                progressDialog.dismiss();

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                // The stored user token is sent as the whole Authorization value, with no prefix
                // added.
                params.put("Authorization", sharedpreferences.getuserinfo(FilterResultActivity.this).getToken());
                return params;
            }
        };

        // Volley does not cache this response, so each call goes to the server.
        jsonObjectRequest.setShouldCache(false);

        MySingleton.getmInstance(this).addToRequestque(jsonObjectRequest);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_result);

        resultList = findViewById(R.id.lv_filtered);
        emptyView = findViewById(R.id.tvempty);
        // The stored catalog is used only when it has entries. Otherwise the empty list from the
        // field initializer stays.
        if(sharedpreferences.getstatuscatalog(this).size()!=0){
            statusCatalog = sharedpreferences.getstatuscatalog(this);
        }
        // Without extras no request is sent and no progress dialog is shown, so the screen stays
        // on its layout defaults.
        if(getIntent().getExtras()!=null){
            addressIds = getIntent().getStringArrayListExtra("addresses");
            creditIds = getIntent().getStringArrayListExtra("credits");
            serviceIds = getIntent().getStringArrayListExtra("services");

            progressDialog =
                    android.app.ProgressDialog.show(this, "", getString(R.string.loading));
            filterRequests(addressIds,creditIds,serviceIds);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left while loading closes its dialog with it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
