/*
 * Keeps one timeline entry as three strings, a title, a date and a time, each stored as given with
 * no parsing or format check.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class TimelineInfo implements Serializable {
    String title;
    String updateddate;
    String time;

    /**
     * Because the date and time are separate strings, any ordering or comparison of entries is
     * left to the code that reads them.
     */
    public TimelineInfo(String title, String updateddate, String time) {
        this.title = title;
        this.updateddate = updateddate;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateddate() {
        return updateddate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateddate(String updateddate) {
        this.updateddate = updateddate;
    }

    @Override
    public String toString() {
        return "TimelineInfo{" +
                "title='" + title + '\'' +
                ", updateddate='" + updateddate + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
