/*
 * Holds the package-scoped permission name as a nested string constant.
 */
package code.com.handyman;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "code.com.handyman.permission.C2D_MESSAGE";
    }
}
