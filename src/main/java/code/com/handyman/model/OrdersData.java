/*
 * Holds one order: id, status, date, time, service id, name and image, address, total, a list of
 * TimelineInfo records and a JSONObject. Values are stored and returned as given, with no parsing
 * or copying. Java serialization writes the normal fields first and then the JSON as a string, and
 * reading restores them in that same order.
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

public class OrdersData implements Serializable {
    /**
     * Every value here, the total included, is a string, and nothing in this class parses the
     * date, time or amount.
     */
    String id;
    String status;
    String dateorder;
    String spotedtime;
    String service;
    String service_image;
    String address;
    String totalmoney;
    /**
     * jsonObject is held beside the separate fields; changing one never updates the others. It is
     * serialized as its text, since JSONObject is not Serializable.
     */
    transient JSONObject jsonObject;
    /**
     * This list is written by default serialization, so each TimelineInfo in it must itself be
     * Serializable for writing to succeed.
     */
    ArrayList<TimelineInfo> statusRecords;
    String service_id;

    public OrdersData(JSONObject jsonObject, String id, String status, String dateorder, String spotedtime, String service_id, String service, String service_image, String address, String totalmoney, ArrayList<TimelineInfo> statusRecords) {
        // service_id precedes service in the argument list, so positional callers must match this
        // signature rather than the field order.
        this.jsonObject = jsonObject;
        this.id = id;
        this.status = status;
        this.dateorder = dateorder;
        this.spotedtime = spotedtime;
        this.service = service;
        this.service_image = service_image;
        this.address = address;
        this.totalmoney = totalmoney;
        this.statusRecords = statusRecords;
        this.service_id = service_id;

    }

    public String getAddress() {
        return address;
    }

    public String getDateorder() {
        return dateorder;
    }

    public String getId() {
        return id;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getService() {
        return service;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_image() {
        return service_image;
    }

    public String getSpotedtime() {
        return spotedtime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the held list itself, so changes made by the caller alter this order's records.
     */
    public ArrayList<TimelineInfo> getStatusRecords() {
        return statusRecords;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDateorder(String dateorder) {
        this.dateorder = dateorder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setService_image(String service_image) {
        this.service_image = service_image;
    }

    public void setSpotedtime(String spotedtime) {
        this.spotedtime = spotedtime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusRecords(ArrayList<TimelineInfo> statusRecords) {
        this.statusRecords = statusRecords;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    @Override
    public String toString() {
        // Prints jsonObject through its own toString, so the output holds the full JSON text
        // alongside the separate fields.
        return "OrdersData{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", dateorder='" + dateorder + '\'' +
                ", spotedtime='" + spotedtime + '\'' +
                ", service_id='" + service_id + '\'' +
                ", service='" + service + '\'' +
                ", service_image='" + service_image + '\'' +
                ", address='" + address + '\'' +
                ", totalmoney='" + totalmoney + '\'' +
                ", jsonObject=" + jsonObject +
                ", statusRecords=" + statusRecords +
                '}';
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // defaultWriteObject writes every non-transient field. The JSON text must follow it,
        // because readObject reads in the same sequence.
        out.defaultWriteObject();
        // A null jsonObject is written as a null reference, which readObject turns back into null.
        out.writeObject(jsonObject == null ? null : jsonObject.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            // For example, the text {"a":1} is parsed back into an equivalent JSONObject, while a
            // null string leaves the field null.
            jsonObject = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            // Text that no longer parses is rethrown as InvalidObjectException, an IOException
            // subtype, so callers of readObject see a stream error rather than a JSONException.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
