/*
 * Declares one callback method that receives a single type string.
 */
package code.com.handyman.interfaces;

public interface Onrefreshing {
   public void refreshactivity(String type);
}
