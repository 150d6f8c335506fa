/*
 * Turns a Volley error into feedback on screen and a small result object. parseError first reacts
 * to the error type: it shows the no-connection dialog for a network error when the device is
 * offline, and a toast for a timeout. Then, for any error type that carries a response body, it
 * parses the body as JSON and shows its "message" field, or the whole JSON, in a modal dialog. The
 * static isDialogShown flag is shared between parseError and the dialog that buildDialog makes.
 * The returned object holds "errortype" only for an auth failure and is empty otherwise.
 */
package code.com.handyman.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handle server network error
 */

public class JSONResponseParser {
    /**
     * Text of the most recent server dialog, kept in a static field that each parsed response body
     * overwrites.
     */
    static String lastMessage;
    /**
     * Keeps the no-connection dialog from stacking. It is set when the dialog is shown and cleared
     * when the dialog goes, by OK, back or an outside tap.
     */
    public static boolean isDialogShown=false;

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports itself connected; a null active
        // network counts as offline.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public static AlertDialog.Builder buildDialog(Context c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("No Internet Connection ");
        builder.setMessage("You Have No Internet Connection ");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Clearing the flag here as well as on dismiss lets parseError show the dialog
                // again on a later network error.
                isDialogShown=false;
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShown=false;
            }
        });

        return builder;
    }

    public static JSONObject parseError(VolleyError volleyError, Context context) {
        Map<String, Object> jsonParser = new HashMap<>();
        try {
            if (volleyError instanceof NetworkError) {
                // The dialog appears only when none is already up and the device reports no
                // connection; a network error while the device is connected shows nothing from
                // this branch.
                if (!isDialogShown && !isNetworkAvailable(context)) {
                    isDialogShown=true;
                    buildDialog(context).show();
                }

            } else if (volleyError instanceof ServerError) {

            } else if (volleyError instanceof AuthFailureError) {
                jsonParser.put("errortype", "AuthFailureError");

            } else if (volleyError instanceof ParseError) {

            } else if (volleyError instanceof NoConnectionError) {

            } else if (volleyError instanceof TimeoutError) {
                Toast.makeText(context, "Error Timeout", Toast.LENGTH_SHORT).show();
            }

            // This check runs after the type branches no matter which one matched, so a single
            // error can produce both a toast or connection dialog and a server-message dialog.
            if (volleyError.networkResponse != null) {
                try {
                    // The body bytes are decoded with the platform default charset. A body that is
                    // not a JSON object makes the next line throw; the inner catch absorbs that,
                    // so no dialog is shown.
                    String responseBody = new String(volleyError.networkResponse.data);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Log.e("testttt", "jsonParser:" + jsonObject.toString());
                    if(jsonObject.has("message")){
                        lastMessage =jsonObject.getString("message");
                    }else {
                        lastMessage=jsonObject.toString();
                    }
                    android.support.v7.app.AlertDialog.Builder adb=new android.support.v7.app.AlertDialog.Builder(context);
                    adb.setTitle("Handyman");
                    adb.setMessage(lastMessage);
                    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Not cancelable, so back and outside taps do nothing; only Ok, whose handler
                    // is empty, closes the dialog.
                    adb.setCancelable(false);
                    android.support.v7.app.AlertDialog ad=adb.create();
                    ad.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("testttt", "jsonParser null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An AuthFailureError gives {"errortype":"AuthFailureError"}, and every other type gives
        // {}. Exceptions thrown inside are printed and still reach this return.
        return new JSONObject(jsonParser);
    }

}
