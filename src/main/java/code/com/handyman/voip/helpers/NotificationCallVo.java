/*
 * The push map is copied into the object's own HashMap. It is written to a parcel as a count
 * followed by key and value string pairs, and the parcel constructor reads them back in that same
 * order, so the two must stay in step.
 */
package code.com.handyman.voip.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of a call push, carried in an intent and relayed to SinchService.
 */
public class NotificationCallVo implements Parcelable {

    private final HashMap<String, String> data;

    public NotificationCallVo(Map<String, String> data) {
        // A copy, so later changes to the caller's map do not reach the relayed data.
        this.data = new HashMap<>(data);
    }

    protected NotificationCallVo(Parcel in) {
        data = new HashMap<>();
        // Reads exactly as many pairs as writeToParcel wrote, key before value, matching the write
        // order.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            data.put(in.readString(), in.readString());
        }
    }

    public Map<String, String> getData() {
        // Returns the internal map itself, so changes made through it alter this object.
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(data.size());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationCallVo> CREATOR = new Creator<NotificationCallVo>() {
        @Override
        public NotificationCallVo createFromParcel(Parcel in) {
            return new NotificationCallVo(in);
        }

        @Override
        public NotificationCallVo[] newArray(int size) {
            return new NotificationCallVo[size];
        }
    };
}
