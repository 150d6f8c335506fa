/*
 * hasPermissions checks each permission in turn and returns false at the first one not granted.
 * Passed no permissions, it returns true.
 */
package code.com.handyman.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The permissions a voice call needs, and a check that all of them are granted.
 */
public class PermissionsHelper {

    public static final String[] PERMISSIONSVOICECALL = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    /**
     * Example: hasPermissions(context, PERMISSIONSVOICECALL) returns false as soon as RECORD_AUDIO
     * is found denied, without checking the other two.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
