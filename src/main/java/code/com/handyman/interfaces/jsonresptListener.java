/*
 * Declares three callbacks: one for a JSON object result, one for a JSON array result and one for
 * a Volley error.
 */
package code.com.handyman.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * An InterFace Responsable for Getting Response
 */
public interface jsonresptListener {
    void getResult(JSONObject jsonObject);
    void getResultArray(JSONArray jsonArray);
    void getResulterror(VolleyError error);
}
