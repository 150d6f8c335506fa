/*
 * Declares one callback passing a key string, a value string and an int position.
 */
package code.com.handyman.interfaces;

public interface Onaddressclick {
    public void getaddressfields(String keyworofaddres,String valueofaddress,int positio);
}
