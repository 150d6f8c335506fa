/*
 * Declares a serializable type with no fields or methods.
 */
package code.com.handyman.model;

import java.io.Serializable;

public class requestDataInfo implements Serializable {
}
