/*
 * Stand-in for the Firebase instance-id client: Google's push service can't be reached from here,
 * so the token is made on the device (a random id, kept for the process) and handed to the
 * success listeners at once.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final InstanceIdResult result = new InstanceIdResult(UUID.randomUUID().toString());

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task getInstanceId() {
        return new Task();
    }

    public class Task {
        public Task addOnSuccessListener(OnSuccessListener<InstanceIdResult> listener) {
            // Calls the listener at once on the caller's thread; Play services calls it later, on
            // the main thread.
            listener.onSuccess(result);
            return this;
        }
    }
}
