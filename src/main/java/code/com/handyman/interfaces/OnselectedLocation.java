/*
 * Declares one callback method that receives one address string.
 */
package code.com.handyman.interfaces;

public interface OnselectedLocation {
    public void getcoordinate(String addres);
}
