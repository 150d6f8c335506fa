/*
 * Describes one dropdown option: an id, names and descriptions in English, Arabic and French, plus
 * checked and position values. Gson maps the keys through SerializedName, while checked and
 * position, which have no annotation, are matched by their own names.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class dropdown_items implements Serializable {
    @SerializedName("_id")
    private String _id = "";
    @SerializedName("name_en")
    private String name_en = "";
    @SerializedName("name_ar")
    private String name_ar = "";
    @SerializedName("name_fr")
    private String name_fr = "";
    @SerializedName("description")
    private String description = "";
    @SerializedName("description_fr")
    private String description_fr = "";
    @SerializedName("description_ar")
    private String description_ar = "";
    /**
     * checked and position change only through the constructor or their setters, and nothing here
     * keeps position in step with the item's place in any list.
     */
    boolean checked;
    int position;

    /**
     * This is the only constructor. Without a no-argument one, Gson by default allocates instances
     * without running field initializers, so a key missing from the JSON leaves that String null
     * rather than empty. When this constructor is used, name_fr and the Arabic and French
     * descriptions keep their empty-string defaults.
     */
    public dropdown_items(String id, String name_en, String name_ar, String description, boolean checked, int position) {
        this._id = id;
        this.name_en = name_en;
        this.name_ar = name_ar;
        this.description = description;
        this.checked = checked;
        this.position = position;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_ar() {
        return description_ar;
    }

    public String getDescription_fr() {
        return description_fr;
    }

    public String getId() {
        return _id;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getName_en() {
        return name_en;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription_ar(String description_ar) {
        this.description_ar = description_ar;
    }

    public void setDescription_fr(String description_fr) {
        this.description_fr = description_fr;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // All seven strings and both plain values are printed, including name_fr, which has no
        // getter.
        return "dropdown_items{" +
                "_id='" + _id + '\'' +
                ", name_en='" + name_en + '\'' +
                ", name_ar='" + name_ar + '\'' +
                ", name_fr='" + name_fr + '\'' +
                ", description='" + description + '\'' +
                ", description_fr='" + description_fr + '\'' +
                ", description_ar='" + description_ar + '\'' +
                ", checked=" + checked +
                ", position=" + position +
                '}';
    }
}
