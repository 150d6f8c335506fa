package code.com.handyman.interfaces;

/***
 * An Interface used for passing the chosen fragment
 */
public interface OnButtonSelected {
    /**
     * The chosen fragment is named by a string, not passed as an instance.
     */
    public void onbuttonChoose(String fragment);
}
