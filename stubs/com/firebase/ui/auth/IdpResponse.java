// Stand-in for the Firebase UI auth library's sign-in result, which no registry here serves.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.ERROR_CODE";
    private final int errorCode;

    IdpResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    // Null when the screen was left without a result (back pressed).
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ERROR_CODE)) {
            return null;
        }
        return new IdpResponse(data.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    public int getErrorCode() {
        return errorCode;
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }
}
