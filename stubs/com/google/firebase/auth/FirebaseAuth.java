// Stand-in for Firebase sign-in, a service not rebuilt here: it only holds the signed-in user.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    /**
     * Needs no initialized FirebaseApp here, unlike Firebase, which throws without one.
     */
    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // stand-in only: signs a user in under this display name, in place of the real sign-in flow
    public void signInForStandIn(String displayName) {
        currentUser = new FirebaseUser(displayName);
    }
}
