package code.com.handyman.interfaces;

import code.com.handyman.model.UserImageData;

import java.util.ArrayList;

/***
 * Use to post all the selected images
 */
public interface OnImagelistener {
    /**
     * Receives the whole selected list in one call, not one image per call.
     */
    public void getselectedimages(ArrayList<UserImageData> userImageData);
}
