// Stand-in for the Firebase instance id SDK, which no registry here serves:
// the push token is a random opaque string made once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        // This is never null; the SDK returns null until a token has been generated.
        return token;
    }
}
