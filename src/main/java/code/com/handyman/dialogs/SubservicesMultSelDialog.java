/*
 * Shows a checkable list of subservice items, either to report the chosen ids or to reschedule an
 * existing request. In onCreate it marks the items whose ids are in selectedIds, builds the
 * adapter and starts an asynchronous GET for the status catalog. The adapter reports id changes
 * back into selectedIds. On confirm, with no request JSON, it unchecks items not in selectedIds.
 * With a request JSON, rebuildjson rewrites that JSON in place (selected dropdown entries and
 * current status title) and setReschedule_request sends it as a PUT. Both paths then call the
 * listener and dismiss without waiting for the response.
 */
package code.com.handyman.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import code.com.handyman.R;
import code.com.handyman.adapter.SubServicesmMultSelAdapter;
import code.com.handyman.interfaces.Onsubserviceselected;
import code.com.handyman.model.Statuscatalog;
import code.com.handyman.model.dropdown_items;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubservicesMultSelDialog extends Dialog {
    ListView listView;
    Button confirmButton;
    /**
     * Ids of the checked items, shared with the adapter; the adapter callback replaces it with the
     * adapter's list whenever that list is non-empty.
     */
    ArrayList<String> selectedIds;
    ArrayList<dropdown_items> items;
    Onsubserviceselected listener;
    SubServicesmMultSelAdapter adapter;
    private ProgressDialog pb;
    /**
     * A null value means plain selection mode; otherwise this is the request to reschedule, and it
     * is changed in place before it is sent.
     */
    JSONObject requestJson;
    /**
     * Filled by getstauscatalog with only the entries matching the fixed id; rebuildjson uses its
     * first entry and does nothing while it is empty.
     */
    ArrayList<Statuscatalog> statusCatalogs = new ArrayList<>();

    public SubservicesMultSelDialog(@NonNull Context context, @StyleRes int themeResId, JSONObject requestJson, ArrayList<dropdown_items> items, ArrayList<String> selectedIds, Onsubserviceselected listener) {
        super(context, themeResId);
        this.listener = listener;
        this.items = items;
        this.selectedIds = selectedIds;
        this.requestJson = requestJson;
    }

    /**
     * Unchecks every item whose id is not in selectedIds. An empty list changes nothing.
     */
    private void updateadapter() {
        for (int s = 0; s < selectedIds.size(); s++) {
            for (int i = 0; i < items.size(); i++) {
                if (!selectedIds.contains(items.get(i).getId())) {
                    Log.d("equal", selectedIds.get(s) + "==" + items.get(i).getId());
                    items.get(i).setChecked(false);
                }
            }
        }
        // Redraws the list so the cleared checks show.
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the items in list order and emits {_id, name_en, name_ar} for each item whose id
     * appears in ids. Output follows item order, not id order: items a, b, c with ids [c, a] give
     * [a, c]. An id listed twice adds that item twice, and null items give an empty array.
     */
    JSONArray buildSelectedJson(ArrayList<dropdown_items> dropdown_items, ArrayList<String> ids) {
        JSONArray jsonArray = new JSONArray();
        if (dropdown_items != null) {
            for (int j = 0; j < dropdown_items.size(); j++) {
                JSONObject subjsonObject = new JSONObject();
                for (int i = 0; i < ids.size(); i++) {
                    if (dropdown_items.get(j).getId().equals(ids.get(i))) {
                        try {
                            subjsonObject.put("_id", dropdown_items.get(j).getId());
                            subjsonObject.put("name_en", dropdown_items.get(j).getName_en());
                            subjsonObject.put("name_ar", dropdown_items.get(j).getName_ar());
                            jsonArray.put(subjsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return jsonArray;
    }

    public void getstauscatalog() {
        // GET without a body. Only the entry whose _id equals the fixed string below, compared
        // ignoring case, is kept. Each call appends, and it is called once per onCreate.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, constants.URL_GET_status_dialog, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        if (jsonObject.getString("_id").equalsIgnoreCase("5b2a3772874f10208aaea6dc")) {
                            statusCatalogs.add(new Statuscatalog(jsonObject.getString("_id"), jsonObject.getString("title_en"), jsonObject.getString("title_ar")));
                        }
                    } catch (JSONException e) {
                        // An entry missing _id or a title is skipped, and the loop carries on with
                        // the next one.
                        e.printStackTrace();
                    }
                }
                Log.d("statuscatalogs", statusCatalogs.toString() + "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                constants.error_parser(getContext(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                final HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // Authorization carries the stored user token as it is, with no prefix added.
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };
        // No caching; the policy gives a ten-second timeout, and retry rethrows, so a failure goes
        // straight to the error listener.
        request.setShouldCache(false);
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // no second attempt
                throw error;
            }
        };
        request.setRetryPolicy(policy);
        MySingleton.getmInstance(getContext()).addToRequestque(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        confirmButton = (Button) findViewById(R.id.btconfirm);
        // Started before the list is built; if confirm is pressed before the response arrives,
        // statusCatalogs is still empty and rebuildjson changes nothing.
        getstauscatalog();
        listView = (ListView) findViewById(R.id.lv_subservices);
        Log.d("lv_subservices", "before" + selectedIds.toString());
        // Checks every item whose id is in selectedIds. Items checked before the dialog opened
        // stay checked, since nothing here clears them.
        for (int s = 0; s < selectedIds.size(); s++) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedIds.get(s).equals(items.get(i).getId())) {
                    Log.d("equal", selectedIds.get(s) + "==" + items.get(i).getId());
                    items.get(i).setChecked(true);
                }
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked()) {
                Log.d("dropdown_items-true", items.get(i).getId() + "");
            }
        }
        // An empty id list from the adapter is ignored, so selectedIds keeps its last non-empty
        // value.
        adapter = new SubServicesmMultSelAdapter(getContext(), items, selectedIds, new Onsubserviceselected() {
            @Override
            public void getselectedSubservice(ArrayList<String> ids) {
                if (ids.size() != 0) {
                    selectedIds = ids;
                    Log.d("subServicesAdapter", "ids" + ids + "---" + selectedIds);
                }
            }
        });
        listView.setAdapter(adapter);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("lv_subservices", "after" + selectedIds.toString());
                if (requestJson == null) {
                    updateadapter();
                } else {
                    try {
                        // A JSONException here is only printed; the request is still sent in
                        // whatever state the JSON reached.
                        rebuildjson(requestJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("reschedule_jsonObject", requestJson.length() + "");
                    // The progress dialog is hidden in both response callbacks of the PUT.
                    pb = ProgressDialog.show(getContext(), "", "Rescheduling...");
                    setReschedule_request(requestJson);
                }
                // Called right after the PUT is queued, so the listener and the dismiss do not
                // depend on the server's answer.
                listener.getselectedSubservice(selectedIds);
                dismiss();
            }
        });
    }

    /**
     * Precondition: the catalog has loaded, otherwise nothing changes. The JSON needs a
     * "requestData" array whose entries all have a "label", plus a "currentStatus" object; a
     * missing key throws JSONException to the caller. Entries labelled exactly "Select the time
     * you prefer" get their dropdown_selected replaced by the current selection.
     */
    public void rebuildjson(JSONObject jsonObject) throws JSONException {
        if (statusCatalogs.size() > 0) {
            JSONArray reqDatejsonarr = jsonObject.getJSONArray("requestData");
            for (int i = 0; i < reqDatejsonarr.length(); i++) {
                if (reqDatejsonarr.getJSONObject(i).getString("label").equals("Select the time you prefer")) {
                    Log.d("requesdata", "value exist");
                    jsonObject.getJSONArray("requestData").getJSONObject(i).remove("dropdown_selected");
                    jsonObject.getJSONArray("requestData").getJSONObject(i).put("dropdown_selected", buildSelectedJson(items, selectedIds));
                    Log.d("rebuildedjson", buildSelectedJson(items, selectedIds).toString() + "");
                }
            }
            //remove currentstatus and add in proper form
            jsonObject.getJSONObject("currentStatus").remove("title");
            // The new title is built from the first catalog entry's id and its English and Arabic
            // titles.
            JSONObject titleObject = new JSONObject();
            try {
                titleObject.put("_id", statusCatalogs.get(0).get_id());
                titleObject.put("title_en", statusCatalogs.get(0).getTitle_en());
                titleObject.put("title_ar", statusCatalogs.get(0).getTitle_ar());
                jsonObject.getJSONObject("currentStatus").put("title", titleObject);
                Log.d("reschedule_jsonObject", "add" + jsonObject.length() + "");
                // This loop only logs and changes nothing.
                for (int i = 0; i < jsonObject.getJSONArray("requestData").length(); i++) {
                    if (reqDatejsonarr.getJSONObject(i).getString("label").equals("Select the time you Prefer")) {
                        Log.d("JSONcurrent", jsonObject.getJSONArray("requestData").getJSONObject(i).getJSONArray("dropdown_selected") + "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setReschedule_request(JSONObject jsonObject) {
        // PUT with the rewritten request JSON as the body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT, constants.URL_GET_PENDING_REQUESTS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pb.hide();
                Log.d("reschedule_respon", "resp: " + response.toString());
                // Not cancelable, so the user has to press Ok, which also dismisses this dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("Request")
                        .setMessage("Request has been rescheduled successfully")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create();
                alertDialog.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.hide();
                constants.error_parser(getContext(), error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                final HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", sharedpreferences.getuserinfo(getContext()).getToken());
                return headers;
            }
        };
        // The same no-cache, ten-second, no-retry setup as the catalog GET, since retry rethrows
        // the error.
        request.setShouldCache(false);
        RetryPolicy policy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 3000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // no second attempt
                throw error;
            }
        };
        request.setRetryPolicy(policy);
        MySingleton.getmInstance(getContext()).addToRequestque(request);
    }
}
