/*
 * Declares one callback passing a value, a name, a field id, a dropdown flag and a position.
 */
package code.com.handyman.interfaces;

public interface onDropdownclicked {
    public void getdropdownclick(String value,String name,String feild_id,boolean dropdown,int position);
}
