/*
 * Pairs a date string with a list of timeSlotsInfo entries. Both are set at construction and can
 * be replaced later through the setters.
 */
package code.com.handyman.model;

import java.util.ArrayList;

/**
 * CALENDAR DATA MODULE WHICH CONTAINS SLOTS AND ASSSOCIATED DATES
 */

public class Calendarinfo {
    String date;
    ArrayList<timeSlotsInfo> timeSlotsInfos;

    public Calendarinfo(String date, ArrayList<timeSlotsInfo> timeSlotsInfos) {
        // The list is kept by reference, not copied, so later changes to the caller's list show up
        // here and through getTimeSlotsInfos.
        this.date = date;
        this.timeSlotsInfos = timeSlotsInfos;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<timeSlotsInfo> getTimeSlotsInfos() {
        return timeSlotsInfos;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeSlotsInfos(ArrayList<timeSlotsInfo> timeSlotsInfos) {
        this.timeSlotsInfos = timeSlotsInfos;
    }

    @Override
    public String toString() {
        return "Calendarinfo{" +
                "date='" + date + '\'' +
                ", timeSlotsInfos=" + timeSlotsInfos +
                '}';
    }
}
