/*
 * Pairs a request JSONObject with a list of UserImageData and round-trips both through Java
 * serialization. The list goes through default serialization. The JSON is written after it as text
 * and parsed back on read.
 */
package code.com.handyman.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsInfo implements Serializable{
    /**
     * Pairs the request JSON with its images; both are stored as given, with no check. The JSON is
     * serialized as its text, since JSONObject is not Serializable.
     */
    transient JSONObject jsonObject_finalreguest;
    /**
     * This list is serialized by default, so every UserImageData in it must be Serializable for
     * writing to succeed.
     */
    ArrayList<UserImageData> userImageData ;

    public RequestParamsInfo(JSONObject jsonObject_finalreguest, ArrayList<UserImageData> userImageData) {
        this.jsonObject_finalreguest = jsonObject_finalreguest;
        this.userImageData = userImageData;
    }

    public JSONObject getJsonObject_finalreguest() {
        return jsonObject_finalreguest;
    }

    public ArrayList<UserImageData> getUserImageData() {
        return userImageData;
    }

    public void setJsonObject_finalreguest(JSONObject jsonObject_finalreguest) {
        this.jsonObject_finalreguest = jsonObject_finalreguest;
    }

    public void setUserImageData(ArrayList<UserImageData> userImageData) {
        this.userImageData = userImageData;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Order matters here. The fields written by defaultWriteObject come first, and readObject
        // consumes them before reading this JSON string.
        out.defaultWriteObject();
        out.writeObject(jsonObject_finalreguest == null ? null : jsonObject_finalreguest.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            // A null string restores a null JSON. Text that fails to parse becomes an
            // InvalidObjectException, so the failure surfaces as an IOException.
            jsonObject_finalreguest = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
