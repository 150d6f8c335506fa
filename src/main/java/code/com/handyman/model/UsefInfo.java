/*
 * Holds a user's profile as parsed from JSON by Gson, with each SerializedName key mapped to a
 * field: contact data, saved cards and addresses, counters, tokens, the current worker, promo-code
 * history and a pending object. Because a no-argument constructor exists, keys missing from the
 * JSON leave empty strings, empty lists, zero counts and fresh nested objects rather than null.
 * The class does not implement Serializable.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UsefInfo {
    @SerializedName("_id")
    private String id = "";
    @SerializedName("fullName")
    private String fullName = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("phoneNumber")
    private String phoneNumber = "";
    /**
     * The JSON keys customerTokens and addresses differ from the field names. Gson matches on the
     * annotation, so a field can be renamed freely, but the annotation must keep the key the JSON
     * uses.
     */
    @SerializedName("customerTokens")
    ArrayList<CardsInfo> cardsInfos = new ArrayList<>();
    @SerializedName("addresses")
    ArrayList<AddressInfo> addressInfos = new ArrayList<>();
    @SerializedName("notificationCount")
    int notificationCount = 0;
    /**
     * Gson reads these keys into int, so the JSON must carry whole numbers; a value such as 12.5
     * makes parsing fail with a syntax exception instead of being rounded.
     */
    @SerializedName("balance")
    int balance = 0;
    @SerializedName("profileImg")
    private String profileimg = "";
    @SerializedName("token")
    private String token = "";
    /**
     * These two fields have no SerializedName, so Gson maps them by their own names, customtoken
     * and promoicon. They have no initializer, so they stay null when those keys are absent.
     */
    String customtoken;
    String promoicon;
    /**
     * Nested objects start as new instances, so their getters return an object without a null
     * check. The exception is when the JSON sends an explicit null or a setter passes one.
     */
    @SerializedName("currentWorker")
    currentWorker currentWorkers = new currentWorker();
    @SerializedName("promoCodeHistory")
    promoCodeHistory promoCodeHistory = new promoCodeHistory();
    @SerializedName("pendingObject")
    pendingObject pendingObject = new pendingObject();
    @SerializedName("language")
    private String language = "";

    public UsefInfo() {
    }

    /**
     * Parameter order does not follow field order: language comes before promoCodeHistory and
     * pendingObject. token, customtoken and promoicon are adjacent String parameters, so swapping
     * them still compiles. Lists and nested objects are stored by reference.
     */
    public UsefInfo(String id, String fullName, String email, String phoneNumber, ArrayList<CardsInfo> cardsInfos, ArrayList<AddressInfo> addressInfos, int notificationCount, int balance, String profileimg, String token, String customtoken, String promoicon, currentWorker currentWorkers, String language, promoCodeHistory promoCodeHistory, pendingObject pendingObject) {
        this.id = id;
        this.fullName = fullName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.cardsInfos = cardsInfos;
        this.addressInfos = addressInfos;
        this.notificationCount = notificationCount;
        this.balance = balance;
        this.profileimg = profileimg;
        this.token = token;
        this.customtoken = customtoken;
        this.promoicon = promoicon;
        this.currentWorkers = currentWorkers;
        this.language = language;
        this.promoCodeHistory = promoCodeHistory;
        this.pendingObject = pendingObject;
    }

    public ArrayList<AddressInfo> getAddressInfos() {
        return addressInfos;
    }

    public int getBalance() {
        return balance;
    }

    public ArrayList<CardsInfo> getCardsInfos() {
        return cardsInfos;
    }

    public currentWorker getCurrentWorkers() {
        return currentWorkers;
    }

    public String getCustomtoken() {
        return customtoken;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public pendingObject getPendingObject() {
        return pendingObject;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfileimg() {
        return profileimg;
    }

    /**
     * The fully qualified return type names the same promoCodeHistory class that the field is
     * declared with.
     */
    public code.com.handyman.model.promoCodeHistory getPromoCodeHistory() {
        return promoCodeHistory;
    }

    public String getPromoicon() {
        return promoicon;
    }

    public String getToken() {
        return token;
    }

    public void setAddressInfos(ArrayList<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCardsInfos(ArrayList<CardsInfo> cardsInfos) {
        this.cardsInfos = cardsInfos;
    }

    public void setCurrentWorkers(currentWorker currentWorkers) {
        this.currentWorkers = currentWorkers;
    }

    public void setCustomtoken(String customtoken) {
        this.customtoken = customtoken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setPendingObject(code.com.handyman.model.pendingObject pendingObject) {
        this.pendingObject = pendingObject;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfileimg(String profileimg) {
        this.profileimg = profileimg;
    }

    public void setPromoCodeHistory(code.com.handyman.model.promoCodeHistory promoCodeHistory) {
        this.promoCodeHistory = promoCodeHistory;
    }

    public void setPromoicon(String promoicon) {
        this.promoicon = promoicon;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Lists and nested objects are printed through their own toString, so the output grows
        // with the number of cards and addresses.
        return "UsefInfo{" +
                "id='" + id + '\'' +
                ", fullName='" + fullName + '\'' +
                ", email='" + email + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", cardsInfos=" + cardsInfos +
                ", addressInfos=" + addressInfos +
                ", notificationCount=" + notificationCount +
                ", balance=" + balance +
                ", profileimg='" + profileimg + '\'' +
                ", token='" + token + '\'' +
                ", customtoken='" + customtoken + '\'' +
                ", promoicon='" + promoicon + '\'' +
                ", currentWorkers=" + currentWorkers +
                ", promoCodeHistory=" + promoCodeHistory +
                ", pendingObject=" + pendingObject +
                ", language='" + language + '\'' +
                '}';
    }
}
