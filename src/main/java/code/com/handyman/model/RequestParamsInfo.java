package code.com.handyman.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class RequestParamsInfo implements Serializable{
    /**
     * Pairs the request JSON with its images; both are stored as given, with no check.
     */
    JSONObject jsonObject_finalreguest;
    ArrayList<UserImageData> userImageData ;

    public RequestParamsInfo(JSONObject jsonObject_finalreguest, ArrayList<UserImageData> userImageData) {
        this.jsonObject_finalreguest = jsonObject_finalreguest;
        this.userImageData = userImageData;
    }

    /**
     * Getters and setters pass references, so this object and its caller share the same JSON and
     * list.
     */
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
}
