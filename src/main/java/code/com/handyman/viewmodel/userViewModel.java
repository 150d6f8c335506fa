package code.com.handyman.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import code.com.handyman.activity.MaintenaceActivity;
import code.com.handyman.activity.TutorialActivity;
import code.com.handyman.model.UsefInfo;
import code.com.handyman.remote.ApiService;
import code.com.handyman.sharedpref.sharedpreferences;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * setViewListener must run before fetchUser, because every response path dereferences the listener
 * and context.
 */
public class userViewModel extends ViewModel {
    private Context context;
    private Activity activity;
    private userViewListener mviewListiner = null;

    public void fetchUser(String token, int deviceType, int userVersion) {
        // This builds a second call only to log its URL. The call enqueued below is a separate
        // one.
        Log.d("URL", ApiService.getService().getUser(token, deviceType, userVersion).request().url().toString() + "");
        Call<ArrayList<UsefInfo>> apiCall = ApiService.getService().getUser(token, deviceType, userVersion);
        apiCall.enqueue(new Callback<ArrayList<UsefInfo>>() {
            @Override
            public void onResponse(Call<ArrayList<UsefInfo>> call, Response<ArrayList<UsefInfo>> response) {
                try {
                    if (!response.isSuccessful()) {
                        switch (response.code()) {
                            // Status 777 and 503 both open the maintenance screen as a new task
                            // with the back stack cleared. The listener is not told.
                            case 777:
                            case HttpURLConnection.HTTP_UNAVAILABLE:
                                Intent intent = new Intent(context, MaintenaceActivity.class);
                                // To clean up all activities
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                                break;

                            // The user is logged out before the tutorial screen restarts the task,
                            // so no stored session survives.
                            case HttpURLConnection.HTTP_UNAUTHORIZED:
                            case HttpURLConnection.HTTP_FORBIDDEN:
                                sharedpreferences.logoutuser(context);
                                Intent intent1 = new Intent(context, TutorialActivity.class);
                                // To clean up all activities
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent1);
                                break;
                            default:
                                // Any other failure status must carry a JSON body with a "message"
                                // field, and that text goes to onFetchFail. A body that is not
                                // JSON, or that lacks the field, ends in a catch, which passes the
                                // status text instead.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String text = jObjError.getString("message");
                                mviewListiner.onFetchFail(text);
                                break;
                        }
                        // Failure statuses stop here, so the success delivery below never runs for
                        // them.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mviewListiner.onFetchFail(response.message());
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    mviewListiner.onFetchFail(response.message());
                    return;
                }
                try {
                    // Only the first list element is delivered. An empty list or a null body
                    // throws here and is caught, so neither callback runs.
                    mviewListiner.onFetchSuccess(response.body().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<UsefInfo>> call, Throwable t) {
                //fetch fail
                mviewListiner.onFetchFail(t.getMessage());
            }
        });
    }

    public void setViewListener(userViewListener viewListener, Context context, Activity activity) {
        mviewListiner = viewListener;
        this.context = context;
        this.activity = activity;
    }

    public interface userViewListener {
        void onFetchSuccess(UsefInfo userdata);

        void onFetchFail(String errormsg);
    }

}
