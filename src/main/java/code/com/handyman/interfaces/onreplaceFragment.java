/*
 * Declares one callback method that receives a single data string.
 */
package code.com.handyman.interfaces;

public interface onreplaceFragment {
    public void hidefragment(String data);
}
