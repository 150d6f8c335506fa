/*
 * Holds one address as strings, plus a checked flag and an int position, all readable and writable
 * through plain getters and setters. The @SerializedName keys map JSON names onto the fields for
 * Gson. Every mapped field starts as an empty string, so a value left unset reads as "" rather
 * than null. The class is Serializable, so a whole address can be written and read with Java
 * serialization.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressInfo implements Serializable{
    @SerializedName("_id")
    private String  id = "";
    @SerializedName("phoneNumber")
    private String  phone = "";
    @SerializedName("nickname")
    private String  nickname = "";
    @SerializedName("street")
    private String  street = "";
    @SerializedName("building")
    private String  building = "";
    @SerializedName("floor")
    private String  floor = "";
    /**
     * The JSON key here is spelled "appartment", so renaming it changes which key Gson reads and
     * writes for the apartment number.
     */
    @SerializedName("appartment")
    private String  apartmentNumber = "";
    @SerializedName("details")
    private String  details = "";
    @SerializedName("city")
    private String  city = "";
    /**
     * Coordinates are kept as strings exactly as received, and nothing in this class parses or
     * range-checks them.
     */
    @SerializedName("long")
    private String  longitude = "";
    @SerializedName("lat")
    private String  latitude = "";

    String country ;
    boolean checked ;
    int position ;



    @SerializedName("contact")
    private String contactperson = "";
    @SerializedName("interphone")
    private String intrephone = "";
/***
 * create instance of addressdata model
 */
    public AddressInfo() {
    }

    /***
     *
     * @param id represent address id
     * @param contactperson represent the name of the contact person in the particular address
     */

    public AddressInfo(String id, String nickname, String phone, String street, String building, String floor, String apartmentNumber, String contactperson, String intrephone, String details,
                       String longitude, String latitude, String country, String city, boolean checked, int position) {
        // The argument order differs from the field order. nickname precedes phone, contactperson
        // and intrephone come after apartmentNumber, longitude precedes latitude, and country
        // precedes city, so positional calls must follow the signature. Any null argument replaces
        // the empty-string default with null.
        this.id = id;
        this.nickname = nickname;
        this.phone = phone;
        this.street = street;
        this.building = building;
        this.floor = floor;
        this.apartmentNumber = apartmentNumber;
        this.details = details;
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.city = city;
        this.checked = checked;
        this.position = position;
        this.contactperson = contactperson;
        this.intrephone = intrephone;

    }


    public String  getApartmentNumber() {
        return apartmentNumber;
    }

    public String  getBuilding() {
        return building;
    }

    public String  getCity() {
        return city;
    }

    public String getContactperson(){
        return contactperson;
    }

    public String  getCountry() {
        return country;
    }

    public String  getDetails() {
        return details;
    }

    public String  getFloor() {
        return floor;
    }

    public String  getId() {
        return id;
    }

    public String getIntrephone(){
        return intrephone;
    }

    public String  getLatitude() {
        return latitude;
    }

    public String  getLongitude() {
        return longitude;
    }

    public String  getNickname() {
        return nickname;
    }

    public String  getPhone() {
        return phone;
    }

    public int getPosition() {
        return position;
    }

    public String  getStreet() {
        return street;
    }


    /**
     * checked changes only through the constructor or setChecked, and no other instance is touched
     * when it changes.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setApartmentNumber(String  apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public void setBuilding(String  building) {
        this.building = building;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCity(String  city) {
        this.city = city;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public void setCountry(String  country) {
        this.country = country;
    }

    public void setDetails(String  details) {
        this.details = details;
    }

    public void setFloor(String  floor) {
        this.floor = floor;
    }

    public void setId(String  id) {
        this.id = id;
    }

    public void setIntrephone(String intrephone) {
        this.intrephone = intrephone;
    }

    public void setLatitude(String  latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String  longitude) {
        this.longitude = longitude;
    }

    public void setNickname(String  nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String  phone) {
        this.phone = phone;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStreet(String  street) {
        this.street = street;
    }

    @Override
    public String toString() {
        // Lists every field, including phone, contact person and coordinates, so the text carries
        // the whole address.
        return "AddressInfo{" +
                "id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", street='" + street + '\'' +
                ", building='" + building + '\'' +
                ", floor='" + floor + '\'' +
                ", apartmentNumber='" + apartmentNumber + '\'' +
                ", contactperson='" + contactperson + '\'' +
                ", intrephone='" + intrephone + '\'' +
                ", details='" + details + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", checked=" + checked +
                ", position=" + position +
                '}';
    }
}
