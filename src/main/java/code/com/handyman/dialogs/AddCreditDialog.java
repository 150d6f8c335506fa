/*
 * Declares an empty dialog class with no fields or behaviour.
 */
package code.com.handyman.dialogs;

public class AddCreditDialog {
}
