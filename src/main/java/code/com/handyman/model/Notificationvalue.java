/*
 * Keeps one static int shared by all instances. Constructing an instance reassigns it its own
 * current value.
 */
package code.com.handyman.model;

public class Notificationvalue {

    public static int notificationValue ;
    public Notificationvalue() {
        notificationValue =  changenotifacValue();
    }

    public int changenotifacValue() {
        return notificationValue;
    }
}
