/*
 * Most helpers delegate. Network checks, the connection dialog and error parsing go to
 * JSONResponseParser, and right-to-left detection goes to SubServicesmSingSelAdapter. Each URL is
 * a static final, fixed when the class is first loaded. Epoch2DateString takes its locale from
 * LanguageUtil using the application context, not the caller's context.
 */
package code.com.handyman.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;

import code.com.handyman.HandymanApplication;
import code.com.handyman.R;
import code.com.handyman.adapter.SubServicesmSingSelAdapter;
import code.com.handyman.dialogs.DialogErrorMessage;
import code.com.handyman.interfaces.OnButtonSelected;
import code.com.handyman.remote.ApiContract;
import code.com.handyman.util.languageutils.LanguageUtil;

/**
 * The app's request URLs, all built on ApiContract.BASE_URL, and the helpers the screens share.
 */
public class constants {
    public static final String URL_LOGIN = ApiContract.BASE_URL + "login";
    public static final String URL_ADD_ADDRESS = ApiContract.BASE_URL + "address";
    public static final String URL_USER_ORDER_REQUEST = ApiContract.URL_ORDER_SERVICE;
    public static final String URL_GET_PENDING_REQUESTS = ApiContract.BASE_URL + "requests/pending";
    public static final String URL_SORT = ApiContract.BASE_URL + "requests/sort";
    public static final String URL_GET_status_dialog = ApiContract.BASE_URL + "statuses";
    public static final String URL_Forgetpassword = ApiContract.BASE_URL + "users/forgetpassword";
    public static final String URL_GET_USERINFO = ApiContract.URL_GET_USER;
    public static final String URL_Deletcard = ApiContract.BASE_URL + "users/deletecard/";
    public static final String URL_PROMO = ApiContract.BASE_URL + "users/promocode";
    public static final String URL_SINCH = ApiContract.BASE_URL + "sinch";
    public static final String URL_SINCH_MISSED_CALL = ApiContract.URL_SINCH_MISSEDCALL;

    public static Context getAppContext() {
        return HandymanApplication.getContext();
    }

    /**
     * isOnline and isNetworkAvailable run the same check under two names.
     */
    public static boolean isOnline(Context context) {
        return JSONResponseParser.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return JSONResponseParser.isNetworkAvailable(context);
    }

    public static boolean isRTL(Context context) {
        return SubServicesmSingSelAdapter.isRTL(context);
    }

    public static void InternetChangeAlert(Context context) {
        JSONResponseParser.buildDialog(context).show();
    }

    public static void error_parser(Context context, VolleyError error) {
        JSONResponseParser.parseError(error, context);
    }

    public static void showerrorDialog(Context context, String message) {
        // The button callback is empty, so the dialog ignores which choice is made.
        DialogErrorMessage dialog = new DialogErrorMessage(context, R.style.MY_DIALOG, message, new OnButtonSelected() {
            @Override
            public void onbuttonChoose(String choice) {
            }
        });
        dialog.setContentView(R.layout.dialog_error_message);
        dialog.show();
    }

    public static void startactivity(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task first, so pressing
        // Back on the new screen does not return to earlier ones.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static boolean checkenablegps(Context context) {
        // Only the GPS provider counts: with network location on but GPS off, this returns false.
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void Alert_Askforgps(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.askgps)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static String Epoch2DateString(long epoch, String format) {
        // The epoch is in milliseconds and is shown in the device's default time zone.
        return new SimpleDateFormat(format, LanguageUtil.getLanguageType(getAppContext())).format(new Date(epoch));
    }
}
