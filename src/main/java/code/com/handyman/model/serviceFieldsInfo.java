/*
 * Describes one input field of a service form: its labels, hints, titles and error messages in a
 * base and an _ar variant, its field key and type, and the dropdown items it offers. Gson fills it
 * from JSON through @SerializedName keys. The same object also carries the values picked so far,
 * in valuestosend and finalvalues, which map to the "dropdown_selected" and "imageURL" keys. State
 * is plain mutable fields reached through getters and setters, with no validation or derived
 * logic.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class serviceFieldsInfo implements Serializable {
    /**
     * Gson parses each element of the JSON array under this key into the dropdown_items type.
     */
    @SerializedName("dropdown_items")
    ArrayList<dropdown_items> dropdown_items;

    @SerializedName("label")
    private String label;
    String label_original;

    @SerializedName("label_ar")
    private String label_ar;

    @SerializedName("sublabel")
    private String sublabel;

    @SerializedName("sublabel_ar")
    private String sublabel_ar;

    @SerializedName("hint")
    private String hint;

    @SerializedName("hint_ar")
    private String hint_ar;

    String hint_original;

    @SerializedName("field")
    private String field;

    @SerializedName("field_type")
    private String field_type;

    /**
     * Kept as an int, not a boolean; the class attaches no meaning to its values and never checks
     * it.
     */
    @SerializedName("required")
    private int required;

    @SerializedName("error_message")
    private String error_message;

    @SerializedName("error_message_ar")
    private String error_message_ar;

    @SerializedName("title")
    private String title;

    String title_original;

    @SerializedName("title_ar")
    private String title_ar;

    @SerializedName("_id")
    private String _id;

    /**
     * Kept as an int, while isSubCategory is a boolean, so these two flags are read and set with
     * different types.
     */
    @SerializedName("isMultiSelect")
    private int isMultiSelect;

    int type;

    @SerializedName("isSubCategory")
    boolean isSubCategory;

    /**
     * The Java name differs from the JSON key: this list is read and written as
     * "dropdown_selected".
     */
    @SerializedName("dropdown_selected")
    ArrayList<String> valuestosend;

    /**
     * Also renamed: this list maps to the "imageURL" key, so it is matched to JSON by that key and
     * not by its Java name.
     */
    @SerializedName("imageURL")
    ArrayList<String> finalvalues;

    /**
     * The only constructor, so Gson cannot call a no-argument one and builds instances without
     * running constructor code; any key absent from the JSON leaves its field null, 0 or false.
     * Parameter order does not follow field order: id comes second and is stored in _id, and
     * required comes last.
     */
    public serviceFieldsInfo(ArrayList<dropdown_items> dropdown_items, String id, String label,
                             String label_ar, String sublabel, String sublabel_ar,
                             String hint, String hint_ar, String field, String field_type,
                             String error_message, String error_message_ar ,String title, String title_ar,
                             int isMultiSelect, int type, ArrayList<String> valuestosend,
                             ArrayList<String> finalvalues, boolean isSubCategory,String label_original,
                             String title_original,String hint_original, int required) {
        this.dropdown_items = dropdown_items;
        this.label = label;
        this.label_ar = label_ar;
        this.sublabel = sublabel;
        this.sublabel_ar = sublabel_ar;
        this.hint = hint;
        this.hint_ar = hint_ar;
        this.field = field;
        this.field_type = field_type;
        this.error_message = error_message;
        this.error_message_ar = error_message_ar;
        this.title = title;
        this.title_ar = title_ar;
        this.isMultiSelect = isMultiSelect;
        this.type = type;
        this.valuestosend = valuestosend;
        this.finalvalues = finalvalues;
        this._id = id;
        this.isSubCategory = isSubCategory;
        this.label_original = label_original;
        this.title_original = title_original;
        this.hint_original = hint_original;
        this.required = required;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the JSON had no "dropdown_items"
     * key and no setter has run.
     */
    public ArrayList<dropdown_items> getDropdown_items() {
        return dropdown_items;
    }

    public String getError_message() {
        return error_message;
    }

    public String getError_message_ar() {
        return error_message_ar;
    }

    public String getField() {
        return field;
    }

    public String getField_type() {
        return field_type;
    }

    public String getHint() {
        return hint;
    }

    public String getHint_ar() {
        return hint_ar;
    }

    public int getIsMultiSelect() {
        return isMultiSelect;
    }

    public String getLabel() {
        return label;
    }

    public String getLabel_ar() {
        return label_ar;
    }

    public String getSublabel() {
        return sublabel;
    }

    public String getSublabel_ar() {
        return sublabel_ar;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public void setDropdown_items(ArrayList<dropdown_items> dropdown_items) {
        this.dropdown_items = dropdown_items;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setError_message_ar(String error_message_ar) {
        this.error_message_ar = error_message_ar;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHint_ar(String hint_ar) {
        this.hint_ar = hint_ar;
    }

    public void setIsMultiSelect(int isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabel_ar(String label_ar) {
        this.label_ar = label_ar;
    }

    public void setSublabel(String sublabel) {
        this.sublabel = sublabel;
    }

    public void setSublabel_ar(String sublabel_ar) {
        this.sublabel_ar = sublabel_ar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_ar(String title_ar) {
        this.title_ar = title_ar;
    }

    /**
     * Accessors for the JSON "_id" key; the constructor fills the same field from its id
     * parameter.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the live list, so adding to it records a selection on this object directly. It is
     * null until set when the JSON omits "dropdown_selected".
     */
    public ArrayList<String> getValuestosend() {
        return valuestosend;
    }

    public void setValuestosend(ArrayList<String> valuestosend) {
        this.valuestosend = valuestosend;
    }

    /**
     * Also returns the live list, stored under the "imageURL" key.
     */
    public ArrayList<String> getFinalvalues() {
        return finalvalues;
    }

    public void setFinalvalues(ArrayList<String> finalvalues) {
        this.finalvalues = finalvalues;
    }

    /**
     * Accessor pair for the boolean from the "isSubCategory" key; the setter name drops the is
     * prefix.
     */
    public boolean isSubCategory() {
        return isSubCategory;
    }

    public void setSubCategory(boolean subCategory) {
        isSubCategory = subCategory;
    }

    public String getLabel_original() {
        return label_original;
    }

    public void setLabel_original(String label_original) {
        this.label_original = label_original;
    }

    public String getTitle_original() {
        return title_original;
    }

    public void setTitle_original(String title_original) {
        this.title_original = title_original;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getHint_original() {
        return hint_original;
    }

    public void setHint_original(String hint_original) {
        this.hint_original = hint_original;
    }

    /**
     * Prints every field except required, and prints the lists through their own toString.
     */
    @Override
    public String toString() {
        return "serviceFieldsInfo{" +
                "dropdown_items=" + dropdown_items +
                ", label='" + label + '\'' +
                ", label_original='" + label_original + '\'' +
                ", label_ar='" + label_ar + '\'' +
                ", sublabel='" + sublabel + '\'' +
                ", sublabel_ar='" + sublabel_ar + '\'' +
                ", hint='" + hint + '\'' +
                ", hint_ar='" + hint_ar + '\'' +
                ", hint_original='" + hint_original + '\'' +
                ", field='" + field + '\'' +
                ", field_type='" + field_type + '\'' +
                ", error_message='" + error_message + '\'' +
                ", error_message_ar='" + error_message_ar + '\'' +
                ", title='" + title + '\'' +
                ", title_original='" + title_original + '\'' +
                ", title_ar='" + title_ar + '\'' +
                ", _id='" + _id + '\'' +
                ", isMultiSelect=" + isMultiSelect +
                ", type=" + type +
                ", valuestosend=" + valuestosend +
                ", finalvalues=" + finalvalues +
                ", isSubCategory=" + isSubCategory +
                '}';
    }
}
