/*
 * Declares one callback method that receives a single integer size value.
 */
package code.com.handyman.interfaces;

public interface Onchangeddate {
    public void getarraysize(int size);
}
