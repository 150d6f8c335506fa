/*
 * Holds one promo code as read from JSON by Gson, with each field bound to a JSON key through
 * @SerializedName, and as a Java-serializable object. Values come in through either the empty
 * constructor plus setters or the all-field constructor, and go out through getters and toString.
 * The class applies no discount logic or validation of its own.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class promoCode implements Serializable {
    @SerializedName("_id")
    private String id;

    @SerializedName("expiryDate")
    private String expiryDate;

    @SerializedName("description_ar")
    private String description_ar;

    @SerializedName("description_en")
    private String description_en;

    @SerializedName("description_fr")
    private String description_fr;

    @SerializedName("icon")
    private String icon;

    @SerializedName("isPercent")
    private boolean isPercent;

    @SerializedName("amount")
    private double amount;

    @SerializedName("max")
    private double max;

    /**
     * Gson uses this no-argument constructor when it is present, so JSON that omits a string key
     * leaves that field as "" rather than null. isPercent stays false, and amount and max stay
     * 0.0.
     */
    public promoCode() {
        this.id = "";
        this.expiryDate = "";
        this.description_ar = "";
        this.description_en = "";
        this.description_fr = "";
        this.icon = "";
    }

    /**
     * Parameter order differs from field order: isPercent and amount come second and third and max
     * comes last, so call sites must match arguments by position with care.
     */
    public promoCode(String id, boolean isPercent, double amount, String expiryDate, String description_ar, String description_en, String description_fr, String icon, double max) {
        this.id = id;
        this.isPercent = isPercent;
        this.amount = amount;
        this.expiryDate = expiryDate;
        this.description_ar = description_ar;
        this.description_en = description_en;
        this.description_fr = description_fr;
        this.icon = icon;
        this.max = max;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription_ar() {
        return description_ar;
    }

    public String getDescription_en() {
        return description_en;
    }

    public String getDescription_fr() {
        return description_fr;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public double getMax() {
        return max;
    }

    public boolean isPercent() {
        return isPercent;
    }

    /**
     * Takes an int that widens into the double field, so only whole values can be set this way: 15
     * is stored as 15.0. A value such as 12.5 can only arrive through JSON or the full
     * constructor.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescription_ar(String description_ar) {
        this.description_ar = description_ar;
    }

    public void setDescription_en(String description_en) {
        this.description_en = description_en;
    }

    public void setDescription_fr(String description_fr) {
        this.description_fr = description_fr;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Widens the same way as setAmount, so the int argument becomes a whole-number double.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }

    @Override
    public String toString() {
        return "promoCode{" +
                "id='" + id + '\'' +
                ", isPercent=" + isPercent +
                ", amount=" + amount +
                ", expiryDate='" + expiryDate + '\'' +
                ", description_ar='" + description_ar + '\'' +
                ", description_en='" + description_en + '\'' +
                ", description_fr='" + description_fr + '\'' +
                ", icon='" + icon + '\'' +
                ", max=" + max +
                '}';
    }
}
