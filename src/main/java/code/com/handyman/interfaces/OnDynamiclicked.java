/*
 * Declares one callback that hands over a list view holder, its position, an int type, a list of
 * UserImageData and a serviceFieldsInfo object.
 */
package code.com.handyman.interfaces;

import android.support.v7.widget.RecyclerView;

import code.com.handyman.model.UserImageData;
import code.com.handyman.model.serviceFieldsInfo;

import java.util.ArrayList;

public interface OnDynamiclicked {
    public void onfieldclicked(RecyclerView.ViewHolder holder, int position, int type, ArrayList<UserImageData> imageDataArrayList, serviceFieldsInfo serviceFieldsInfo);
}
