// Stand-in for the Firebase Auth SDK's signed-in user, which no registry here serves.
// Its ID token is a random opaque string made at sign-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String phoneNumber;
    private final String token = UUID.randomUUID().toString();

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        // forceRefresh is ignored and the same token always comes back; the SDK would fetch a
        // fresh one.
        return Tasks.forResult(new GetTokenResult(token));
    }

    // No mail service here: completes at once without sending anything.
    public Task<Void> sendEmailVerification() {
        return Tasks.forResult(null);
    }
}
