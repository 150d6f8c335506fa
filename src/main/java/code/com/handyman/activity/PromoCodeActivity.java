/*
 * Lets the user type a promo code and submit it to the server with a PUT. Add first checks
 * connectivity and only then sends the request. On success an alert is shown, and its dismiss
 * button returns RESULT_OK with a "refresh" extra to the caller and closes the screen. Cancel
 * closes the screen without setting a result.
 */
package code.com.handyman.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import code.com.handyman.R;
import code.com.handyman.sharedpref.sharedpreferences;
import code.com.handyman.util.MySingleton;
import code.com.handyman.util.constants;
import code.com.handyman.util.languageutils.LanguageUtil;
import code.com.handyman.util.languageutils.MyContextWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoCodeActivity extends AppCompatActivity {
    EditText promoCodeInput;
    Button cancelButton;
    Button addButton;

    /**
     * Applies the chosen language to the context before the layout is inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase, LanguageUtil.getLanguageType(this)));
    }

    /**
     * When offline, shows the no-internet dialog and returns false, so no request is made.
     */
    boolean checkInternetConnection() {
        if (!constants.isOnline(this)) {
            constants.showerrorDialog(this, getString(R.string.nointernet));
            return false;
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);

        promoCodeInput = (EditText) findViewById(R.id.edpromocode);
        addButton = (Button) findViewById(R.id.btadd);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkInternetConnection()) {
                    // The text is sent as typed: it is not trimmed and may be empty.
                    promocoderequest(promoCodeInput.getText().toString());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult here, so the caller gets Android's default RESULT_CANCELED.
                finish();
            }
        });
    }

    public void promocoderequest(String promocode){
        // The body is a single field, {"promoCode": code}; a put failure only prints the trace and
        // sends the object as it stands.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("promoCode",promocode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("urlz"," req" +jsonObject.toString());

        // Any successful JSON response counts as the code being added; the response content is not
        // checked.
        JsonObjectRequest request= new JsonObjectRequest(Request.Method.PUT, constants.URL_PROMO, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PromoCodeActivity.this)
                        .setMessage(getString(R.string.addedmsg))
                        .setNeutralButton(getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The "refresh" extra of "yes" lets the caller know it should
                                // reload.
                                Intent result = new Intent();
                                result.putExtra("refresh", "yes");
                                setResult(RESULT_OK, result);
                                finish();

                            }
                        });
                alertDialog.create().show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure error_parser handles the message and the screen stays open, so the
                // user can retry.
                constants.error_parser(PromoCodeActivity.this, error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // The saved user token is sent as the Authorization header, in the same way as the
                // other requests.
                Map<String,String> header = new HashMap<>();
                header.put("Content-Type", "application/json; charset=UTF-8");
                header.put("Authorization", sharedpreferences.getuserinfo(PromoCodeActivity.this).getToken());
                return header;
            }
        };
        // Not cached, so every tap on Add sends a new PUT.
        request.setShouldCache(false);
        MySingleton mySingleton = MySingleton.getmInstance(PromoCodeActivity.this);
        mySingleton.addToRequestque(request);

    }
}
