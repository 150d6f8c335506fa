/*
 * Holds one time slot as an id, start and end strings, and a mutable checked flag. The strings are
 * kept as given, with no parsing and no check that start comes before end.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class timeSlotsInfo implements Serializable {
    String timeStart;
    String timeEnd;
    String id;

    private boolean checked;

    /**
     * Takes id first, then start, then end, then the initial checked state.
     */
    public timeSlotsInfo(String id, String timeStart, String timeEnd, boolean checked) {
        this.id = id;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    /**
     * Getter and setter names use time_end and time_start while the fields are timeEnd and
     * timeStart; toString prints the same underscore names.
     */
    public String getTime_end() {
        return timeEnd;
    }

    public String getTime_start() {
        return timeStart;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime_end(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTime_start(String timeStart) {
        this.timeStart = timeStart;
    }

    @Override
    public String toString() {
        return "timeSlotsInfo{" +
                "id='" + id + '\'' +
                ", time_start='" + timeStart + '\'' +
                ", time_end='" + timeEnd + '\'' +
                ", checked=" + checked +
                '}';
    }
}
