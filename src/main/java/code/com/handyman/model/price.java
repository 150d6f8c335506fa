/*
 * Holds a price as materials, labor, a currency string and a value, read by Gson from matching
 * keys. Missing keys leave 0.0 for the numbers and an empty currency.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class price implements Serializable {
    @SerializedName("materials")
    private double materials;
    @SerializedName("labor")
    private double labor;
    @SerializedName("currency")
    private String currency = "";
    /**
     * value is stored on its own and never computed here. With materials 30.0 and labor 50.0,
     * value still holds whatever was sent, which need not be 80.0.
     */
    @SerializedName("value")
    private double value;

    public price() {
    }

    /**
     * Nothing checks the sign of the amounts or the currency. The amounts are doubles, so sums
     * built from them can carry binary rounding error.
     */
    public price(double materials, double labor, String currency, double value) {
        this.materials = materials;
        this.labor = labor;
        this.currency = currency;
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public double getLabor() {
        return labor;
    }

    public double getMaterials() {
        return materials;
    }

    public double getValue() {
        return value;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLabor(double labor) {
        this.labor = labor;
    }

    public void setMaterials(double materials) {
        this.materials = materials;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "price{" +
                "materials=" + materials +
                ", labor=" + labor +
                ", currency='" + currency + '\'' +
                ", value=" + value +
                '}';
    }
}
