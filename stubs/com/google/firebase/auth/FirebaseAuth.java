// Stand-in for the Firebase Auth SDK, which no registry here serves: holds the signed-in user in memory.
// The phone sign-in stand-in (com.firebase.ui.auth.PhoneSignInActivity) signs the user in; signOut clears it.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * The user is lost when the process ends; the SDK keeps the user signed in across restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Stand-in's hook for the sign-in screen: a new user with a fresh token.
    public FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        currentUser = new FirebaseUser(phoneNumber);
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
