/*
 * Lists the addresses kept in sharedpreferences and deletes one on the server before removing the
 * local copy. The list is rebuilt from storage on every onResume and after each successful delete,
 * so it always mirrors the stored copy. Deleting is a chain: the adapter reports an id, a
 * confirmation dialog asks, then a Volley DELETE runs.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import code.com.handyman.R;
import code.com.handyman.adapter.AddressAdapter;
import code.com.handyman.interfaces.OnDeletedObject;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

/**
 * The saved addresses, read again whenever the screen shows: add opens AddNewAddressActivity, a tap
 * on an address opens EditAddressActivity, and delete asks first, then removes it on the server and here.
 */
public class AddressesActivity extends AppCompatActivity {
    ListView addressList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language so this screen's resources load in it.
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        addressList = findViewById(R.id.lv_addresses);
        findViewById(R.id.btn_addaddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddressesActivity.this, AddNewAddressActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        // Rebuilding here means an address added or edited on another screen shows when the user
        // comes back.
        super.onResume();
        showAddresses();
    }

    void showAddresses() {
        // A new adapter is built from the stored list each time; the callback only asks for
        // confirmation, and nothing is deleted until the user picks remove.
        addressList.setAdapter(new AddressAdapter(sharedpreferences.getaddresses(this), this, null, new OnDeletedObject() {
            @Override
            public void deletaddress(final String id) {
                new AlertDialog.Builder(AddressesActivity.this)
                        .setMessage(R.string.deleteaddressmsg)
                        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress(id);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }));
    }

    void deleteAddress(final String id) {
        // The address id is appended as a path segment to URL_ADD_ADDRESS, and the request carries
        // no body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE, constants.URL_ADD_ADDRESS + "/" + id, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The local copy is removed only after the server answers with success, then the
                // list is redrawn from storage.
                sharedpreferences.deleteaddress(AddressesActivity.this, id, sharedpreferences.getaddresses(AddressesActivity.this));
                showAddresses();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the stored addresses are not touched, so the row stays in the list.
                constants.error_parser(AddressesActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The signed-in user's token is sent as the Authorization header.
                headers.put("Authorization", sharedpreferences.getuserinfo(AddressesActivity.this).getToken());
                return headers;
            }
        };
        // Caching is turned off so a repeated DELETE always reaches the server.
        request.setShouldCache(false);
        MySingleton.getmInstance(this).addToRequestque(request);
    }
}
