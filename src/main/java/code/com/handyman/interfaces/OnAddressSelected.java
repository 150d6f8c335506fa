package code.com.handyman.interfaces;

/***
 * An interface to post a new address selected  by the user
 */
public interface OnAddressSelected {
    /**
     * Coordinates arrive as strings, like the lat and long fields in AddressInfo.
     */
    public void getaddresscoordinates(String addressID,String location, String latitude,String longitude);
}
