package code.com.handyman.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/***
 * Responsable for listening the callback of internet request
 */
public interface IResult {
    /**
     * Both callbacks carry requestType, so one listener can tell which request answered.
     */
    public void notifySuccess(String requestType, JSONObject response);
    public void notifyError(String requestType, VolleyError error);
}
