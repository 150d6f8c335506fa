/*
 * Registers a new user through ApiService with the given account, device and locale details. It
 * returns the created user's data or an error message to a listener. setViewListener must run
 * before the request completes, because both callbacks call the stored listener.
 */
package code.com.handyman.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import code.com.handyman.model.UsefInfo;
import code.com.handyman.remote.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class signupViewModel extends ViewModel {
    private signupViewListener mviewListiner = null;
    private Context context;
    private Activity activity;
    public void setViewListener(signupViewListener listener, Context mcontext,Activity mactivity) {
        this.mviewListiner = listener;
        this.context=mcontext;
        this.activity=mactivity;

    }
    public interface signupViewListener{

        void onFetchSuccess(UsefInfo data);

        void onFetchFail(String message);
    }

    public void signupUser(String fullName,String phoneNumber, String password,String regToken,int deviceType,String deviceTokens,String language,String timeZone,int userVersion,int role){
        // The call built here is used only to log its URL; a second, identical call is built and
        // enqueued below, so the request goes out once.
        Log.d("URL",""+ApiService.getService().signupUser( fullName, phoneNumber,  password, regToken, deviceType, deviceTokens, language, timeZone, userVersion, role).request().url().toString());
        ApiService.getService().signupUser( fullName, phoneNumber,  password, regToken, deviceType, deviceTokens, language, timeZone, userVersion, role).
                enqueue(new Callback<UsefInfo>() {

                    @Override
                    public void onResponse(Call<UsefInfo> call, Response<UsefInfo> response) {
                        // A non-2xx status fails with the error body's "message", or else the
                        // status text.
                        if (response.isSuccessful()) {
                            // A 2xx status hands the deserialized UsefInfo straight to the
                            // listener.
                            mviewListiner.onFetchSuccess(response.body());
                        } else {
                            String message = response.message();
                            try {
                                message = new JSONObject(response.errorBody().string()).getString("message");
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }
                            mviewListiner.onFetchFail(message);
                        }
                    }

                    @Override
                    public void onFailure(Call<UsefInfo> call, Throwable t) {
                        // Transport failures report the throwable's message, which may be null.
                        mviewListiner.onFetchFail(t.getMessage());
                    }
                });

    }
}
