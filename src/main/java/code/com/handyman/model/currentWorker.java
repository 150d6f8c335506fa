/*
 * Describes a worker record as parsed by Gson: identity, contact data, location, rating, a request
 * address and a request status. Because a no-argument constructor exists, any key missing from the
 * JSON leaves an empty string, a zero rating or a fresh AddressInfo rather than null.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class currentWorker implements Serializable {
    @SerializedName("_id")
    private String _id = "";
    @SerializedName("fullName")
    private String fullName = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("phoneNumber")
    private String phoneNumber = "";
    @SerializedName("profileImg")
    private String profileImg = "";
    /**
     * Coordinates are kept as strings exactly as sent, so code that needs numbers must parse them
     * and first handle the empty default left when the key is absent.
     */
    @SerializedName("lat")
    private String lat = "";
    /**
     * The JSON key is long, which is a Java keyword, so the annotation maps it onto the field
     * longitude.
     */
    @SerializedName("long")
    private String longitude = "";
    /**
     * With a default of 0, a missing rating key cannot be told apart from a real rating of zero.
     */
    @SerializedName("rating")
    private float rating = 0f;
    /**
     * The currentRequestAddress key fills addressInfos. The object is created up front, so
     * getAddressInfos returns an instance even when the key is absent.
     */
    @SerializedName("currentRequestAddress")
    AddressInfo addressInfos = new AddressInfo();
    @SerializedName("requestStatus")
    private String requestStatus = "";

    public currentWorker() {
    }

    /**
     * The id parameter is stored in _id. lat and longitude are adjacent String parameters, so
     * swapping them still compiles.
     */
    public currentWorker(String id, String fullName, String email, String phoneNumber, String profileImg, String lat, String longitude, float rating, AddressInfo addressInfos, String requestStatus) {
        this._id = id;
        this.fullName = fullName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.profileImg = profileImg;
        this.lat = lat;
        this.longitude = longitude;
        this.rating = rating;
        this.addressInfos = addressInfos;
        this.requestStatus = requestStatus;
    }

    public AddressInfo getAddressInfos() {
        return addressInfos;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLat() {
        return lat;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public float getRating() {
        return rating;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public String get_id() {
        return _id;
    }

    public void setAddressInfos(AddressInfo addressInfos) {
        this.addressInfos = addressInfos;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // The nested address is printed through AddressInfo's own toString.
        return "currentWorker{" +
                "_id='" + _id + '\'' +
                ", fullName='" + fullName + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", profileImg='" + profileImg + '\'' +
                ", lat='" + lat + '\'' +
                ", longitude='" + longitude + '\'' +
                ", rating=" + rating +
                ", addressInfos=" + addressInfos +
                ", requestStatus='" + requestStatus + '\'' +
                '}';
    }
}
