/*
 * Declares one callback method that receives a single string identifier.
 */
package code.com.handyman.interfaces;

public interface OnDeletedObject {
    public void deletaddress(String id);
}
