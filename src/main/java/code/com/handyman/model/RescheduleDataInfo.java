/*
 * Declares no fields or methods, so its instances carry no data.
 */
package code.com.handyman.model;

public class RescheduleDataInfo {
}
