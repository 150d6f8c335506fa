/*
 * Holds a status id with English and Arabic titles, each stored exactly as given.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class Statuscatalog implements Serializable {
    String statusId;
    String title_en;
    String title_ar;

    /**
     * No argument is checked, so null titles are stored and toString prints them as null.
     */
    public Statuscatalog(String statusId, String title_en, String title_ar) {
        this.statusId = statusId;
        this.title_en = title_en;
        this.title_ar = title_ar;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public String getTitle_en() {
        return title_en;
    }

    /**
     * The id accessors are named get_id and set_id but read and write statusId, and toString also
     * labels that value _id.
     */
    public String get_id() {
        return statusId;
    }

    public void setTitle_ar(String title_ar) {
        this.title_ar = title_ar;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public void set_id(String _id) {
        this.statusId = _id;
    }

    @Override
    public String toString() {
        return "Statuscatalog{" +
                "_id='" + statusId + '\'' +
                ", title_en='" + title_en + '\'' +
                ", title_ar='" + title_ar + '\'' +
                '}';
    }
}
