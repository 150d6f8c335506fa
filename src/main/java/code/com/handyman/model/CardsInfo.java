/*
 * Holds one stored card as four strings mapped to JSON keys for Gson, plus a default flag, all
 * changeable through setters. The only constructor takes every value, so there is no no-argument
 * form to build an empty card.
 */
package code.com.handyman.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardsInfo  implements Serializable{
    @SerializedName("_id")
    private String  _id = "";
    @SerializedName("token")
    private String  token = "";
    @SerializedName("last_four")
    private String  lastfour = "";
    @SerializedName("card_type")
    private String  card_type = "";
    boolean defaultCard ;
    /***
     *Create an instance cards model back
     */
    public CardsInfo(String _id, String token, String lastfour, String card_type, boolean defaultCard) {
        this._id = _id;
        this.token = token;
        this.lastfour = lastfour;
        this.card_type = card_type;
        this.defaultCard = defaultCard;
    }



    public String  getCard_type() {
        return card_type;
    }

    public String  getLastfour() {
        return lastfour;
    }

    public String  getToken() {
        return token;
    }

    public String  get_id() {
        return _id;
    }

    public boolean isDefaUlt() {
        return defaultCard;
    }

    public void setCard_type(String  card_type) {
        this.card_type = card_type;
    }

    public void setDefaUlt(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }

    public void setLastfour(String  lastfour) {
        this.lastfour = lastfour;
    }

    public void setToken(String  token) {
        this.token = token;
    }

    public void set_id(String  _id) {
        this._id = _id;
    }

    /**
     * The default flag is printed under the label defaUlt, and the token is included in the text
     * along with the other fields.
     */
    @Override
    public String toString() {
        return "CardsInfo{" +
                "_id='" + _id + '\'' +
                ", token='" + token + '\'' +
                ", lastfour='" + lastfour + '\'' +
                ", card_type='" + card_type + '\'' +
                ", defaUlt=" + defaultCard +
                '}';
    }
}
