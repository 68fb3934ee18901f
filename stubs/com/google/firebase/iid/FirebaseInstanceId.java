// Stand-in for Firebase's instance ID: one random token for the app's process, where Google's
// server would issue one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This never returns null, whereas Firebase's getToken can return null until a token exists.
     */
    public String getToken() {
        return token;
    }
}
