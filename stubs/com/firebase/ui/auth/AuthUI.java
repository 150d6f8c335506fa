// Stand-in for the Firebase UI auth library, which no registry here serves: its sign-in intent
// opens PhoneSignInActivity, the stand-in phone sign-in screen (only the phone provider is offered).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {
    // The stand-in sign-in screen's action; the manifest declares it on PhoneSignInActivity.
    public static final String ACTION_PHONE_SIGN_IN = "com.firebase.ui.auth.PHONE_SIGN_IN";
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    // Only "phone" is offered by the stand-in screen.
    public static class IdpConfig {

        public static class Builder {

            public Builder(String providerId) {
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {

        // The stand-in screen offers phone sign-in only, whatever the list holds.
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(ACTION_PHONE_SIGN_IN);
        }
    }
}
