/*
 * Declares one callback method that receives a list of FilterInfo entries.
 */
package code.com.handyman.interfaces;

import code.com.handyman.model.FilterInfo;

import java.util.ArrayList;

public interface OnselectedFilter {
    public void getselectedfilters(ArrayList<FilterInfo> filterInfoArrayList);
}
