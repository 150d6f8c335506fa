/*
 * Holds the state of one service field: its position, a multiselect value, label, field type,
 * content, an address id, dropdown choices, attached images and the values to send. Every field is
 * set through the all-argument constructor and can be replaced later through setters, with no
 * check on any value.
 */
package code.com.handyman.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ResultServicefieldsInfo implements Serializable {
    /**
     * Fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    int position;
    int multiselect;
    String label;
    String fieldtype;
    String content;
    String address_id;
    ArrayList<dropdown_items> dropdownItems;
    ArrayList<UserImageData> userImageData;
    ArrayList<String> valuetosend;

    /**
     * Arguments come in a different order from the field declarations: address_id follows
     * userImageData and multiselect comes last. label, fieldtype and content are three String
     * arguments in a row, so swapping them still compiles. The lists are stored by reference, so
     * later changes the caller makes to them show through this object.
     */
    public ResultServicefieldsInfo(int position, String label, String fieldtype, String content, ArrayList<dropdown_items> dropdownItems, ArrayList<UserImageData> userImageData, String address_id, ArrayList<String> valuetosend,  int multiselect) {
        this.position = position;
        this.label = label;
        this.fieldtype = fieldtype;
        this.content = content;
        this.dropdownItems = dropdownItems;
        this.userImageData = userImageData;
        this.address_id = address_id;
        this.valuetosend = valuetosend;
        this.multiselect = multiselect;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * The getter uses the snake-case name rather than the field name dropdownItems, and toString
     * prints the same dropdown_items label.
     */
    public ArrayList<dropdown_items> getDropdown_items() {
        return dropdownItems;
    }

    public String getFieldtype() {
        return fieldtype;
    }

    public String getLabel() {
        return label;
    }

    public int getMultiselect() {
        return multiselect;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<UserImageData> getUserImageData() {
        return userImageData;
    }

    public ArrayList<String> getValuetosend() {
        return valuetosend;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDropdown_items(ArrayList<dropdown_items> dropdownItems) {
        this.dropdownItems = dropdownItems;
    }

    public void setFieldtype(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMultiselect(int multiselect) {
        this.multiselect = multiselect;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUserImageData(ArrayList<UserImageData> userImageData) {
        this.userImageData = userImageData;
    }

    public void setValuetosend(ArrayList<String> valuetosend) {
        this.valuetosend = valuetosend;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, so element output depends on those
        // classes, and a null field prints as null.
        return "ResultServicefieldsInfo{" +
                "position=" + position +
                ", multiselect=" + multiselect +
                ", label='" + label + '\'' +
                ", fieldtype='" + fieldtype + '\'' +
                ", content='" + content + '\'' +
                ", address_id='" + address_id + '\'' +
                ", dropdown_items=" + dropdownItems +
                ", userImageData=" + userImageData +
                ", valuetosend=" + valuetosend +
                '}';
    }
}
