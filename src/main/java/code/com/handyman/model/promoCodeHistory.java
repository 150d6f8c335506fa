/*
 * Links a user string and a date string to a nested promoCode object, mapping JSON keys to fields
 * through Gson annotations. The nested type is itself Serializable, so the whole record can be
 * Java-serialized.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class promoCodeHistory implements Serializable {

    @SerializedName("_id")
    private String id;

    @SerializedName("user")
    private String user;

    /**
     * Read from a nested JSON object under the "promoCode" key rather than from a plain id string.
     */
    @SerializedName("promoCode")
    private promoCode promoCode;

    @SerializedName("date")
    private String date;

    /**
     * Starts with an empty promoCode rather than null, so getPromoCode on a default-built instance
     * returns an object whose strings are all "".
     */
    public promoCodeHistory() {
        id = "";
        user = "";
        promoCode = new promoCode();
        date = "";
    }

    public promoCodeHistory(String id, String user, promoCode promoCode, String date) {
        this.id = id;
        this.user = user;
        this.promoCode = promoCode;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public promoCode getPromoCode() {
        return promoCode;
    }

    public String getUser() {
        return user;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPromoCode(promoCode promoCode) {
        this.promoCode = promoCode;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "promoCodeHistory{" +
                "id='" + id + '\'' +
                ", user='" + user + '\'' +
                ", promoCode=" + promoCode +
                ", date='" + date + '\'' +
                '}';
    }
}
