/*
 * Holds one notification as id, message, type and time strings plus an int read_unread value. All
 * of them can be changed through setters, and the class is Serializable.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    String id;
    String message;
    String time;
    String type;
    int read_unread;

    public NotificationInfo(String id, String message, String type,String time, int read_unread) {
        // Arguments arrive as id, message, type, time, while the fields are declared with time
        // before type, so positional callers must follow the signature order.
        this.id = id;
        this.message = message;
        this.time = time;
        this.read_unread = read_unread;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * read_unread is a raw int, and nothing here restricts it to particular values.
     */
    public int getRead_unread() {
        return read_unread;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead_unread(int read_unread) {
        this.read_unread = read_unread;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NotificationInfo{" +
                "id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", time='" + time + '\'' +
                ", type='" + type + '\'' +
                ", read_unread=" + read_unread +
                '}';
    }
}
