/*
 * Pairs a date string with a selected flag. Both are set at construction and stay changeable
 * through setters.
 */
package code.com.handyman.model;

public class Datestatusinfo {
    boolean selected;
    String date;

    public Datestatusinfo(boolean selected, String date) {
        this.selected = selected;
        this.date = date;
    }
    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
