/*
 * Holds a booking as four strings (id, category, address and customer token), each mapped to a
 * JSON key for Gson. Each starts as an empty string and the no-argument constructor keeps it so. A
 * field absent from parsed JSON therefore reads as "" rather than null.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Keeps the booking details
 */
public class BookingInfo implements Serializable {
    @SerializedName("_id")
    private String  id = "";
    @SerializedName("category")
    private String  category = "";
    @SerializedName("address")
    private String  address = "";
    @SerializedName("customerToken")
    private String  customerToken = "";

    public BookingInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getCustomerToken() {
        return customerToken;
    }

    public String getId() {
        return id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomerToken(String customerToken) {
        this.customerToken = customerToken;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Includes customerToken in its text along with the other three fields.
     */
    @Override
    public String toString() {
        return "BookingInfo{" +
                "id='" + id + '\'' +
                ", category='" + category + '\'' +
                ", address='" + address + '\'' +
                ", customerToken='" + customerToken + '\'' +
                '}';
    }
}
