/*
 * Pairs an int type and a request string with a nested price, read by Gson through SerializedName
 * keys. Because a no-argument constructor exists, a missing key leaves type at 0, an empty request
 * and a fresh price.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class pendingObject implements Serializable {
    @SerializedName("type")
    private int type;
    @SerializedName("request")
    private String request = "";
    @SerializedName("price")
    private price price = new price();

    public pendingObject() {
    }

    /**
     * The qualified parameter type names the same price class as the field. The price object is
     * stored by reference, so changing it elsewhere changes this object's price.
     */
    public pendingObject(int type, String request, code.com.handyman.model.price price) {
        this.type = type;
        this.request = request;
        this.price = price;
    }

    public code.com.handyman.model.price getPrice() {
        return price;
    }

    public String getRequest() {
        return request;
    }

    public int getType() {
        return type;
    }

    public void setPrice(code.com.handyman.model.price price) {
        this.price = price;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "pendingObject{" +
                "type=" + type +
                ", request='" + request + '\'' +
                ", price=" + price +
                '}';
    }
}
