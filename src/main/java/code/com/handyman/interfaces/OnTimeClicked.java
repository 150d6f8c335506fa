/*
 * Declares one callback receiving start and end times, a date, a layout id and a show flag.
 */
package code.com.handyman.interfaces;

public interface OnTimeClicked {
    public void onLinearClick(String starttime,String endtime,String date,int linearLayoutId,boolean show);
}
