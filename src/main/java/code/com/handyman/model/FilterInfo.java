/*
 * Holds one filter choice as id and name strings plus a checked flag. It is Serializable, so it
 * can be written whole with Java serialization.
 */
package code.com.handyman.model;

import java.io.Serializable;

/**
FILTER DATA MODULE
 */
public class FilterInfo implements Serializable {
    String id;
    String name;
    boolean checked;

    public FilterInfo(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints all three fields, so a list of these shows each id, name and checked state.
        return "FilterInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", checked=" + checked +
                '}';
    }
}
