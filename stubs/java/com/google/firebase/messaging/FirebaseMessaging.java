/*
 * Stand-in for the Firebase messaging client (not served by a reachable registry; Google's push
 * service can't be reached from here). Keeps the auto-init flag and nothing else.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    /**
     * Starts false; the library reads the manifest and defaults to true.
     */
    private boolean autoInitEnabled;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
