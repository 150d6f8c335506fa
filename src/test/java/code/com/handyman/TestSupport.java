/*
 * Gives the tests a backend on the app's own port, a way to let main-looper work and server
 * answers complete, raw HTTP posts, and a signed-up, logged-in user. logIn and order both go
 * through post against ApiContract URLs, so startBackend must have been called first. logIn leaves
 * the user and login status in sharedpreferences, where the app's screens read them.
 */
package code.com.handyman;

import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.remote.ApiContract;
import code.com.handyman.sharedpref.sharedpreferences;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in backend on the port of handyman.base.url, waiting for its
 * answers on the main looper, and a signed-up, logged-in user.
 */
public class TestSupport {

    public static BackendServer startBackend() throws Exception {
        // The port comes from ApiContract.BASE_URL so the app's own requests reach this server;
        // URI.getPort answers -1 when the URL names no port.
        return BackendServer.start(URI.create(ApiContract.BASE_URL).getPort());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds, measured by the wall clock.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so a condition that is already true
        // skips the loop and leaves only the final idle.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs everything queued on the main looper, and the short sleep gives
            // background threads time to post their answers there.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted by the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts to the backend as the user with this token (none for null) and answers the body. */
    public static String post(String url, String token, String contentType, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Requesting output makes HttpURLConnection send a POST, since the method is otherwise
        // left at its default.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (token != null) {
            // The token is sent as-is in the Authorization header, with no scheme prefix.
            connection.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // getInputStream throws for an error status, so a failed request surfaces as an
        // IOException.
        try (InputStream in = connection.getInputStream()) {
            // The "\\A" delimiter only matches at the start of input, so next() answers the whole
            // body; an empty body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Orders a service directly on the backend, as OrderServiceViewModel does; answers the request's id. */
    public static String order(String token, JSONObject body) throws Exception {
        // A response without an "_id" field throws JSONException.
        return new JSONObject(post(ApiContract.URL_ORDER_SERVICE, token, "application/json", body.toString())).getString("_id");
    }

    /** Signs a user up on the backend and stores it as the logged-in user, as SignupActivity does. */
    public static UsefInfo logIn(String phone) throws Exception {
        // The phone number is URL-encoded, so "+96170000013" is sent with the plus as %2B and not
        // read as a space.
        String body = post(ApiContract.URL_SIGNUP, null, "application/x-www-form-urlencoded",
                "fullName=Sam+Tester&password=secret&phoneNumber=" + URLEncoder.encode(phone, "UTF-8"));
        UsefInfo user = new Gson().fromJson(body, UsefInfo.class);
        sharedpreferences.saveuserinfo(RuntimeEnvironment.getApplication(), user);
        sharedpreferences.saveloginstatus(RuntimeEnvironment.getApplication());
        // The user is re-read from preferences, so callers get what the app itself would load.
        return sharedpreferences.getuserinfo(RuntimeEnvironment.getApplication());
    }
}
