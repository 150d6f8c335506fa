/*
 * Declares one callback method that receives a list of strings.
 */
package code.com.handyman.interfaces;

import java.util.ArrayList;

public interface Onsubserviceselected {
    public void getselectedSubservice(ArrayList<String> subservice);
}
