/*
 * Describes one service as read from JSON by Gson: its id, names in three languages, image and
 * icon values, and the list of its service fields. Because a no-argument constructor exists, Gson
 * keeps the field initializers, so a key missing from the JSON leaves an empty string or an empty
 * list instead of null. A key sent as an explicit null still sets the field to null.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceInfo implements Serializable {
    @SerializedName("serviceFields")
    private ArrayList<serviceFieldsInfo> serviceFields = new ArrayList<>();
    @SerializedName("_id")
    private String _id = "";
    @SerializedName("serviceName_en")
    private String serviceName_en = "";
    @SerializedName("serviceName_ar")
    private String serviceName_ar = "";
    @SerializedName("serviceName_fr")
    private String serviceName_fr = "";
    @SerializedName("cat_image")
    private String cat_image = "";
    @SerializedName("cat_icon")
    private String cat_icon = "";

    /**
     * This field has no SerializedName, but Gson still maps it by its own name,
     * serviceName_original, whenever that key is present.
     */
    private String serviceName_original = "";

    public ServiceInfo() {
    }

    /**
     * There is no parameter for serviceName_fr, so on this path it stays an empty string until
     * setServiceName_fr is called. The list is stored by reference, not copied.
     */
    public ServiceInfo(ArrayList<serviceFieldsInfo> serviceFields, String id, String serviceName_en, String serviceName_ar, String cat_image, String cat_icon, String serviceName_original) {
        this.serviceFields = serviceFields;
        this._id = id;
        this.serviceName_en = serviceName_en;
        this.serviceName_ar = serviceName_ar;
        this.cat_image = cat_image;
        this.cat_icon = cat_icon;
        this.serviceName_original = serviceName_original;
    }

    public String getCat_icon() {
        return cat_icon;
    }

    public String getCat_image() {
        return cat_image;
    }

    public ArrayList<serviceFieldsInfo> getServiceFields() {
        return serviceFields;
    }

    public String getServiceName_ar() {
        return serviceName_ar;
    }

    public String getServiceName_en() {
        return serviceName_en;
    }

    public String getServiceName_fr() {
        return serviceName_fr;
    }

    public String getServiceName_original() {
        return serviceName_original;
    }

    public String get_id() {
        return _id;
    }

    public void setCat_icon(String cat_icon) {
        this.cat_icon = cat_icon;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    /**
     * Passing null here replaces the empty default, and getServiceFields then returns null.
     */
    public void setServiceFields(ArrayList<serviceFieldsInfo> serviceFields) {
        this.serviceFields = serviceFields;
    }

    public void setServiceName_ar(String serviceName_ar) {
        this.serviceName_ar = serviceName_ar;
    }

    public void setServiceName_en(String serviceName_en) {
        this.serviceName_en = serviceName_en;
    }

    public void setServiceName_fr(String serviceName_fr) {
        this.serviceName_fr = serviceName_fr;
    }

    public void setServiceName_original(String serviceName_original) {
        this.serviceName_original = serviceName_original;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // The output leaves out serviceName_fr and cat_icon, so those two values never appear in
        // text built from this string.
        return "ServiceInfo{" +
                "serviceFields=" + serviceFields +
                ", _id='" + _id + '\'' +
                ", serviceName_en='" + serviceName_en + '\'' +
                ", serviceName_ar='" + serviceName_ar + '\'' +
                ", cat_image='" + cat_image + '\'' +
                ", serviceName_original='" + serviceName_original + '\'' +
                '}';
    }
}
