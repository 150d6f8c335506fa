/*
 * Sends a booking request through ApiService and reports the outcome to a listener: a localized
 * thank-you string on success, or a server or network message on failure. setViewListener must be
 * called before orderService completes, because both callbacks use the listener and the success
 * path also reads the stored context.
 */
package code.com.handyman.viewmodel;

import android.app.Activity;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.util.Log;

import code.com.handyman.R;
import code.com.handyman.model.BookingInfo;
import code.com.handyman.remote.ApiService;

import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderServiceViewModel extends ViewModel {

    private OrderServiceViewModelListener mviewListiner = null;
    private Context context;
    private Activity activity;


    public interface OrderServiceViewModelListener {
        void onFetchSuccess(String message);
        void onFetchFail(String message);
    }
    private static final String TAG = "OrderServiceViewModel";
    public void orderService(String token,JsonObject data){


        // The call runs asynchronously, and on success the response body is not read; only the
        // status decides the outcome.
        ApiService.getService().orderService(token,data).enqueue(new Callback<BookingInfo>() {
            @Override
            public void onResponse(Call<BookingInfo> call, Response<BookingInfo> response) {
                if (response.isSuccessful()){
                    Log.d(TAG, "onResponse: isSuccessful");
                    mviewListiner.onFetchSuccess(context.getString(R.string.thanks));
                }else {
                    // Starting from an empty object means that, if the error body cannot be read
                    // or parsed, the lookup below throws and the status text is reported instead.
                    JSONObject jObjError = new JSONObject();
                    try {
                        jObjError = new JSONObject(response.errorBody().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The error body is expected to be JSON with a "message" string. If it is not
                    // JSON or that key is missing, the failure reports the status text.
                    try {
                        mviewListiner.onFetchFail(jObjError.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mviewListiner.onFetchFail(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<BookingInfo> call, Throwable t) {
                // Network errors and other failures before a response pass on the throwable's
                // message, which may be null.
                mviewListiner.onFetchFail(t.getMessage());
            }
        });
    }

    public void setViewListener(OrderServiceViewModelListener listener, Context mcontext,
                                Activity mactivity) {
        this.mviewListiner = listener;
        this.context = mcontext;
        this.activity = mactivity;
    }
}
