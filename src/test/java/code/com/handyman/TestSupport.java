package code.com.handyman;

import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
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
        return BackendServer.start(URI.create(ApiContract.BASE_URL).getPort());
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a user up on the backend and stores it as the logged-in user, as SignupActivity does. */
    public static UsefInfo logIn(String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiContract.URL_SIGNUP).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("fullName=Sam+Tester&password=secret&phoneNumber=" + phone).getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            UsefInfo user = new Gson().fromJson(new JSONObject(body).toString(), UsefInfo.class);
            sharedpreferences.saveuserinfo(org.robolectric.RuntimeEnvironment.getApplication(), user);
            sharedpreferences.saveloginstatus(org.robolectric.RuntimeEnvironment.getApplication());
            return sharedpreferences.getuserinfo(org.robolectric.RuntimeEnvironment.getApplication());
        }
    }
}
