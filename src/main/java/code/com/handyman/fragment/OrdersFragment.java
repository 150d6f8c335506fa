/*
 * Loads the list with two chained GET requests: first the status catalog, then the pending
 * requests, so that parse can turn each status record's id into a title from the list that was
 * just fetched. loadOrders runs in three cases: when the view is created, whenever the fragment
 * becomes visible again, and when the Onrefreshing callback handed to UpcomingAdapter receives
 * "refreshfragment". Each load replaces the list's adapter with a new one. Both requests go
 * through get, which sends the saved user token as the Authorization header and turns caching off,
 * so every load reaches the server. The statusCatalog field is the state the first response and
 * parse share.
 */
package code.com.handyman.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import code.com.handyman.R;
import code.com.handyman.activity.FilterActivity;
import code.com.handyman.adapter.UpcomingAdapter;
import code.com.handyman.interfaces.Onrefreshing;
import code.com.handyman.model.FilterInfo;
import code.com.handyman.model.OrdersData;
import code.com.handyman.model.ServiceInfo;
import code.com.handyman.model.Statuscatalog;
import code.com.handyman.model.TimelineInfo;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

/**
 * The user's orders. The status catalog is fetched and stored first (the timeline titles and
 * FilterResultActivity read it), then the pending requests are parsed as FilterResultActivity
 * parses its results and listed with UpcomingAdapter, again each time the tab is shown. The filter
 * button opens FilterActivity.
 */
public class OrdersFragment extends Fragment implements Onrefreshing {
    ListView ordersList;
    /**
     * Replaced, not cleared, by each catalog response. An order record whose id matches no entry
     * here gets an empty title.
     */
    ArrayList<Statuscatalog> statusCatalog = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ordersList = view.findViewById(R.id.lv_upcoming);
        // Every stored service becomes an unselected choice, named in the screen's language. The
        // list is put in a Bundle under "ARRAYLIST", and that Bundle under the "services" extra,
        // so FilterActivity must unwrap both keys.
        view.findViewById(R.id.btfilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FilterInfo> services = new ArrayList<>();
                for (ServiceInfo service : sharedpreferences.getservicesinfo(getActivity())) {
                    services.add(new FilterInfo(service.get_id(), constants.isRTL(getActivity()) ? service.getServiceName_ar() : service.getServiceName_en(), false));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARRAYLIST", services);
                startActivity(new Intent(getActivity(), FilterActivity.class).putExtra("services", bundle));
            }
        });
        loadOrders();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible. The first load is done by onCreateView.
        if (!hidden) loadOrders();
    }

    @Override
    public void refreshactivity(String reason) {
        // Any other reason is ignored.
        if (reason.equals("refreshfragment"))
            loadOrders();
    }

    void loadOrders() {
        get(constants.URL_GET_status_dialog, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A fresh list for each response, so entries from an earlier load never linger. A
                // JSONException ends the loop, and the statuses read before it are still stored.
                statusCatalog = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject status = response.getJSONObject(i);
                        statusCatalog.add(new Statuscatalog(status.getString("_id"), status.getString("title_en"), status.getString("title_ar")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Saved before the orders are requested, so screens that read the stored catalog
                // see the same statuses that parse uses here.
                sharedpreferences.saveStatusCataloge(getActivity(), statusCatalog);
                get(constants.URL_GET_PENDING_REQUESTS, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        ArrayList<OrdersData> orders = new ArrayList<>();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                // An order that fails to parse ends the loop; the orders parsed
                                // before it are still listed.
                                orders.add(parse(response.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The fragment is passed as the adapter's Onrefreshing, so an action on a
                        // row can start another load.
                        ordersList.setAdapter(new UpcomingAdapter(getActivity(), orders, OrdersFragment.this));
                    }
                });
            }
        });
    }

    /** Titles in the screen's language; the fees as currency and whole value, "USD150". */
    OrdersData parse(JSONObject order) throws JSONException {
        // Chosen once and reused for three lookups: the timeline titles, the current status title
        // and the category name. For example, a right-to-left screen reads "title_ar" and
        // "serviceName_ar".
        String lang = constants.isRTL(getActivity()) ? "_ar" : "_en";
        ArrayList<TimelineInfo> timeline = new ArrayList<>();
        JSONArray records = order.getJSONArray("statusRecords");
        for (int i = 0; i < records.length(); i++) {
            String title = "";
            // The search has no break, so if two catalog entries share an id, the last one wins.
            // No match leaves the title as "".
            for (Statuscatalog status : statusCatalog) {
                if (status.get_id().equals(records.getJSONObject(i).getString("title")))
                    title = lang.equals("_ar") ? status.getTitle_ar() : status.getTitle_en();
            }
            String date = records.getJSONObject(i).getString("updateDate");
            // The same UTC timestamp is formatted twice, once as a date and once as a 12-hour
            // time. A timestamp that fails to parse gives "" for both.
            timeline.add(new TimelineInfo(title, localTime(date, "MMM dd, yyyy"), localTime(date, "hh:mm a")));
        }
        // The address and fees are optional and become "" when absent. The category and
        // currentStatus are required, and a missing one throws. A missing city still leaves the
        // separator, as in "Home, ".
        JSONObject address = order.optJSONObject("address");
        JSONObject fees = order.optJSONObject("fees");
        JSONObject category = order.getJSONObject("category");
        JSONObject current = order.getJSONObject("currentStatus");
        return new OrdersData(order, current.getString("_id"), current.getJSONObject("title").getString("title" + lang),
                order.getString("createdAt"),
                order.isNull("acceptedSpot") ? "" : constants.Epoch2DateString(order.getLong("acceptedSpot"), "MMM dd, yyyy hh:mm a"),
                category.getString("_id"), category.getString("serviceName" + lang), category.getString("cat_icon"),
                address == null ? "" : address.getString("nickname") + ", " + address.optString("city"),
                fees == null ? "" : fees.getString("currency") + fees.getInt("value"), timeline);
    }

    /** A UTC time from the server in the device's zone; "" when it does not parse. */
    static String localTime(String utc, String format) {
        // The pattern requires milliseconds and a literal Z. A time without milliseconds fails to
        // parse and gives "".
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The output formatter uses the default time zone and locale. For example, 23:30 UTC
            // shows as 01:30 AM on a device at UTC+2.
            return new SimpleDateFormat(format).format(in.parse(utc));
        } catch (ParseException e) {
            return "";
        }
    }

    void get(String url, Response.Listener<JSONArray> listener) {
        // A failure of either request goes to constants.error_parser with this fragment's
        // activity.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                constants.error_parser(getActivity(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // The token is read each time the request is sent, not when the request is built.
                headers.put("Authorization", sharedpreferences.getuserinfo(getActivity()).getToken());
                return headers;
            }
        };
        // Caching is off, so each reload fetches the current orders rather than a stored reply.
        request.setShouldCache(false);
        // Added to the app-wide queue. Volley delivers responses on the main thread, which lets
        // the listeners touch ordersList directly.
        MySingleton.getmInstance(getActivity()).addToRequestque(request);
    }
}
